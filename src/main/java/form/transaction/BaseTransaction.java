/*
 * Adds shared helpers to BaseForm for the transaction entry windows. They number documents per
 * site, toggle whether detail-table columns are editable, bind header fields to the selected
 * summary row, drop selected lines, and build the two-pane window layout. All binding helpers work
 * on one BindingGroup, which a subclass must supply through setBaseBindingGroup before it calls
 * bind or enableColumn. Status values are shown through TransactionStatusConverter rather than as
 * raw codes.
 */
package form.transaction;

import converter.TransactionStatusConverter;

import form.BaseForm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Base of the transaction forms: document numbers per site, editable detail
 * columns and the status column shown by name.
 */
public class BaseTransaction extends BaseForm {

    /**
     * Null until setBaseBindingGroup is called, so bind and enableColumn fail if either runs
     * first.
     */
    private BindingGroup baseBindingGroup;

    /**
     * Passes each cell value through the converter before the default rendering, so the column
     * shows the converted status text instead of the stored code.
     */
    protected DefaultTableCellRenderer statusRenderer = new DefaultTableCellRenderer() {
        private final TransactionStatusConverter converter = new TransactionStatusConverter();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return super.getTableCellRendererComponent(table, converter.convertForward(value), isSelected, hasFocus, row, column);
        }
    };

    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /** The next document number of the series for the site, e.g. DR01-000001. */
    protected String generateTransactionSeries(String seriesCode, String siteCode) {
        // Cuts the series-code prefix off the generated number and puts the site code and a dash
        // in its place. For example, if generateSeries("RR") gave RR000123, site 01 would give
        // RR01-000123. The generated value must be at least as long as the series code, or
        // substring throws.
        return seriesCode + siteCode + "-" + generateSeries(seriesCode).substring(seriesCode.length());
    }

    /** Makes the named column of the table's binding editable or not; unknown names are ignored. */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        // Each JTableBinding in the group is checked, matching the table by identity and the
        // column by its binding's column name. Every column with that name is changed, and a name
        // that matches nothing changes nothing.
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    if (columnName.equals(((JTableBinding.ColumnBinding) column).getColumnName())) {
                        ((JTableBinding.ColumnBinding) column).setEditable(editable);
                    }
                }
            }
        }
    }

    /** Binds the property of the record selected in the table to the component's property, both ways. */
    protected void bind(JTable table, String property, Component component, String componentProperty) {
        // The source path is read from whichever record is currently selected in the table.
        // READ_WRITE also pushes edits in the component back into that record.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, table, ELProperty.create("${selectedElement." + property + "}"), component, BeanProperty.create(componentProperty));
        // With no row selected the source path cannot be read, so the component is given null and
        // cleared rather than keeping the previous record's value.
        binding.setSourceUnreadableValue(null);
        // ReceivingEntry makes all of these calls before it calls bind() on the group.
        baseBindingGroup.addBinding(binding);
    }

    /** Takes the lines selected in the table off the lines shown and off the record's own lines. */
    protected void removeSelectedDetails(JTable table, List<?> shownLines, List<?> recordLines) {
        // Selected lines are collected first because removing them one by one would shift the row
        // indexes of the rest. convertRowIndexToModel maps a sorted view row back to the list
        // index.
        List<Object> selected = new ArrayList<>();
        for (int row : table.getSelectedRows()) {
            selected.add(shownLines.get(table.convertRowIndexToModel(row)));
        }
        for (Object line : selected) {
            shownLines.remove(line);
            recordLines.remove(line);
            // Each line leaves both lists and is handed to the base entity manager for removal.
            baseEntityManager.remove(line);
        }
    }

    /**
     * Sets the component name as well as the text, matching the name calls the forms make on their
     * other components.
     */
    protected static JButton button(String text, String name) {
        JButton button = new JButton(text);
        button.setName(name);
        return button;
    }

    /**
     * Lays out the window as the transaction forms are: the filter (a field or a panel of them) and the list on the left; on the
     * right the header (rows of label, field, label, field), the buttons, the lines and their buttons.
     */
    protected void layoutEntry(JComponent filter, JButton filterButton, JTable summaryTable, Object[][] header, JButton[] buttons, JTable detailTable, JButton... detailButtons) {
        // The left pane holds the filter and the filter button on one row, with the summary table
        // below them. The table starts at 500 by 400 and may grow without limit.
        JPanel leftPanel = new JPanel();
        GroupLayout left = new GroupLayout(leftPanel);
        leftPanel.setLayout(left);
        left.setAutoCreateGaps(true);
        JScrollPane summaryPane = new JScrollPane(summaryTable);
        left.setHorizontalGroup(left.createParallelGroup()
                .addGroup(left.createSequentialGroup().addContainerGap().addComponent(filter).addComponent(filterButton))
                .addComponent(summaryPane, 0, 500, Short.MAX_VALUE));
        // The filter may be a whole panel, so it is held at its preferred height, and the button
        // is aligned with it on the baseline.
        left.setVerticalGroup(left.createSequentialGroup().addContainerGap()
                .addGroup(left.createParallelGroup(Alignment.BASELINE).addComponent(filter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton))
                .addComponent(summaryPane, 0, 400, Short.MAX_VALUE));

        JPanel rightPanel = new JPanel();
        GroupLayout right = new GroupLayout(rightPanel);
        rightPanel.setLayout(right);
        right.setAutoCreateGaps(true);
        right.setAutoCreateContainerGaps(true);
        // There are four header columns. Columns 0 and 2 hold labels aligned to the right, next to
        // fields in columns 1 and 3 aligned to the left. A header row with more than four cells
        // runs past this array.
        ParallelGroup[] columns = {right.createParallelGroup(Alignment.TRAILING), right.createParallelGroup(), right.createParallelGroup(Alignment.TRAILING), right.createParallelGroup()};
        SequentialGroup rows = right.createSequentialGroup();
        for (Object[] row : header) {
            ParallelGroup line = right.createParallelGroup(Alignment.CENTER);
            for (int i = 0; i < row.length; i++) {
                // A String cell becomes a new JLabel, and any other cell must already be a
                // Component.
                Component component = row[i] instanceof String ? new JLabel((String) row[i]) : (Component) row[i];
                // Label columns (even i) stay at their preferred width. Field columns start at 220
                // and may stretch, so extra width goes to the fields.
                columns[i].addComponent(component, GroupLayout.DEFAULT_SIZE, i % 2 == 0 ? GroupLayout.DEFAULT_SIZE : 220, i % 2 == 0 ? GroupLayout.PREFERRED_SIZE : Short.MAX_VALUE);
                // Each header row is held at its components' preferred height and centred, so rows
                // do not stretch vertically.
                line.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            // A short row, such as a final row of two cells, only fills the first two columns.
            rows.addGroup(line);
        }
        // The leading gap can grow, which pushes the form buttons to the right edge. The detail
        // buttons below are laid out the same way.
        SequentialGroup buttonsAcross = right.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE);
        ParallelGroup buttonsDown = right.createParallelGroup(Alignment.BASELINE);
        for (JButton button : buttons) {
            buttonsAcross.addComponent(button);
            buttonsDown.addComponent(button);
        }
        SequentialGroup detailButtonsAcross = right.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE);
        ParallelGroup detailButtonsDown = right.createParallelGroup(Alignment.BASELINE);
        for (JButton button : detailButtons) {
            detailButtonsAcross.addComponent(button);
            detailButtonsDown.addComponent(button);
        }
        JScrollPane detailPane = new JScrollPane(detailTable);
        right.setHorizontalGroup(right.createParallelGroup()
                .addGroup(right.createSequentialGroup().addGroup(columns[0]).addGroup(columns[1]).addGroup(columns[2]).addGroup(columns[3]))
                .addGroup(buttonsAcross)
                .addComponent(detailPane, 0, 700, Short.MAX_VALUE)
                .addGroup(detailButtonsAcross));
        // The vertical order reuses the header rows group, so the header rows, the button row, the
        // detail table and the detail buttons stack in that order. Only the detail table grows in
        // height.
        right.setVerticalGroup(rows.addGroup(buttonsDown).addComponent(detailPane, 0, 300, Short.MAX_VALUE).addGroup(detailButtonsDown));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        // The divider starts at 500, matching the summary table's preferred width.
        splitPane.setDividerLocation(500);
        getContentPane().add(splitPane);
        pack();
    }
}
