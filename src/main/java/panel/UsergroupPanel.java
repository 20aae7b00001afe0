/*
 * Lays out the access group form with a table of every right name and a checkbox for each.
 * setRights and getRights move the held rights into and out of that table, matched by the exact
 * text of the right name.
 */
package panel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The access group and its rights: every right name the program checks, with
 * a check for those the group holds.
 */
public class UsergroupPanel extends FieldPanel {

    /**
     * There are 26 titles. Each one is paired with every action as "title - action", for example
     * "Sales - View".
     */
    private static final String[] TITLES = {"Item", "Item Group", "Unit of Measure", "Price Updating", "Supplier", "Item Type",
        "Customer", "Sales Agent", "Site", "Terms", "User Account", "Access Group", "Series", "Transaction Type", "Receiving Report",
        "Sales", "Return", "Issue", "Inventory Adjustment", "Transfer", "Receiving", "Inventory", "Deliveries", "Returns",
        "Actual Cost", "Item Movement"};
    private static final String[] ACTIONS = {"View", "Add", "Edit", "Edit Approved", "Delete", "Approve", "Verify", "Print"};

    /**
     * Column 1 reports Boolean so that the table draws checkboxes. Only that column can be edited,
     * so the right names stay fixed.
     */
    private final DefaultTableModel rightsModel = new DefaultTableModel(new Object[] {"Right", "Granted"}, 0) {
        @Override
        public Class getColumnClass(int column) {
            return column == 1 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 1;
        }
    };

    public UsergroupPanel() {
        super("usergroup");
        field("Code:", new JTextField(), "groupCode", true, null);
        field("Description:", new JTextField(), "groupDesc", false, null);
        statusField();
        // 26 titles times 8 actions give 208 rows, and the extra View Cost row below makes 209.
        // Every row starts unchecked.
        for (String title : TITLES) {
            for (String action : ACTIONS) {
                rightsModel.addRow(new Object[] {title + " - " + action, false});
            }
        }
        // This is the only right outside the title and action grid.
        rightsModel.addRow(new Object[] {"Item - View Cost", false});
        JTable rightsTable = new JTable(rightsModel);
        rightsTable.setName("rightsTable"); // NOI18N
        // The table starts disabled. Only addBaseEditableAlways below touches it again.
        rightsTable.setEnabled(false);
        rightsTable.setPreferredScrollableViewportSize(new Dimension(400, 160));
        row("Rights:", new JScrollPane(rightsTable));
        addBaseEditableAlways(rightsTable);
    }

    /** Checks the rights held, unchecks the others. */
    public void setRights(Collection<?> rights) {
        // Each row is checked only when the collection holds the row's name as an equal String,
        // and any other row is cleared. Entries that match no row are ignored. A null collection
        // throws a NullPointerException.
        for (int i = 0; i < rightsModel.getRowCount(); i++) {
            rightsModel.setValueAt(rights.contains(rightsModel.getValueAt(i, 0)), i, 1);
        }
    }

    /** The rights checked. */
    public List<String> getRights() {
        List<String> rights = new ArrayList<String>();
        for (int i = 0; i < rightsModel.getRowCount(); i++) {
            // Every cell in column 1 holds a Boolean, because rows start as false and setRights
            // writes booleans, so the cast does not meet null. Names come back in table order.
            if ((Boolean) rightsModel.getValueAt(i, 1)) {
                rights.add((String) rightsModel.getValueAt(i, 0));
            }
        }
        return rights;
    }
}
