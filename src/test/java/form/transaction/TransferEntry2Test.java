package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Site;
import entity.Transfersummary;

import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class TransferEntry2Test {

    private TransferEntry2 form;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        ReturnEntryTest.insertItemsAndSale();
        ReturnEntryTest.sql("INSERT INTO site (SiteCode, SiteName, AreaCode, ReturnCopy) VALUES ('02', 'Branch', '03', 1)");
        TestSupport.onEdt(() -> {
            form = new TransferEntry2();
            form.setVisible(true);
            form.setBaseTitle("Transfer");
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(() -> form.dispose());
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    private void addLine(int lookupRow, double quantity) throws Exception {
        ReturnEntryTest.addLine(form, lookupRow, 2, quantity);
    }

    private Transfersummary stored() {
        return TestSupport.stored(Transfersummary.class, "TF01-000001");
    }

    @Test
    public void transferOfTwoItemsSavesPrintsAndMovesStock() throws Exception {
        click("addButton");
        TestSupport.onEdt(() -> {
            ((BaseLookup) TestSupport.named(form, "siteCode1Field")).setEntity(form.getBaseEntityManager().find(Site.class, "01"));
            ((BaseLookup) TestSupport.named(form, "siteCode2Field")).setEntity(form.getBaseEntityManager().find(Site.class, "02"));
        });
        addLine(0, 3);
        addLine(1, 2);
        click("saveButton");
        assertEquals(2, stored().getTransferList().size());
        assertEquals(-8.0, ReturnEntryTest.available("01", "I-00001"));
        assertEquals(3.0, ReturnEntryTest.available("02", "I-00001"));
        assertEquals(2.0, ReturnEntryTest.available("02", "I-00002"));

        click("printButton");
        assertTrue(ReturnEntryTest.closeReport("Transfer"));

        click("editButton");
        JTable table = TestSupport.named(form, "detailTable");
        TestSupport.onEdt(() -> {
            int row = ((Item) table.getValueAt(0, 1)).getItemCode().equals("I-00001") ? 0 : 1;
            table.setValueAt(1d, row, 2);
            table.setRowSelectionInterval(1 - row, 1 - row);
        });
        click("deleteDetailButton");
        click("saveButton");
        assertEquals(1, stored().getTransferList().size());
        assertEquals(1.0, ReturnEntryTest.available("02", "I-00001"));
        assertEquals(0.0, ReturnEntryTest.available("02", "I-00002"));

        click("deleteButton");
        assertNull(stored());
    }

    @Test
    public void transferWithoutDestinationIsRefused() throws Exception {
        click("addButton");
        click("addDetailButton");
        assertEquals("No Site selected.", TestSupport.messages.get(0));
        TestSupport.onEdt(() -> ((BaseLookup) TestSupport.named(form, "siteCode1Field")).setEntity(form.getBaseEntityManager().find(Site.class, "01")));
        addLine(0, 3);
        click("saveButton");
        assertEquals("To Site is required.", TestSupport.messages.get(1));
        click("cancelButton");
        assertNull(stored());
    }
}
