/*
 * Builds the customer lookup query: active ('A') customers of type 'C', listed by code, name and
 * area. When a filter is given, the list is narrowed to one area code through a bound parameter.
 * The choice resolves to a Customer entity, and the code column is widened to 80.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog
{
    public CustomerDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        
        setTitle("Customer List");
        
        query.append("SELECT CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append(",AreaCode 'Area' ");
        query.append("FROM customer ");
        query.append("WHERE Status = 'A' AND Type = 'C' ");
        if(filter != null)
        {
            query.append("AND AreaCode = ? ");
            parameters.add(filter);
        }
        
        entityClass = Customer.class;
    }
    
    @Override
    protected void format()
    {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
