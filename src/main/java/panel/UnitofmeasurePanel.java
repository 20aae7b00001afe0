/*
 * Lays out the unit of measure form: code, description and the status field.
 */
package panel;

import javax.swing.JTextField;

public class UnitofmeasurePanel extends FieldPanel {

    public UnitofmeasurePanel() {
        super("unitofmeasure");
        field("Code:", new JTextField(), "unitOfMeasureCode", true, null);
        field("Description:", new JTextField(), "unitOfMeasureDesc", false, null);
        statusField();
    }
}
