/*
 * Lists active suppliers with code, name and address, optionally limited to one area code. Rows
 * map to the Supplier entity. format gives the code column a preferred width of 80.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog
{
    public SupplierDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        
        setTitle("Supplier List");
        
        query.append("SELECT SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append(",Address 'Address' ");
        query.append("FROM supplier ");
        query.append("WHERE Status = 'A' ");
        // A non-null filter is bound as an area code parameter, so only suppliers in that area
        // appear. A null filter lists every active supplier.
        if(filter != null)
        {
            query.append("AND AreaCode = ? ");
            parameters.add(filter);
        }
        
        entityClass = Supplier.class;
    }
    
    @Override
    protected void format()
    {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
