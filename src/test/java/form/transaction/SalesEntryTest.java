package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import entity.Customer;
import entity.Terms;
import entity.Withdrawalsummary;

import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class SalesEntryTest {

    private SalesEntry form;

    @Before
    public void setUp() throws Exception {
        form = Items.open(() -> new SalesEntry(Items.type("DR")), "Sales");
    }

    @After
    public void tearDown() throws Exception {
        Items.close(form);
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /** Adds a sale of Copper 5 and Steel 3 to the typed customer, with CASH terms. */
    private void addSale(String customer, String worksheetNo) throws Exception {
        click("addButton");
        Items.header(form, customer, "customerCodeField", "documentNoField", worksheetNo);
        Terms cash = form.getBaseEntityManager().find(Terms.class, "CASH");
        TestSupport.onEdt(() -> ((BaseLookup) TestSupport.named(form, "termCodeField")).setEntity(cash));
        Items.lines(form, "addDetailButton", "withdrawalTable", 3, 5, 3);
    }

    private Withdrawalsummary stored(String withdrawalNo) {
        return TestSupport.stored(Withdrawalsummary.class, withdrawalNo);
    }

    @Test
    public void saleToANewCustomerIsSavedAndItsItemChanged() throws Exception {
        addSale("Acme Builders", "WS-1");
        click("saveButton");
        Withdrawalsummary sale = stored("DR01-000001");
        assertEquals("Acme Builders", sale.getRemarks());
        assertEquals(2, sale.getWithdrawalList().size());
        assertEquals("Acme Builders", TestSupport.stored(Customer.class, "C-0001").getCustomerName());
        assertEquals(-5d, Items.available(form, "I-00001"), 0);
        assertEquals(-3d, Items.available(form, "I-00002"), 0);

        click("editButton");
        JTable detail = TestSupport.named(form, "withdrawalTable");
        TestSupport.onEdt(() -> {
            int copper = detail.getValueAt(0, 2).toString().startsWith("Copper") ? 0 : 1;
            detail.setRowSelectionInterval(copper, copper);
        });
        TestSupport.lookupRow = 1;
        click("changeItemButton");
        click("saveButton");
        assertEquals(0d, Items.available(form, "I-00001"), 0);
        assertEquals(-8d, Items.available(form, "I-00002"), 0);
        assertTrue(TestSupport.messages.isEmpty());

        click("printButton");
        click("printListButton");
        assertNotNull(Items.viewer("DeliveryReceipt"));
        assertNotNull(Items.viewer("SalesList"));
    }

    @Test
    public void missingWorksheetNoIsRefused() throws Exception {
        addSale("Acme Builders", "");
        click("saveButton");
        assertEquals("Document number is required.", TestSupport.messages.get(0));
        click("cancelButton");
        assertEquals(0L, TestSupport.factory.createEntityManager().createQuery("SELECT COUNT(w) FROM Withdrawalsummary w").getSingleResult());
    }

    @Test
    public void approveSetsStatusAAndTheApprover() throws Exception {
        addSale("Walk-in", "WS-1");
        click("saveButton");
        click("approveButton");
        assertEquals("DR01-000001 has been approved.", TestSupport.messages.get(0));
        assertEquals('A', stored("DR01-000001").getStatus());
        assertEquals("admin", stored("DR01-000001").getApprovedBy().getUserCode());
    }

    @Test
    public void saleWithAPaymentIsNotDeleted() throws Exception {
        addSale("Walk-in", "WS-1");
        click("saveButton");
        Items.execute("INSERT INTO paymentsummary (PaymentNo) VALUES ('PY-1')");
        Items.execute("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount) VALUES ('PY-1', 'DR01-000001', 10)");
        click("deleteButton");
        assertEquals("Cannot delete the withdrawal due to dependency of payment #: PY-1", TestSupport.messages.get(0));
        assertEquals('N', stored("DR01-000001").getStatus());
        assertEquals(2, stored("DR01-000001").getWithdrawalList().size());
    }
}
