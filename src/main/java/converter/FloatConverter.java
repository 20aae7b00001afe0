package converter;

import java.math.BigDecimal;

import org.jdesktop.beansbinding.Converter;

public class FloatConverter extends Converter
{

    @Override
    public Object convertForward(Object arg0)
    {
        if (arg0 == null)
        {
            return null;
        }

        if (arg0 instanceof BigDecimal)
        {
            return ((BigDecimal) arg0).doubleValue();
        }
        else if (arg0 instanceof Long)
        {
            return ((Long) arg0).doubleValue();
        }
        else if (arg0 instanceof Float)
        {
            return ((Float) arg0).doubleValue();
        }

        return 0.0;
        
    }

    @Override
    public Object convertReverse(Object arg0)
    {
        if (arg0 == null)
        {
            return null;
        }

        if(arg0 instanceof Float)
        {
            return arg0;
        }
        else if (arg0 instanceof Long)
        {
            return ((Long) arg0).floatValue();
        }
        else if (arg0 instanceof Double)
        {
            return ((Double) arg0).floatValue();
        }

        return ((Number) arg0).floatValue();
    }
    
}
