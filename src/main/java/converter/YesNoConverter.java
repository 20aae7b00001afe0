package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter for displaying "Y" elements as "Yes" and "N" elements as "No"
 */
public class YesNoConverter extends Converter
{

    @Override
    public Object convertForward(Object arg0)
    {
        if(arg0 == null)
        {
            return null;
        }
        
        if(arg0.toString().equals("Y"))
        {
            return "Yes";
        }
        else if(arg0.toString().equals("N"))
        {
            return "No";
        }
        else
        {
            return "";
        }
    }

    @Override
    public Object convertReverse(Object arg0)
    {
        if(arg0.toString().equals("Yes"))
        {
            return 'Y';
        }
        else if(arg0.toString().equals("No"))
        {
            return 'N';
        }
        else
        {
            return ' ';
        }
    }

}
