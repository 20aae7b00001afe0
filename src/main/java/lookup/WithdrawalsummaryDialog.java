/*
 * Builds the query for a list of one customer's approved withdrawal summaries, oldest delivery
 * first. It returns one row per withdrawal number, with document number, delivery date and open
 * amount. The customer value is always bound first, and the site value is bound after it only when
 * a site is given.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog 
{
    /**
     * Creates new form WithdrawalsummaryDialog
     */
    public WithdrawalsummaryDialog(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) 
    {
        super(parent, entityManager);
        setTitle("DR List");
        
        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,DeliveryDate 'Date' ");
        // On each line, a cash sale that is not a memo counts as 0 and any other line counts as
        // its Amount, and PaidAmount is then subtracted. A charged line of 500 with 200 paid adds
        // 300 to its withdrawal's total.
        query.append("        ,SUM(CASE WHEN TermCode = 'CASH' AND ItemGroupCode <> 'MEMO' THEN 0 ELSE Amount END - PaidAmount) 'Amount' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN customer ");
        query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = withdrawal.ItemCode ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        query.append("     AND withdrawalsummary.CustomerCode = ? ");
        parameters.add(customerCode);
        if(siteCode != null)
        {
            query.append("     AND withdrawalsummary.SiteCode = ? ");
            parameters.add(siteCode);
        }
        if(filter != null)
        {
            // This is appended before GROUP BY, so the filter narrows lines before they are
            // summed. It must start with AND and end with a space.
            query.append(filter);
        }
        query.append("GROUP BY withdrawal.WithdrawalNo ");
        query.append("ORDER BY DeliveryDate ");
        
        entityClass = Withdrawalsummary.class;
    }
    
    @Override
    protected void format()
    {
        // Indexes follow the SELECT order: 2 is Date and 3 is Amount.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
