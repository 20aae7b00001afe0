/*
 * Drives the receiving report form for supplier 01 and two items. It checks that only approval
 * makes received stock available, that the printed report carries the expected texts, that saves
 * lacking a supplier or lines are refused, and that a new line is priced at the item's cost.
 * Quantities and prices are typed through the table's cell editor, so the form computes amounts as
 * it does for a user.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Receivingsummary;
import entity.Supplier;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class ReceivingEntryTest {

    private ReceivingEntry form;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        // Inserts only the unit, the group and the two items in active status; nothing else is
        // inserted here.
        TestSupport.execute("INSERT INTO unitofmeasure (UnitOfMeasureCode, Status) VALUES ('PC', 'A')",
                "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status) VALUES ('PIPE', 'Pipes', 'A')",
                "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit, Status) VALUES "
                + "('I-00001', 'Pipe I-00001', 'PIPE', 'PC', 'A'), ('I-00002', 'Pipe I-00002', 'PIPE', 'PC', 'A')");
        Object arg = ReceivingEntry.FormFunction.Receiving;
        TestSupport.onEdt(() -> {
            try {
                // The constructor taking the FormFunction is found by the argument's runtime class
                // and invoked reflectively; any reflective failure is rethrown as an
                // IllegalStateException.
                form = ReceivingEntry.class.getConstructor(arg.getClass()).newInstance(arg);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            form.setVisible(true);
            form.setBaseTitle("Receiving Report");
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(() -> {
            // Disposes every frame, including the form and any report viewer, without sending it a
            // WINDOW_CLOSING event.
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    private void supplier(String code) throws Exception {
        // A null code clears the supplier lookup.
        Supplier supplier = code == null ? null : form.getBaseEntityManager().find(Supplier.class, code);
        TestSupport.onEdt(() -> ((BaseLookup) TestSupport.named(form, "supplierCodeField")).setEntity(supplier));
    }

    /** Adds the item in the lookup's row and types its quantity and price in the line's cells. */
    private void addLine(int lookupRow, String quantity, String price) throws Exception {
        TestSupport.lookupRow = lookupRow;
        click("addDetailButton");
        JTable table = TestSupport.named(form, "receivingTable");
        TestSupport.onEdt(() -> {
            // The added item is the last row of the table.
            int row = table.getRowCount() - 1;
            // Column 2 gets the quantity and column 3 the price; each edit must start, and
            // stopCellEditing commits the text to the model as a typed entry would.
            for (int column = 2; column <= 3; column++) {
                assertTrue(table.editCellAt(row, column));
                ((JTextField) table.getEditorComponent()).setText(column == 2 ? quantity : price);
                table.getCellEditor().stopCellEditing();
            }
        });
    }

    private void addTwoLines() throws Exception {
        click("addButton");
        supplier("01");
        // The two lines come to 10 × 2.50 = 25 and 4 × 100 = 400, for a total of 425.00, which the
        // printed report must show.
        addLine(0, "10", "2.50");
        addLine(1, "4", "100");
        click("saveButton");
    }

    @Test
    public void approvedReceivingIsAvailableAndPrints() throws Exception {
        addTwoLines();
        click("verifyButton");
        assertEquals('V', TestSupport.stored(Receivingsummary.class, "RR01-000001").getStatus());
        // Verification alone leaves the received 10 unavailable.
        assertEquals(0d, available(), 0);
        click("approveButton");
        // This is the third message, after those shown on save and on verify.
        assertEquals("RR01-000001 has been approved.", TestSupport.messages.get(2));
        assertEquals('A', TestSupport.stored(Receivingsummary.class, "RR01-000001").getStatus());
        assertEquals(10d, available(), 0);

        click("printButton");
        List<String> texts = new ArrayList<String>();
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && "ReceivingReport".equals(frame.getTitle())) {
                // The JasperPrint is read through JRViewer's private viewerContext field, taken
                // from the first component of the viewer frame's content pane.
                Field context = JRViewer.class.getDeclaredField("viewerContext");
                context.setAccessible(true);
                JasperPrint print = ((JRViewerController) context.get(((JFrame) frame).getContentPane().getComponent(0))).getJasperPrint();
                // Only the texts on the first page are collected.
                for (JRPrintElement element : print.getPages().get(0).getElements()) {
                    if (element instanceof JRPrintText) {
                        texts.add(((JRPrintText) element).getFullText());
                    }
                }
            }
        }
        // The collected texts are passed as the failure message, so a failure shows what was
        // printed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("RR01-000001", "Main Site", "Pipe I-00001", "10", "425.00")));
    }

    /** The 'Available' of the first item as ItemDialog shows it for site 01. */
    private double available() throws Exception {
        double[] available = new double[1];
        TestSupport.onEdt(() -> {
            ItemDialog dialog = new ItemDialog(form, "01", "NORMAL", TestSupport.factory.createEntityManager());
            dialog.loadData();
            JTable table = TestSupport.named(dialog, "table");
            // The column is found by its "Available" header, and row 0 is the first item.
            available[0] = ((Number) table.getValueAt(0, table.getColumnModel().getColumnIndex("Available"))).doubleValue();
            dialog.dispose();
        });
        return available[0];
    }

    @Test
    public void saveWithoutSupplierOrLinesIsRefused() throws Exception {
        click("addButton");
        // A line is added before any supplier is set, so the first refusal is for the missing
        // supplier.
        addLine(0, "10", "2.50");
        click("saveButton");
        assertEquals("Supplier is required.", TestSupport.messages.get(0));
        supplier("01");
        TestSupport.onEdt(() -> ((JTable) TestSupport.named(form, "receivingTable")).setRowSelectionInterval(0, 0));
        // Removing the only line then triggers the refusal for missing details.
        click("deleteDetailButton");
        click("saveButton");
        assertEquals("Record must have at least one detail.", TestSupport.messages.get(1));
        click("cancelButton");
        // Cancel stores nothing under the first number.
        assertNull(TestSupport.stored(Receivingsummary.class, "RR01-000001"));
    }

    @Test
    public void lineIsPricedAtTheItemsCost() throws Exception {
        TestSupport.execute("UPDATE item SET Cost = 2.5, SellingPrice = 10 WHERE ItemCode = 'I-00001'");
        click("addButton");
        click("addDetailButton");
        // The price cell, column 3, is read before cancelling; it must be the item's 2.5 cost and
        // not its selling price of 10.
        Object price = ((JTable) TestSupport.named(form, "receivingTable")).getValueAt(0, 3);
        click("cancelButton");
        assertEquals(2.5, (Double) price, 0);
    }
}
