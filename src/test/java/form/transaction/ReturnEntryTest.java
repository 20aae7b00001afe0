/*
 * Exercises the return form against a sale made first in Sales. setUp saves DR01-000001 of 5
 * copper and 4 steel to Harbor Builders, closes Sales, and opens Return on the same login and
 * data. Returns take the sale's lines in lookup order, with quantities typed into column 3. Stock
 * checks show that only approved returns count: the sale leaves copper at -5 and steel at -4.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import entity.Customer;
import entity.Site;
import entity.Withdrawalreturn;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class ReturnEntryTest {

    private ReturnEntry form;

    /** The Return form on a sale DR01-000001 of 5 Copper and 4 Steel at site 01 to Harbor Builders (C-0001), made in Sales. */
    @Before
    public void setUp() throws Exception {
        // Transaction type DR gives the DR01 numbering of the sale.
        SalesEntry sales = Items.open(() -> new SalesEntry(Items.type("DR")), "Sales");
        Items.sale(sales, "Harbor Builders", "WS-1", 5, 4);
        TestSupport.click(sales, "saveButton");
        Items.close(sales);
        // Items.show keeps the sale, unlike Items.open, which would reset the database.
        form = Items.show(ReturnEntry::new, "Return");
    }

    @After
    public void tearDown() throws Exception {
        Items.close(form);
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /** Adds a return of Harbor Builders at site 01 with the DR's lines in order, returning the quantities. */
    private void addReturn(double... quantities) throws Exception {
        click("addButton");
        TestSupport.onEdt(() -> {
            ((BaseLookup) TestSupport.named(form, "siteCodeField")).setEntity(form.getBaseEntityManager().find(Site.class, "01"));
            ((BaseLookup) TestSupport.named(form, "customerCodeField")).setEntity(form.getBaseEntityManager().find(Customer.class, "C-0001"));
        });
        Items.lines(form, "addDetailButton", "detailTable", 3, quantities);
    }

    private Withdrawalreturn stored() {
        return TestSupport.stored(Withdrawalreturn.class, "RT01-000001");
    }

    @Test
    public void returnOfTwoLinesIsSavedApprovedAndPrintedAndCountsInStockOnceApproved() throws Exception {
        addReturn(2, 1);
        click("saveButton");
        assertEquals('N', stored().getStatus());
        assertEquals(2, stored().getWithdrawalreturndetailList().size());
        // An unapproved return leaves copper at the sale's -5.
        assertEquals(-5d, Items.available(form, "I-00001"), 0);

        click("approveButton");
        assertEquals("RT01-000001 has been approved.", TestSupport.messages.get(0));
        assertEquals('A', stored().getStatus());
        // Approval adds the returned 2 to -5, which gives -3.
        assertEquals(-3d, Items.available(form, "I-00001"), 0);
        // For steel, -4 plus the returned 1 also gives -3.
        assertEquals(-3d, Items.available(form, "I-00002"), 0);

        click("printButton");
        assertNotNull(Items.viewer("ReturnForm"));
    }

    @Test
    public void editAddsALineAndDeleteRemovesTheReturn() throws Exception {
        addReturn(2);
        click("saveButton");
        click("editButton");
        // The line added during the edit comes from the lookup's second row.
        TestSupport.lookupRow = 1;
        click("addDetailButton");
        click("saveButton");
        assertEquals(2, stored().getWithdrawalreturndetailList().size());

        click("deleteButton");
        assertNull(stored());
        // The return's detail rows are gone from the database as well.
        assertEquals(0L, TestSupport.factory.createEntityManager().createQuery("SELECT COUNT(d) FROM Withdrawalreturndetail d").getSingleResult());
    }

    @Test
    public void returnWithoutLinesIsRefusedAndTakesNoNumber() throws Exception {
        // Called with no quantities, so the return has no lines.
        addReturn();
        click("saveButton");
        assertEquals("Record must have at least one detail.", TestSupport.messages.get(0));
        // One line of 2 is added to the same unsaved return; the refused save took no number, so
        // this save is still RT01-000001.
        Items.lines(form, "addDetailButton", "detailTable", 3, 2);
        click("saveButton");
        assertEquals(1, stored().getWithdrawalreturndetailList().size());
    }

    @Test
    public void approvedReturnIsNotDeletedWithoutTheRightToEditApproved() throws Exception {
        addReturn(2);
        click("saveButton");
        click("approveButton");
        TestSupport.execute("DELETE FROM usergrouprights WHERE RightName = 'Return - Edit Approved'");
        // The login is repeated after the right is removed and before the button state is read.
        TestSupport.login("admin");
        javax.swing.JTable summary = TestSupport.named(form, "summaryTable");
        TestSupport.onEdt(() -> {
            // The selection is cleared first so that selecting row 0 fires a selection change even
            // if that row was already selected.
            summary.clearSelection();
            summary.setRowSelectionInterval(0, 0);
        });
        assertFalse(((javax.swing.JButton) TestSupport.named(form, "deleteButton")).isEnabled());
    }
}
