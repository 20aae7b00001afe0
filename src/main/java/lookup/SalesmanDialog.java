/*
 * Lists active salesmen by code and name, sorted by name, and maps rows to the Salesman entity.
 * format gives the code column a preferred width of 80.
 */
package lookup;

import entity.Salesman;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SalesmanDialog extends LookupDialog
{
    public SalesmanDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        
        setTitle("Sales Man List");
        
        query.append("SELECT SalesManCode 'Code' ");
        query.append(",SalesManName 'Name' ");
        query.append("FROM salesman ");
        query.append("WHERE Status = 'A' ");
        query.append("ORDER BY SalesManName ");
        
        entityClass = Salesman.class;
    }
    
    @Override
    protected void format()
    {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
