/*
 * Renders BigDecimal, Float and Double cells right-aligned, with thousands separators and exactly
 * three decimals. Any other value is left as the default renderer shows it.
 */
package renderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DecimalRenderer extends DefaultTableCellRenderer {

    /**
     * Always three decimals, so 2.5 shows as 2.500 and 1234.5678 as 1,234.568.
     */
    DecimalFormat format = new DecimalFormat("#,##0.000");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof BigDecimal) {
            String strAmount = format.format(((BigDecimal) value).doubleValue());
            setHorizontalAlignment(RIGHT);
            setText(strAmount);
        }

        if (value instanceof Float) {
            String strAmount = format.format(((Float) value).doubleValue());
            setHorizontalAlignment(RIGHT);
            setText(strAmount);
        }

        if (value instanceof Double) {
            String strAmount = format.format(((Double) value).doubleValue());
            setHorizontalAlignment(RIGHT);
            setText(strAmount);
        }

        // A value such as -0.0004 rounds to "-0.000". The sign is dropped so the cell reads as
        // zero.
        if (getText().equals("-0.000")) {
            setText("0.000");
        }

        return this;
    }
}
