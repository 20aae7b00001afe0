package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter for Integer data types.
 */
public class IntegerConverter extends Converter
{

    @Override
    public Object convertForward(Object arg0)
    {
        return arg0;
    }

    @Override
    public Object convertReverse(Object arg0)
    {
        if (arg0 == null)
        {
            return null;
        }

        return ((Number) arg0).intValue();
    }
}
