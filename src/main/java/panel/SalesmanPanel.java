/*
 * Lays out the sales agent form: code, name, a commission formatted as #,##0.00 through
 * floatConverter, and the status field.
 */
package panel;

import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

public class SalesmanPanel extends FieldPanel {

    public SalesmanPanel() {
        super("salesman");
        field("Code:", new JTextField(), "salesManCode", true, null);
        field("Name:", new JTextField(), "salesManName", false, null);
        field("Commission:", new JFormattedTextField(new DecimalFormat("#,##0.00")), "commission", false, floatConverter);
        statusField();
    }
}
