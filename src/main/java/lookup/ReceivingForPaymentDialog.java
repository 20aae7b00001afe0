/*
 * Builds the lookup for receiving lines of active receiving summaries on inventory item groups,
 * showing each line's balance (amount minus paid amount). The list can be limited to one supplier.
 * Rows map to the Receiving entity. format sizes the ID, number and balance columns and renders
 * the balance as an amount.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingForPaymentDialog extends LookupDialog
{
    public ReceivingForPaymentDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager)
    {        
        super(parent, entityManager);
        
        setTitle("Receiving List");
        
        query.append("SELECT ReceivingID 'ID'");
        query.append(",receivingsummary.ReceivingNo 'System #'");
        query.append(",ItemDesc 'Description' ");
        // The balance is derived per row: for example, an amount of 1000 with 400 paid shows 600.
        query.append(",Amount - PaidAmount 'Balance' ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE itemgroup.Inventory = '1' ");
        query.append("AND receivingsummary.Status = 'A' ");
        // The supplier ? is added before the free filter text, so its value sits first in the
        // parameter list.
        if(supplierCode != null)
        {
            query.append("AND receivingsummary.SupplierCode = ? ");
            parameters.add(supplierCode);
        }
        // The filter is appended as is, so it must start with its own connector such as AND.
        if(filter != null)
            query.append(filter);
        
        // The leading space separates ORDER BY from filter text that ends without a space.
        query.append(" ORDER BY ItemDesc");
        
        entityClass = Receiving.class;
    }
    
    @Override
    protected void format()
    {        
        // Indexes follow the SELECT order: 0 is ID, 1 is System # and 3 is Balance. Column 2, the
        // description, keeps the remaining width.
        table.getColumnModel().getColumn(0).setMaxWidth(50);
        table.getColumnModel().getColumn(1).setMaxWidth(150);
        table.getColumnModel().getColumn(3).setMaxWidth(150);
        
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
    
}
