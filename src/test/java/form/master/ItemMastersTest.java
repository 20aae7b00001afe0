/*
 * Drives the item masters through the add, edit, delete and refusal helpers of MasterTestCase,
 * then reads the rows back from the database to check what each form stored. Most tests open one
 * panel, save a few rows, edit one, delete another, and end with a save that must be refused for a
 * missing required field. The price test seeds a group and an item by SQL first, so the panel has
 * an item to reprice.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Itemgroup;
import entity.Salesman;
import entity.Series;
import entity.Unitofmeasure;

import javax.swing.JTable;

import org.junit.Test;

import support.TestSupport;

/** Item Group, Unit of Measure, Price Updating and Sales Agent of Masters ▸ Item, opened as MainMDI opens them. */
public class ItemMastersTest extends MasterTestCase {

    @Test
    public void itemGroup() throws Exception {
        open("Item Group", "itemgroup", ItemgroupMaster::new);
        // The series is passed to the lookup field as an entity, so the code "I-" must already
        // exist in the reset database.
        Series series = find(Series.class, "I-");
        add("itemGroupCode", "PIPE", "itemGroupDesc", "Pipes", "seriesCode", series, "cost", 12.5, "inventory", true);
        add("itemGroupCode", "TUBE", "itemGroupDesc", "Tubes", "seriesCode", series);
        edit("PIPE", "itemGroupDesc", "Steel Pipes");
        delete(Itemgroup.class, "TUBE");
        Itemgroup group = TestSupport.stored(Itemgroup.class, "PIPE");
        assertEquals("Steel Pipes", group.getItemGroupDesc());
        assertEquals("I-", group.getSeriesCode().getSeriesCode());
        // Cost and inventory were set only when PIPE was added and are expected to survive the
        // later edit of the description.
        assertEquals(12.5, group.getCost(), 0);
        assertTrue(group.isInventory());

        // No description is filled, so the save is expected to be refused and nothing stored under
        // "ROD".
        add("itemGroupCode", "ROD", "seriesCode", series);
        assertRefused("Item Group Description is required.", Itemgroup.class, "ROD");
    }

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

    @Test
    public void priceUpdatingRepricesTheItemsOfTheGroup() throws Exception {
        // The seeded item has len 2, conversion 3 and selling price 60 at group cost 10, which is
        // 10 × 2 × 3; the expected 120 after setting cost 20 is 20 × 2 × 3.
        TestSupport.execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Cost, Status) VALUES ('PIPE', 'Pipes', 1, 10, 'A')",
                "INSERT INTO item (ItemCode, ItemDesc, Status, len, Conversion, SellingPrice, ItemGroupCode) VALUES ('I-00001', 'Pipe A', 'A', 2, 3, 60, 'PIPE')");
        open("Price Updating", "itemgroup", PriceMaster::new);
        select("PIPE");
        click("editButton");
        fill("cost", 20.0);
        // The repriced value is expected in column 6 of the item table before Save is pressed; the
        // stored group and item are checked only after the save.
        assertEquals(120.0, ((JTable) TestSupport.named(form, "itemTable")).getValueAt(0, 6));
        click("saveButton");
        assertEquals(20.0, TestSupport.stored(Itemgroup.class, "PIPE").getCost(), 0);
        assertEquals(120.0, TestSupport.stored(Item.class, "I-00001").getSellingPrice(), 0);
    }
}
