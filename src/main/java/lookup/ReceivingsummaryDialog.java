/*
 * Lists the active receiving documents of one supplier at one site, ordered by actual received
 * date. There is one row per receiving number, carrying the summed unpaid amount of that
 * document's lines. Rows map to the Receivingsummary entity. format applies date and amount
 * renderers to the resulting columns.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog
{
    public ReceivingsummaryDialog(Frame parent, String siteCode, String supplierCode, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);

        setTitle("RR List");
        
        query.append("  SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        // The SUM folds all lines of a document into one row: line balances of 300 and 200 give a
        // single row of 500.
        query.append("        ,SUM(Amount - PaidAmount) 'Amount' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("    JOIN receiving ");
        query.append("      ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        // Both codes are always bound. A null supplier or site code therefore yields no rows,
        // since "= NULL" matches nothing in SQL.
        query.append("     AND receivingsummary.SupplierCode = ? ");
        parameters.add(supplierCode);
        query.append("     AND receivingsummary.SiteCode = ? ");
        parameters.add(siteCode);
        // The filter lands before GROUP BY, so it can add row conditions but not grouping or
        // ordering clauses.
        if(filter != null)
            query.append(filter);
        query.append("GROUP BY receivingsummary.ReceivingNo ");
        query.append("ORDER BY ActualReceivedDate ");

        entityClass = Receivingsummary.class;
    }
    
    @Override
    protected void format()
    {
        // Column 2 is Date and column 3 is Amount, following the SELECT order.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
