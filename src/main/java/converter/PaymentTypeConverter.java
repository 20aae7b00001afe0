package converter;

import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * A converter for displaying character codes as strings in a combobox.
 * This specifically handles the conversion of payment type constants
 */
public class PaymentTypeConverter extends BaseConverter {

    // The converter to hold the bidimap of code -> label.  Correlates the payment type codes
    // with actual labels instead of letter codes.
    BidiMap map = new DualHashBidiMap();

    /**
     * Codes mix letters and digits; keys are Character, so '0' here is the digit character, not
     * zero.
     */
    public PaymentTypeConverter() {
        map.put('M', "Cash");
        map.put('C', "Check");
        map.put('O', "Online");
        map.put('0', "Card - Straight");
        map.put('3', "Card - 3 Months");
        map.put('6', "Card - 6 Months");
    }

    @Override
    public Object convertForward(Object value) {
        // Blank input gives null; otherwise only the first character counts, so "36" reads as '3'
        // and shows "Card - 3 Months".
        if (value == null || value.toString().trim().isEmpty()) {
            return null;
        }

        // Get the object
        Object obj = map.get(value.toString().charAt(0));
        if (obj == null) {
            return null;
        }

        // Return the result
        return obj.toString();
    }

    @Override
    public Object convertReverse(Object value) {
        if (value == null) {
            return null;
        }

        // Reverse lookup needs the exact label text, e.g. "Card - 6 Months" gives '6'.
        Object obj = map.getKey(value.toString());
        if (obj == null) {
            return null;
        }

        // Return the result
        return obj.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        // The six labels are added in hash order, not the order they were put above.
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        // Get the list of values
        Collection values = map.values();

        // Append each value to the model
        for (Object value : values) {
            model.addElement(value.toString());
        }

        // Return generated model
        return model;
    }
}
