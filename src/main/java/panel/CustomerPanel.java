package panel;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class CustomerPanel extends FieldPanel {

    /**
     * Code and type are registered for Add, then dropped below, so only name, area and status are
     * in an editable set.
     */
    public CustomerPanel() {
        super("customer");
        field("Code:", new JTextField(), "customerCode", true, null);
        field("Name:", new JTextField(), "customerName", false, null);
        field("Area:", lookup(BaseLookup.LookupType.Area), "areaCode", false, null);
        field("Type:", new JComboBox(itemCustomerConverter.getModel()), "type", true, itemCustomerConverter);
        baseEditableOnAdd.clear(); // the code is generated on save and the type is the form's: shown, never typed
        statusField();
    }
}
