package form.master;

import static org.junit.Assert.assertEquals;

import entity.Salesman;
import entity.Unitofmeasure;

import org.junit.Test;

import support.TestSupport;

/** Unit of Measure and Sales Agent, opened as MainMDI opens them. */
public class ItemMastersTest extends MasterTestCase {

    @Test
    public void unitOfMeasure() throws Exception {
        open("Unit of Measure", "unitofmeasure", UnitofmeasureMaster::new);
        add("unitOfMeasureCode", "PC", "unitOfMeasureDesc", "Piece");
        add("unitOfMeasureCode", "KG", "unitOfMeasureDesc", "Kilogram");
        add("unitOfMeasureCode", "BOX");
        assertRefused("Description is required.", Unitofmeasure.class, "BOX");
        edit("PC", "unitOfMeasureDesc", "Pieces");
        delete(Unitofmeasure.class, "KG");
        assertEquals("Pieces", TestSupport.stored(Unitofmeasure.class, "PC").getUnitOfMeasureDesc());
    }

    @Test
    public void salesAgent() throws Exception {
        open("Sales Agent", "salesman", SalesmanMaster::new);
        add("salesManCode", "AG1", "salesManName", "Ann", "commission", 2.5);
        add("salesManCode", "AG2", "salesManName", "Ben");
        edit("AG1", "salesManName", "Anna");
        delete(Salesman.class, "AG2");
        Salesman salesman = TestSupport.stored(Salesman.class, "AG1");
        assertEquals("Anna", salesman.getSalesManName());
        assertEquals(2.5f, salesman.getCommission(), 0);

        add("salesManCode", "AG3");
        assertRefused("Name is required.", Salesman.class, "AG3");
    }
}
