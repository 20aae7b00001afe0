package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * A converter for displaying character codes as strings in a combobox.
 * Base class used by all converters that needs to display a combobox in a
 * binding.  This sub class will contain abstract methods that need to be
 * implemented by each actual converter class.
 * 
 */
public abstract class BaseConverter extends Converter {

    /**
     * Returns a fresh combobox model holding the display labels this converter maps to.
     */
    public abstract ComboBoxModel getModel();

}
