package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Maps status codes to labels; 'A' is the status that new Area and Bank entities default to.
 */
public class MasterStatusConverter extends BaseConverter {

    // The converter to hold the bidimap of code -> label.  Correlates the master status constants
    // with actual labels instead of letter codes.
    BidiMap map = new DualHashBidiMap();

    public MasterStatusConverter() {
        map.put('A', "Active");
        map.put('I', "Inactive");
    }

    @Override
    public Object convertForward(Object value) {
        // Blank input gives null, so charAt(0) below never sees an empty string; "Active" reads as
        // 'A'.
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

        // Get the object
        Object obj = map.get(value.toString().charAt(0));
        if (obj == null) {
            return null;
        }

        // Return the result
        return obj.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        // Labels come in hash order, not insertion order, so "Active" is not guaranteed to be
        // first.
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        // Get the list of values
        Object[] values = map.values().toArray();

        // Append each value to the model
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }

        // Return generated model
        return model;
    }
}
