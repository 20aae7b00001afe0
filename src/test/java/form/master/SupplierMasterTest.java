package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entity.Supplier;

import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class SupplierMasterTest extends MasterTestCase {

    @Before
    public void setUp() throws Exception {
        open(SupplierMaster.class, "Supplier", null);
    }

    @Test
    public void addsWithSeriesCodesEditsAndDeletes() throws Exception {
        add("supplierNameField", "Acme Steel", "addressField", "Pier 4");
        add("supplierNameField", "Bolt Co");
        assertEquals("Pier 4", TestSupport.stored(Supplier.class, "S-0001").getAddress());
        assertEquals("Bolt Co", TestSupport.stored(Supplier.class, "S-0002").getSupplierName());
        edit(1, "supplierNameField", "Acme Steel Inc");
        assertEquals("Acme Steel Inc", TestSupport.stored(Supplier.class, "S-0001").getSupplierName());
        delete(2);
        assertNull(TestSupport.stored(Supplier.class, "S-0002"));
        assertEquals(2, table().getRowCount());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        add("supplierNameField", "");
        assertEquals("Name is required.", TestSupport.messages.get(0));
        type("supplierNameField", "Acme Steel");
        click("saveButton");
        assertEquals("Acme Steel", TestSupport.stored(Supplier.class, "S-0001").getSupplierName());
    }
}
