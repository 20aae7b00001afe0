/*
 * Drives the inventory adjustment form through save, verify and approve, checking the receiving
 * and withdrawal summaries it stores and the stock ItemDialog reports. Each test starts from a
 * fresh database holding copper I-00001 and steel I-00002. An added adjustment is dated today,
 * with result lines of 10 copper and 4 steel and one source line of 3 copper.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;

import entity.Receivingsummary;
import entity.Withdrawalsummary;

import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import support.TestSupport;

public class AdjustmentEntryTest {

    private AdjustmentEntry form;

    @Before
    public void setUp() throws Exception {
        // Items.open resets the database, logs in as admin and inserts the two items before the
        // form is shown.
        form = Items.open(() -> new AdjustmentEntry(), "Inventory Adjustment");
        click("addButton");
        TestSupport.onEdt(() -> ((JDateChooser) TestSupport.named(form, "receivedDateField")).setDate(new Date()));
        // Result lines are taken from lookup rows 0 and 1 in turn: copper gets quantity 10 and
        // steel gets 4, both typed into column 2.
        Items.lines(form, "addResultButton", "receivingTable", 2, 10, 4);
        // A single source line, of 3 copper, taken from lookup row 0.
        Items.lines(form, "addSourceButton", "withdrawalTable", 2, 3);
    }

    @After
    public void tearDown() throws Exception {
        Items.close(form);
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /**
     * The adjustment is stored twice under the same number, as a receiving and as a withdrawal,
     * and both records must always carry the same status.
     */
    private void assertStatus(char status) {
        assertEquals(status, TestSupport.stored(Receivingsummary.class, "ADJ01-000001").getStatus());
        assertEquals(status, TestSupport.stored(Withdrawalsummary.class, "ADJ01-000001").getStatus());
    }

    private void assertStock(double copper, double steel) throws Exception {
        assertEquals(copper, Items.available(form, "I-00001"), 0);
        assertEquals(steel, Items.available(form, "I-00002"), 0);
    }

    @Test
    public void stockMovesOnlyOnceTheAdjustmentIsVerifiedAndApproved() throws Exception {
        click("saveButton");
        assertEquals("Remarks is required.", TestSupport.messages.get(0));
        // The remarks are typed into receiptNoField, and the check below finds them as the
        // withdrawal's document number.
        TestSupport.onEdt(() -> ((JTextField) TestSupport.named(form, "receiptNoField")).setText("Recount"));
        click("saveButton");
        assertEquals("ADJ01-000001 is now subject for approval", TestSupport.messages.get(1));
        assertStatus('N');
        assertEquals("Recount", TestSupport.stored(Withdrawalsummary.class, "ADJ01-000001").getDocumentNo());
        // A saved adjustment that is not yet approved moves no stock.
        assertStock(0, 0);

        click("verifyButton");
        assertEquals("ADJ01-000001 has been verified.", TestSupport.messages.get(2));
        assertStatus('V');
        assertStock(0, 0);

        click("approveButton");
        assertEquals("ADJ01-000001 has been approved.", TestSupport.messages.get(3));
        assertStatus('A');
        // Copper is 10 received minus 3 withdrawn, which gives 7; steel was only received, so it
        // is 4.
        assertStock(7, 4);
    }

    @Test
    public void deletingLinesRefreshesTheTotals() throws Exception {
        JTable in = TestSupport.named(form, "receivingTable");
        JTable out = TestSupport.named(form, "withdrawalTable");
        TestSupport.onEdt(() -> in.setRowSelectionInterval(0, 0));
        click("deleteResultButton");
        TestSupport.onEdt(() -> out.setRowSelectionInterval(0, 0));
        click("deleteSourceButton");
        // Deleting the copper result line of 10 leaves 4 in, and deleting the only source line
        // leaves 0 out.
        assertEquals(4d, ((Number) ((JFormattedTextField) TestSupport.named(form, "quantityInField")).getValue()).doubleValue(), 0);
        assertEquals(0d, ((Number) ((JFormattedTextField) TestSupport.named(form, "quantityOutField")).getValue()).doubleValue(), 0);
    }
}
