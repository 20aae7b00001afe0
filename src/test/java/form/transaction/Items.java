package form.transaction;

import form.BaseForm;

import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTable;

import com.toedter.calendar.JDateChooser;

import lookup.ItemDialog;

import support.TestSupport;

/** The transaction forms opened on two items, driven as a user does, and the stock ItemDialog shows. */
class Items {

    /** A fresh database with the items, then the form opened by admin as MainMDI opens it. */
    static <T extends BaseForm> T open(java.util.function.Supplier<T> constructor, String title) throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        create();
        return show(constructor, title);
    }

    /** The form opened by the user logged in, as MainMDI opens it. */
    static <T extends BaseForm> T show(java.util.function.Supplier<T> constructor, String title) throws Exception {
        // A lambda captures only effectively final locals, so the form built on the EDT is carried
        // out in a list.
        java.util.List<T> form = new java.util.ArrayList<T>();
        TestSupport.onEdt(() -> {
            form.add(constructor.get());
            form.get(0).setVisible(true);
            form.get(0).setBaseTitle(title);
        });
        return form.get(0);
    }

    static entity.Transactiontype type(String typeCode) {
        // A new entity manager each call, so the type is read in a persistence context of its own.
        return TestSupport.factory.createEntityManager().find(entity.Transactiontype.class, typeCode);
    }

    /** Copper Pipe I-00001 and Steel Pipe I-00002, in that order in ItemDialog. */
    static void create() {
        TestSupport.execute("INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc) VALUES ('PC', 'Piece')");
        TestSupport.execute("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Cost, Status, SeriesCode) VALUES ('PIPE', 'Pipes', 1, 0, 'A', 'I-')");
        TestSupport.execute("INSERT INTO item (ItemCode, ItemDesc, Conversion, SellingPrice, ItemGroupCode, BuyUnit, UseUnit) VALUES"
                + " ('I-00001', 'Copper Pipe', 1, 420, 'PIPE', 'PC', 'PC'), ('I-00002', 'Steel Pipe', 1, 150, 'PIPE', 'PC', 'PC')");
    }

    /** The 'Available' column of ItemDialog at site 01 for the item, as another form would show it. */
    static double available(BaseForm form, String itemCode) throws Exception {
        return available(form, "01", itemCode);
    }

    static double available(BaseForm form, String site, String itemCode) throws Exception {
        double[] available = new double[1];
        TestSupport.onEdt(() -> {
            // A new entity manager per dialog reads what the form has committed, not what the
            // form's persistence context holds.
            ItemDialog dialog = new ItemDialog(form, site, "NORMAL", TestSupport.factory.createEntityManager());
            dialog.loadData();
            JTable table = TestSupport.find(dialog, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 is the item code and column 6 'Available'. An item that is not listed
                // yields 0.
                if (table.getValueAt(row, 0).equals(itemCode)) {
                    available[0] = ((Number) table.getValueAt(row, 6)).doubleValue();
                }
            }
            dialog.dispose();
        });
        return available[0];
    }

    /** Closes the form as the user does (rolling back what is open) and every report viewer. */
    static void close(BaseForm form) throws Exception {
        TestSupport.onEdt(() -> {
            // WINDOW_CLOSING goes through the form's own close handling, as the user's close
            // would. Only then are all frames disposed, report viewers included.
            form.dispatchEvent(new java.awt.event.WindowEvent(form, java.awt.event.WindowEvent.WINDOW_CLOSING));
            for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
                frame.dispose();
            }
        });
    }

    /** The report viewer showing the named report, or null. */
    static java.awt.Frame viewer(String reportName) {
        for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
            // Only a showing frame counts, so a viewer disposed by an earlier close is not
            // returned.
            if (frame.isShowing() && reportName.equals(frame.getTitle())) {
                return frame;
            }
        }
        return null;
    }

    /** Fills a sale or issue header: customer typed, document number and today's date. */
    static void header(BaseForm form, String customer, String combo, String documentField, String documentNo) throws Exception {
        TestSupport.onEdt(() -> {
            ((JComboBox) TestSupport.named(form, combo)).setSelectedItem(customer);
            ((javax.swing.JTextField) TestSupport.named(form, documentField)).setText(documentNo);
            ((JDateChooser) TestSupport.named(form, "deliveryDateField")).setDate(new Date());
        });
    }

    /** Adds a sale in Sales to the typed customer with CASH terms, of the items at the first rows of ItemDialog in the quantities. */
    static void sale(SalesEntry form, String customer, String worksheetNo, double... quantities) throws Exception {
        TestSupport.click(form, "addButton");
        header(form, customer, "customerCodeField", "documentNoField", worksheetNo);
        // Found through the form's entity manager, so the lookup holds an entity from the form's
        // own persistence context.
        entity.Terms cash = form.getBaseEntityManager().find(entity.Terms.class, "CASH");
        TestSupport.onEdt(() -> ((lookup.BaseLookup) TestSupport.named(form, "termCodeField")).setEntity(cash));
        // Column 3 is the quantity column of the sales table.
        lines(form, "addDetailButton", "withdrawalTable", 3, quantities);
    }

    /** Adds the items at the given rows of ItemDialog with the button, then sets their quantities in the column. */
    static void lines(BaseForm form, String button, String table, int column, double... quantities) throws Exception {
        for (int i = 0; i < quantities.length; i++) {
            // Click i picks ItemDialog row i, so quantities follow the dialog's order: Copper
            // first, then Steel.
            TestSupport.lookupRow = i;
            TestSupport.click(form, button);
        }
        JTable detail = TestSupport.named(form, table);
        TestSupport.onEdt(() -> {
            for (int i = 0; i < quantities.length; i++) {
                // Writes only to the lines just added. With 1 line already present and quantities
                // (2, 1), rows 1 and 2 get 2 and 1.
                detail.setValueAt(quantities[i], detail.getRowCount() - quantities.length + i, column);
            }
        });
        // Reset so that a later lookup that does not set the row picks the first row.
        TestSupport.lookupRow = 0;
    }
}
