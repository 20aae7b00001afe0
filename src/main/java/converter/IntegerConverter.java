/*
 * Binding converter that passes values forward unchanged and turns any Number coming back into an
 * Integer, dropping any fraction; null stays null.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter for Integer data types.
 */
public class IntegerConverter extends Converter
{

    @Override
    public Object convertForward(Object value)
    {
        return value;
    }

    @Override
    public Object convertReverse(Object value)
    {
        if (value == null)
        {
            return null;
        }

        return ((Number) value).intValue();
    }
}
