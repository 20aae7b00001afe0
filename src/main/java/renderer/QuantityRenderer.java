/*
 * Renders number cells right-aligned with thousands separators and at most two decimals. 1234.567
 * shows as 1,234.57, and 2.0 shows as 2.
 */
package renderer;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class QuantityRenderer extends DefaultTableCellRenderer {

    DecimalFormat format = new DecimalFormat("#,##0.##");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Colours, selection and a default text come from the superclass. Non-numbers keep that
        // default text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof Number) {
            setHorizontalAlignment(RIGHT);
            // The value is widened to double first, so Integer, Long and BigDecimal values all go
            // through the same pattern.
            setText(format.format(((Number) value).doubleValue()));
        }

        return this;
    }
}
