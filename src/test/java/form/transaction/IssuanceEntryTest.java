/*
 * Saves one issue, of type IS, for a customer typed as "Plant Floor", with 4 copper and 1.5 steel.
 * The tests check how the issue is stored and printed, and how it is deleted once it has no
 * returns.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import entity.Withdrawalsummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class IssuanceEntryTest {

    private IssuanceEntry form;

    @Before
    public void setUp() throws Exception {
        // Transaction type IS gives the IS01 numbering that stored() looks up.
        form = Items.open(() -> new IssuanceEntry(Items.type("IS")), "Issue");
        TestSupport.click(form, "addButton");
        // The customer is typed into customerField and PI-1 goes into worksheetNoField.
        Items.header(form, "Plant Floor", "customerField", "worksheetNoField", "PI-1");
        // The quantities go into column 3 of the withdrawal lines.
        Items.lines(form, "addDetailButton", "withdrawalTable", 3, 4, 1.5);
        TestSupport.click(form, "saveButton");
    }

    @After
    public void tearDown() throws Exception {
        Items.close(form);
    }

    private Withdrawalsummary stored() {
        return TestSupport.stored(Withdrawalsummary.class, "IS01-000001");
    }

    @Test
    public void issueIsSavedUnderTheWalkInCodeAndPrinted() throws Exception {
        assertEquals("Plant Floor", stored().getRemarks());
        // The typed name is kept only as remarks, and the summary points to customer C-0000.
        assertEquals("C-0000", stored().getCustomerCode().getCustomerCode());
        assertEquals("PI-1", stored().getDocumentNo());
        // No stock was ever received, so issuing drives availability below zero.
        assertEquals(-4d, Items.available(form, "I-00001"), 0);
        assertEquals(-1.5, Items.available(form, "I-00002"), 0);
        TestSupport.click(form, "printButton");
        assertNotNull(Items.viewer("ProductionIssuance"));
    }

    @Test
    public void issueWithAReturnIsNotDeletedOtherwiseCancelled() throws Exception {
        TestSupport.execute("INSERT INTO withdrawalreturn (ReturnNo) VALUES ('RT-1')");
        // The return detail points at the lowest withdrawal id, which ties the return to a line of
        // this issue.
        TestSupport.execute("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) SELECT 'RT-1', MIN(WithdrawalID), 1 FROM withdrawal");
        TestSupport.click(form, "deleteButton");
        assertEquals("Cannot delete the withdrawal due to dependency of returns.", TestSupport.messages.get(0));
        assertEquals('N', stored().getStatus());

        TestSupport.execute("DELETE FROM withdrawalreturndetail");
        TestSupport.click(form, "deleteButton");
        // This is the third message of the test, because the second delete shows another message
        // before this one.
        assertEquals("Record deleted.", TestSupport.messages.get(2));
        // The issue stays stored with status C, and its stock comes back to 0.
        assertEquals('C', stored().getStatus());
        assertEquals(0d, Items.available(form, "I-00001"), 0);
    }
}
