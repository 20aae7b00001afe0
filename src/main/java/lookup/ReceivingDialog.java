/*
 * Builds the lookup for receiving lines that belong to active receiving summaries and to item
 * groups flagged as inventory, listing each line's outstanding quantity (received minus issued).
 * The constructor appends the statement piece by piece into the inherited query buffer and pushes
 * each bound value into the inherited parameter list. The rows map to the Receiving entity. format
 * then narrows and renders the columns the query produced.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialog extends LookupDialog
{
    public ReceivingDialog(Frame parent, String siteCode, String filter, EntityManager entityManager)
    {        
        super(parent, entityManager);
        
        setTitle("Receiving List");
        
        query.append("SELECT ReceivingID 'ID'");
        query.append(",ItemSpecs 'Description' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // The quantity is derived per row: for example, 10 received and 7.5 issued lists 2.5.
        query.append(",ReceivedQuantity - IssuedQuantity 'Quantity' ");
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        query.append("AND itemgroup.Inventory = '1' ");
        // The stock-remaining conditions are added only when a filter is given. The filter text is
        // appended as is, so it must open with its own connector such as AND.
        if(filter != null)
        {
            query.append("AND ReceivedQuantity > IssuedQuantity ");
            // This drops lines with only a tiny remainder: 0.004 left is excluded, while 0.02 left
            // is kept.
            query.append("AND ReceivedQuantity - IssuedQuantity > 0.01 ");
            query.append(filter);
        }
        if(siteCode != null)
        {
            // The leading space keeps this condition apart from filter text that ends without one.
            query.append(" AND receivingsummary.SiteCode = ? ");
            parameters.add(siteCode);
        }
        
        // ORDER BY has to follow every optional WHERE condition, so it is appended last.
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Receiving.class;
    }
    
    @Override
    protected void format()
    {        
        // Column indexes follow the SELECT order: 0 is ID, 2 is Unit and 3 is Quantity.
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(2).setMaxWidth(90);
        table.getColumnModel().getColumn(3).setMaxWidth(90);
        
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
    
}
