/*
 * Tests transfers from site 01 to a site 02 inserted in setUp, using the two items. The main test
 * saves 3 copper and 2 steel, checks stock at both sites, prints, edits the transfer down to 1
 * copper, then deletes it; the other test checks refusals for missing sites.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
        form = Items.open(TransferEntry2::new, "Transfer");
        // Site 02 is added after the form is open; the site lookups fetch it through the form's
        // entity manager.
        TestSupport.execute("INSERT INTO site (SiteCode, SiteName, AreaCode, ReturnCopy) VALUES ('02', 'Branch', '03', 1)");
    }

    @After
    public void tearDown() throws Exception {
        Items.close(form);
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    private void site(String field, String siteCode) throws Exception {
        TestSupport.onEdt(() -> ((BaseLookup) TestSupport.named(form, field)).setEntity(form.getBaseEntityManager().find(Site.class, siteCode)));
    }

    private Transfersummary stored() {
        return TestSupport.stored(Transfersummary.class, "TF01-000001");
    }

    @Test
    public void transferOfTwoItemsIsSavedPrintedEditedAndDeletedAndMovesStock() throws Exception {
        click("addButton");
        site("siteCode1Field", "01");
        site("siteCode2Field", "02");
        // Quantities 3 and 2 go into column 2.
        Items.lines(form, "addDetailButton", "detailTable", 2, 3, 2);
        click("saveButton");
        assertEquals(2, stored().getTransferList().size());
        // Site 01 ends at -3 because it had no stock before the transfer.
        assertEquals(-3d, Items.available(form, "I-00001"), 0);
        assertEquals(3d, Items.available(form, "02", "I-00001"), 0);
        assertEquals(2d, Items.available(form, "02", "I-00002"), 0);

        click("printButton");
        assertNotNull(Items.viewer("Transfer"));

        click("editButton");
        JTable detail = TestSupport.named(form, "detailTable");
        TestSupport.onEdt(() -> {
            // The row order of the reopened table isn't relied on: the copper row is found by its
            // description, set to 1, and the other row is selected for deletion.
            int copper = detail.getValueAt(0, 1).toString().startsWith("Copper") ? 0 : 1;
            detail.setValueAt(1d, copper, 2);
            detail.setRowSelectionInterval(1 - copper, 1 - copper);
        });
        click("deleteDetailButton");
        click("saveButton");
        assertEquals(1, stored().getTransferList().size());
        // The edited transfer replaces the old one: site 02 holds 1 copper and no steel, not 3
        // plus 1.
        assertEquals(1d, Items.available(form, "02", "I-00001"), 0);
        assertEquals(0d, Items.available(form, "02", "I-00002"), 0);

        click("deleteButton");
        assertNull(stored());
    }

    @Test
    public void transferWithoutDestinationIsRefused() throws Exception {
        click("addButton");
        // With no source site set, adding a line is refused before any lookup opens.
        click("addDetailButton");
        assertEquals("No Site selected.", TestSupport.messages.get(0));
        site("siteCode1Field", "01");
        Items.lines(form, "addDetailButton", "detailTable", 2, 3);
        click("saveButton");
        // A transfer with a source site and a line is still refused without a destination.
        assertEquals("To Site is required.", TestSupport.messages.get(1));
    }
}
