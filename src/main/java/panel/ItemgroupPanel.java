/*
 * Builds the item group form as a column of labelled editors, each tied by a field call to a
 * property name. The editors are text fields for code and description, a Series lookup, a price
 * shown as #,##0.00 through a converter, and a checkbox for inventory, followed by the status
 * field.
 */
package panel;

import converter.DoubleConverter;

import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class ItemgroupPanel extends FieldPanel {

    public ItemgroupPanel() {
        super("itemgroup");
        field("Code:", new JTextField(), "itemGroupCode", true, null);
        field("Description:", new JTextField(), "itemGroupDesc", false, null);
        field("Series:", lookup(BaseLookup.LookupType.Series), "seriesCode", false, null);
        field("Price per Kilo:", new JFormattedTextField(new DecimalFormat("#,##0.00")), "cost", false, new DoubleConverter());
        field("Inventory:", new JCheckBox(), "inventory", false, null);
        statusField();
    }
}
