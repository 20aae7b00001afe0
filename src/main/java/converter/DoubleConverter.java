/*
 * Passes Double values to the binding target unchanged, and turns numbers coming back from a
 * widget into Double, so a field that hands back Long or Float still fits a Double property.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter for Double data types.
 */
public class DoubleConverter extends Converter
{

    @Override
    public Object convertForward(Object value)
    {
        if (value == null)
        {
            return null;
        }

        return value;
        
    }

    @Override
    public Object convertReverse(Object value)
    {
        if (value == null)
        {
            return null;
        }
        
        if(value instanceof Double)
        {
            return value;
        }
        else if (value instanceof Long)
        {
            return ((Long) value).doubleValue();
        }
        else if (value instanceof Float)
        {
            return ((Float) value).doubleValue();
        }

        // Any other Number, e.g. Integer 7, becomes 7.0; a value that is not a Number, such as a
        // String, throws ClassCastException at the cast.
        return ((Number) value).doubleValue();
        
    }
}
