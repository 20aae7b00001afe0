package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter for Double data types.
 */
public class DoubleConverter extends Converter
{

    @Override
    public Object convertForward(Object arg0)
    {
        if (arg0 == null)
        {
            return null;
        }

        return arg0;
        
    }

    @Override
    public Object convertReverse(Object arg0)
    {
        if (arg0 == null)
        {
            return null;
        }
        
        if(arg0 instanceof Double)
        {
            return arg0;
        }
        else if (arg0 instanceof Long)
        {
            return ((Long) arg0).doubleValue();
        }
        else if (arg0 instanceof Float)
        {
            return ((Float) arg0).doubleValue();
        }

        return ((Number) arg0).doubleValue();
        
    }
}
