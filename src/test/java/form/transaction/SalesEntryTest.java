package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import entity.Customer;
import entity.Withdrawalsummary;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;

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

    private Withdrawalsummary stored(String withdrawalNo) {
        return TestSupport.stored(Withdrawalsummary.class, withdrawalNo);
    }

    @Test
    public void saleToANewCustomerIsSavedAndItsItemChanged() throws Exception {
        // Typing a name not on file makes a new customer. The first one gets C-0001, and the name
        // is also kept as the remarks.
        Items.sale(form, "Acme Builders", "WS-1", 5, 3);
        click("saveButton");
        Withdrawalsummary sale = stored("DR01-000001");
        assertEquals("Acme Builders", sale.getRemarks());
        assertEquals("C-0001", sale.getCustomerCode().getCustomerCode());
        assertEquals(2, sale.getWithdrawalList().size());
        assertEquals("Acme Builders", TestSupport.stored(Customer.class, "C-0001").getCustomerName());
        // No receiving is made, so sale quantities drive stock below 0: -5 and -3.
        assertEquals(-5d, Items.available(form, "I-00001"), 0);
        assertEquals(-3d, Items.available(form, "I-00002"), 0);

        click("editButton");
        JTable detail = TestSupport.named(form, "withdrawalTable");
        TestSupport.onEdt(() -> {
            // Line order is not relied on. The Copper row is found by the description in column 2.
            int copper = detail.getValueAt(0, 2).toString().startsWith("Copper") ? 0 : 1;
            detail.setRowSelectionInterval(copper, copper);
        });
        // ItemDialog row 1 is Steel, so the Copper line becomes Steel.
        TestSupport.lookupRow = 1;
        click("changeItemButton");
        click("saveButton");
        // The 5 move from Copper to Steel: Copper goes to 0 and Steel to -3 - 5 = -8.
        assertEquals(0d, Items.available(form, "I-00001"), 0);
        assertEquals(-8d, Items.available(form, "I-00002"), 0);
        // Neither the save nor the change of item leaves a message.
        assertTrue(TestSupport.messages.isEmpty());

        click("printButton");
        click("printListButton");
        assertNotNull(Items.viewer("DeliveryReceipt"));
        assertNotNull(Items.viewer("SalesList"));
    }

    @Test
    public void saleRefusedForWantOfAWorksheetNoTakesNoNumber() throws Exception {
        // The worksheet number is left empty.
        Items.sale(form, "Acme Builders", "", 5, 3);
        click("saveButton");
        assertEquals("Document number is required.", TestSupport.messages.get(0));
        TestSupport.onEdt(() -> ((JTextField) TestSupport.named(form, "documentNoField")).setText("WS-1"));
        click("saveButton");
        // The refused save took neither a number nor a customer code, since both are still the
        // first.
        assertEquals("WS-1", stored("DR01-000001").getDocumentNo());
        assertEquals("Acme Builders", TestSupport.stored(Customer.class, "C-0001").getCustomerName());
    }

    @Test
    public void approveSetsStatusAAndTheApprover() throws Exception {
        Items.sale(form, "Walk-in", "WS-1", 5, 3);
        click("saveButton");
        click("approveButton");
        assertEquals("DR01-000001 has been approved.", TestSupport.messages.get(0));
        assertEquals('A', stored("DR01-000001").getStatus());
        // The approver is the user logged in by setUp.
        assertEquals("admin", stored("DR01-000001").getApprovedBy().getUserCode());
    }

    @Test
    public void saleWithAPaymentOrAReturnIsNotDeleted() throws Exception {
        Items.sale(form, "Walk-in", "WS-1", 5, 3);
        click("saveButton");
        TestSupport.execute("INSERT INTO paymentsummary (PaymentNo) VALUES ('PY-1')");
        TestSupport.execute("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount) VALUES ('PY-1', 'DR01-000001', 10)");
        click("deleteButton");
        // The payment is cleared before the return is added, so each refusal has a single cause.
        TestSupport.execute("DELETE FROM payment");
        TestSupport.execute("INSERT INTO withdrawalreturn (ReturnNo) VALUES ('RT-1')");
        TestSupport.execute("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) SELECT 'RT-1', MIN(WithdrawalID), 1 FROM withdrawal");
        click("deleteButton");
        // Exactly two messages, in this order, since the save left none.
        assertEquals(Arrays.asList("Cannot delete the withdrawal due to dependency of payment #: PY-1", "Cannot delete the withdrawal due to dependency of returns."), TestSupport.messages);
        assertEquals('N', stored("DR01-000001").getStatus());
        // Both lines survive the two refused deletes.
        assertEquals(2, stored("DR01-000001").getWithdrawalList().size());
    }
}
