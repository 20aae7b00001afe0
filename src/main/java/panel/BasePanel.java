/*
 * Abstract base for the entity edit panels. Each panel gets its own renderer, converters and date
 * pattern. It keeps two lists of components: those editable at any time and those editable only
 * while a record is being added. Subclasses fill the lists through the add methods, and callers
 * read them through the getters.
 */
package panel;

import converter.CustomerTypeConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import renderer.AmountRenderer;

public abstract class BasePanel extends JPanel 
{
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    /**
     * Field initializers run before a subclass constructor body, so these objects already exist
     * when a subclass builds its components.
     */
    protected MasterStatusConverter statusConverter = new MasterStatusConverter();
    protected CustomerTypeConverter itemCustomerConverter = new CustomerTypeConverter();
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();
    /**
     * The pattern gives a two-digit month, a two-digit day and a four-digit year, separated by
     * slashes.
     */
    protected String dateFormat = "MM/dd/yyyy";
    
    public abstract void setEntity(Object entity);
    public abstract Object getEntity();
    
    public List<Component> getBaseEditableAlways()
    {
        // This returns the list itself, not a copy, so any change made through it shows up in this
        // panel.
        return baseEditableAlways;
    }
    
    public List<Component> getBaseEditableOnAdd()
    {
        return baseEditableOnAdd;
    }
    
    protected void addBaseEditableAlways(List<Component> baseEditableAlways)
    {
        // Each element goes through the single-component overload in list order, and duplicates
        // and nulls are kept as given.
        for(int i = 0; i < baseEditableAlways.size(); i++)
        {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }
    
    protected void addBaseEditableAlways(Component baseEditableAlways)
    {
        this.baseEditableAlways.add(baseEditableAlways);
    }
    
    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd)
    {
        for(int i = 0; i < baseEditableOnAdd.size(); i++)
        {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }
    
    protected void addBaseEditableOnAdd(Component baseEditableOnAdd)
    {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }
}
