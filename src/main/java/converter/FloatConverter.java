/*
 * Converts between a Float-typed property and double-valued display. Forward widens BigDecimal,
 * Long and Float to double, and reverse narrows numbers back to Float.
 */
package converter;

import java.math.BigDecimal;

import org.jdesktop.beansbinding.Converter;

public class FloatConverter extends Converter
{

    @Override
    public Object convertForward(Object value)
    {
        if (value == null)
        {
            return null;
        }

        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).doubleValue();
        }
        else if (value instanceof Long)
        {
            return ((Long) value).doubleValue();
        }
        else if (value instanceof Float)
        {
            return ((Float) value).doubleValue();
        }

        // Any other non-null type, Integer or Double among them, falls through to the constant
        // 0.0.
        return 0.0;
        
    }

    @Override
    public Object convertReverse(Object value)
    {
        if (value == null)
        {
            return null;
        }

        if(value instanceof Float)
        {
            return value;
        }
        else if (value instanceof Long)
        {
            return ((Long) value).floatValue();
        }
        else if (value instanceof Double)
        {
            return ((Double) value).floatValue();
        }

        // Other Number types narrow through floatValue, which can lose precision; a value that is
        // not a Number throws ClassCastException at the cast.
        return ((Number) value).floatValue();
    }
    
}
