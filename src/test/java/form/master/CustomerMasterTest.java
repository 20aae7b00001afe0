package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entity.Customer;

import org.junit.Test;

import support.TestSupport;

public class CustomerMasterTest extends MasterTestCase {

    private Customer stored(String code) {
        return TestSupport.stored(Customer.class, code);
    }

    @Test
    public void itemTypesAreCustomerRowsOfTypeI() throws Exception {
        open(CustomerMaster.class, "Item Type", CustomerMaster.FormFunction.IT);
        assertEquals(0, table().getRowCount());
        add("customerNameField", "Pipes");
        add("customerNameField", "Fittings");
        assertEquals('I', stored("C-0001").getType());
        assertEquals("Fittings", stored("C-0002").getCustomerName());
        add("customerNameField", "");
        click("cancelButton");
        edit(1, "customerNameField", "Pipe Fittings");
        assertEquals("Pipe Fittings", stored("C-0002").getCustomerName());
        delete(0);
        assertNull(stored("C-0001"));
    }

    @Test
    public void customersTakeTheCustomerSeriesAndNeedAName() throws Exception {
        open(CustomerMaster.class, "Customer", CustomerMaster.FormFunction.C);
        assertEquals(2, table().getRowCount());
        add("customerNameField", "");
        assertEquals("Name is required.", TestSupport.messages.get(0));
        type("customerNameField", "Juan Cruz");
        click("saveButton");
        assertEquals('C', stored("C-0001").getType());
        assertEquals(3, table().getRowCount());
    }
}
