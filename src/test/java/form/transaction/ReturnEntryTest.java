package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import entity.Customer;
import entity.Site;
import entity.Withdrawalreturn;

import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class ReturnEntryTest {

    private ReturnEntry form;

    /** The Return form on an approved sale DR01-000001 of 5 Copper and 4 Steel at site 01 to the walk-in customer. */
    @Before
    public void setUp() throws Exception {
        form = Items.open(ReturnEntry::new, "Return");
        Items.execute("INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, TermCode, CustomerCode, PreparedBy, Status, DocumentDate, DeliveryDate)"
                + " VALUES ('DR01-000001', '01', 'DR', 'CASH', 'C-0000', 'admin', 'A', NOW(), NOW())");
        Items.execute("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Seq, ReleasedQuantity, Price, Amount, SiteCodeDetail)"
                + " VALUES ('DR01-000001', 'I-00001', 1, 5, 10, 50, '01'), ('DR01-000001', 'I-00002', 2, 4, 10, 40, '01')");
    }

    @After
    public void tearDown() throws Exception {
        Items.close(form);
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /** Adds a return of the walk-in customer at site 01 with the DR's lines in order, returning the quantities. */
    private void addReturn(double... quantities) throws Exception {
        click("addButton");
        TestSupport.onEdt(() -> {
            ((BaseLookup) TestSupport.named(form, "siteCodeField")).setEntity(form.getBaseEntityManager().find(Site.class, "01"));
            ((BaseLookup) TestSupport.named(form, "customerCodeField")).setEntity(form.getBaseEntityManager().find(Customer.class, "C-0000"));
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
        assertEquals(-5d, Items.available(form, "I-00001"), 0);

        click("approveButton");
        assertEquals("RT01-000001 has been approved.", TestSupport.messages.get(0));
        assertEquals('A', stored().getStatus());
        assertEquals(-3d, Items.available(form, "I-00001"), 0);
        assertEquals(-3d, Items.available(form, "I-00002"), 0);

        click("printButton");
        assertNotNull(Items.viewer("ReturnForm"));
    }

    @Test
    public void editAddsALineAndDeleteRemovesTheReturn() throws Exception {
        addReturn(2);
        click("saveButton");
        click("editButton");
        TestSupport.lookupRow = 1;
        click("addDetailButton");
        click("saveButton");
        assertEquals(2, stored().getWithdrawalreturndetailList().size());

        click("deleteButton");
        assertNull(stored());
        assertEquals(0L, TestSupport.factory.createEntityManager().createQuery("SELECT COUNT(d) FROM Withdrawalreturndetail d").getSingleResult());
    }

    @Test
    public void returnWithoutLinesIsRefusedAndTakesNoNumber() throws Exception {
        addReturn();
        click("saveButton");
        assertEquals("Record must have at least one detail.", TestSupport.messages.get(0));
        Items.lines(form, "addDetailButton", "detailTable", 3, 2);
        click("saveButton");
        assertEquals(1, stored().getWithdrawalreturndetailList().size());
    }

    @Test
    public void saleWithAReturnIsNotDeleted() throws Exception {
        Items.execute("INSERT INTO withdrawalreturn (ReturnNo, SiteCode, CustomerCode, Status) VALUES ('RT01-000001', '01', 'C-0000', 'N')");
        Items.execute("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) VALUES ('RT01-000001', 1, 2)");
        SalesEntry[] sales = new SalesEntry[1];
        TestSupport.onEdt(() -> {
            sales[0] = new SalesEntry(Items.type("DR"));
            sales[0].setVisible(true);
            sales[0].setBaseTitle("Sales");
        });
        TestSupport.click(sales[0], "filterButton");
        JTable table = TestSupport.named(sales[0], "summaryTable");
        TestSupport.onEdt(() -> table.setRowSelectionInterval(0, 0));
        TestSupport.click(sales[0], "deleteButton");
        assertEquals("Cannot delete the withdrawal due to dependency of returns.", TestSupport.messages.get(0));
        assertEquals(2L, TestSupport.factory.createEntityManager().createQuery("SELECT COUNT(w) FROM Withdrawal w").getSingleResult());
        Items.close(sales[0]);
    }
}
