/*
 * Shows fractional values as percentages. A BigDecimal, Float or Double cell is multiplied by 100,
 * formatted with the pattern given to the constructor, right-aligned and given a percent sign.
 * Other values keep the default rendering.
 */
package renderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PercentageRenderer extends DefaultTableCellRenderer {

    DecimalFormat decimalFormat;

    /**
     * The argument is a DecimalFormat pattern. With "0.0", a stored 0.125 is shown as 12.5%.
     */
    public PercentageRenderer(String format) {
        decimalFormat = new DecimalFormat(format);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof BigDecimal) {
            // The scaling happens after conversion to double, so a BigDecimal is multiplied in
            // floating point rather than exactly.
            String strAmount = decimalFormat.format(((BigDecimal) value).doubleValue() * 100);
            setHorizontalAlignment(RIGHT);
            setText(strAmount + "%");
        }

        if (value instanceof Float) {
            String strAmount = decimalFormat.format(((Float) value).doubleValue() * 100);
            setHorizontalAlignment(RIGHT);
            setText(strAmount + "%");
        }

        if (value instanceof Double) {
            String strAmount = decimalFormat.format(((Double) value).doubleValue() * 100);
            setHorizontalAlignment(RIGHT);
            setText(strAmount + "%");
        }

        return this;
    }
}
