/*
 * Maps single-letter flags to words for display, Y to Yes and N to No, and maps the chosen word
 * back to a char.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter for displaying "Y" elements as "Yes" and "N" elements as "No"
 */
public class YesNoConverter extends Converter
{

    @Override
    public Object convertForward(Object value)
    {
        if(value == null)
        {
            return null;
        }
        
        if(value.toString().equals("Y"))
        {
            return "Yes";
        }
        else if(value.toString().equals("N"))
        {
            return "No";
        }
        else
        {
            // Any other value, including lowercase y or an empty string, shows as an empty string.
            return "";
        }
    }

    @Override
    public Object convertReverse(Object value)
    {
        if(value.toString().equals("Yes"))
        {
            return 'Y';
        }
        else if(value.toString().equals("No"))
        {
            return 'N';
        }
        else
        {
            // Expects a non-null value; anything but exact Yes or No, including the empty string
            // from convertForward, returns a space char.
            return ' ';
        }
    }

}
