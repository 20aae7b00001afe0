package form.transaction;

import converter.TransactionStatusConverter;

import form.BaseForm;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Base of the transaction forms: document numbers per site, editable detail
 * columns and the status column shown by name.
 */
public class BaseTransaction extends BaseForm {

    private BindingGroup baseBindingGroup;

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
        return seriesCode + siteCode + "-" + generateSeries(seriesCode).substring(seriesCode.length());
    }

    /** Makes the named column of the table's binding editable or not; unknown names are ignored. */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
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
}
