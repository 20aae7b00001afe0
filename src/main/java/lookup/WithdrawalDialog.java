/*
 * Builds the query for a list of withdrawal lines showing ID, DR number, item description and
 * released quantity, then sets the widths and renderers of those columns. Each ? written to the
 * inherited query is matched by one value added to parameters in the same order. The isPayment
 * flag picks one of two views: approved summaries with an open balance, filtered by summary site,
 * or lines without discount items, filtered by line site.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class WithdrawalDialog extends LookupDialog 
{
    boolean isPayment;
    
    public WithdrawalDialog(Frame parent, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) 
    {
        super(parent, entityManager);
        this.isPayment = isPayment;
        
        setTitle("DR List");
        
        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",withdrawal.WithdrawalNo 'DR #' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",withdrawal.ReleasedQuantity 'Quantity' ");
        query.append("FROM withdrawal ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        // The always-true condition lets every optional condition below start with AND.
        query.append("WHERE 1 = 1 ");
        
        if(customerCode != null)
        {
            query.append("AND CustomerCode = ? ");
            parameters.add(customerCode);
        }
        if(isPayment)
        {
            query.append("AND withdrawalsummary.Status = 'A' ");
            // Keeps only lines with an unpaid balance: Amount 100 with PaidAmount 40 leaves 60 and
            // stays, while 100 with 100 leaves 0 and is dropped.
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");
        }
        else
        {
            query.append("AND ItemGroupCode <> 'DISCOUNT' ");
        }
        if(siteCode != null)
        {
            if(isPayment)
            {
                query.append("AND withdrawalsummary.SiteCode = ? ");
                parameters.add(siteCode);
            }
            else
            {
                query.append("AND withdrawal.SiteCodeDetail = ? ");
                parameters.add(siteCode);
            }
        }
        if(filter != null)
        {
            // The filter is appended as written, so it must begin with its own AND and end with a
            // space to stay apart from ORDER BY.
            query.append(filter);
        }
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Withdrawal.class;
    }
    
    @Override
    protected void format() 
    {
        // Column indexes follow the SELECT order: 0 is ID, 1 is DR #, 2 is Description and 3 is
        // Quantity.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(130);
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        table.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
    }
}
