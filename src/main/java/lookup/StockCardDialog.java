/*
 * Builds a stock card for one item as a UNION ALL of receipts, withdrawals, withdrawal returns and
 * transfers. Each branch is shaped onto the same ten columns: number, date, party, reference,
 * document #, In, Out, Balance, user and cost. Rows are sorted newest first. An optional site code
 * adds site conditions to each branch, plus two extra transfer branches when it is non-empty.
 * After the table is filled, format computes the running Balance column from the rows themselves.
 */
package lookup;

import common.LoginInfo;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class StockCardDialog extends LookupDialog
{
    /**
     * Every branch binds itemCode. A null siteCode leaves all site conditions out. An empty,
     * non-null siteCode still adds the per-branch site conditions but skips the two trailing
     * transfer branches.
     */
    public StockCardDialog(Frame parent, String siteCode, String itemCode, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("Stock Card");
                
        // The first SELECT fixes the column labels and count for the whole union. Every later
        // branch must return exactly ten columns in this same order, or the UNION fails.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,DocumentDate 'Date' ");
        query.append("         ,SupplierName  'Item Type' ");
        query.append("         ,ReceiptNo 'Supplier/Customer' ");
        // Placeholder nulls in a branch keep later columns at their fixed positions.
        query.append("         ,null'Document #' ");
        query.append("         ,ReceivedQuantity 'In' ");
        query.append("         ,NULL 'Out' ");
        // The balance is never computed in SQL; format overwrites this column after loading.
        query.append("         ,NULL 'Balance' ");
        query.append("         ,PreparedBy 'User' ");
        
        // Without the view-cost right, the cost column is still emitted as NULL, so the union
        // keeps its ten columns.
        if(LoginInfo.hasRights("Item - View Cost"))
            query.append("         ,receiving.Price AS 'Cost' ");
        else
            query.append("         ,NULL AS 'Cost' ");
        
        // Receipts fill In (column 5) with the received quantity and leave Out empty.
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("    WHERE ItemCode = ? ");
        parameters.add(itemCode);
        // Only receipts from active receiving summaries count toward stock.
        query.append("     AND receivingsummary.status = 'A' ");
        if(siteCode != null)
        {
            // Each site condition and its value are added together, keeping the parameter list in
            // placeholder order across all branches.
            query.append("      AND SiteCode = ? ");
            parameters.add(siteCode);
        }
        query.append("    UNION ALL ");
        // Withdrawals fill Out (column 6) with the released quantity and carry the withdrawal
        // price in the cost position.
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,DocumentDate ");
        query.append("         ,CustomerName ");
        query.append("         ,withdrawalsummary.Remarks ");
        query.append("         ,documentNo ");
        query.append("         ,NULL ");
        query.append("         ,ReleasedQuantity ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawal.Price ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // The LEFT JOIN keeps withdrawals with no matching customer, showing a null party name
        // instead of dropping the row.
        query.append("     LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE ItemCode = ? ");
        parameters.add(itemCode);
        // Only ADJ withdrawals must be active. For TypeCode 'ADJ' with a non-'A' status the test
        // is 1 = false and the row is excluded; any other type gives 1 = 1 and is kept whatever
        // its status.
        query.append("     AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN withdrawalsummary.Status = 'A' ELSE 1 END)  ");
        if(siteCode != null)
        {
            query.append("      AND SiteCode = ? ");
            parameters.add(siteCode);
        }
        query.append("    UNION ALL ");
        // Withdrawal returns fill In with the returned quantity and are traced back to the
        // original withdrawal line for the item code.
        query.append("   SELECT withdrawalreturn.ReturnNo "); 
        query.append("         ,ReturnDate ");
        query.append("         ,CustomerName ");
        query.append("         ,Remarks ");
        query.append("         ,null ");
        query.append("         ,withdrawalreturndetail.Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,NULL ");
        query.append("     FROM withdrawalreturn ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        // An inner join is used here, so returns without a matching customer are left out.
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("    WHERE ItemCode = ? ");
        parameters.add(itemCode);
        // Only active returns count toward stock.
        query.append("     AND withdrawalreturn.status = 'A' ");
        if(siteCode != null)
        {
            query.append("      AND SiteCode = ? ");
            parameters.add(siteCode);
        }
        query.append("    UNION ALL ");
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,null ");
        query.append("         ,NULL ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,NULL ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode2 ");
        query.append("    WHERE ItemCode = ? ");
        parameters.add(itemCode);
        query.append("     and null ");
        if(siteCode != null)
        {
            query.append("      AND SiteCode1 = ? ");
            parameters.add(siteCode);
        }
        query.append("    UNION ALL ");
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,null ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,NULL ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("    WHERE ItemCode = ? ");
        parameters.add(itemCode);
        query.append("     and null ");
        if(siteCode != null)
        {
            query.append("      AND SiteCode2 = ? ");
            parameters.add(siteCode);
        }
              
        // These two branches are added only for a non-empty site code and always bind both
        // itemCode and siteCode.
        if(siteCode != null && !siteCode.isEmpty())
        {
            query.append("    UNION ALL ");
            // These aliases have no effect, because a UNION takes its column names from the first
            // SELECT.
            query.append("   SELECT transfer.transferNo 'System #' ");
            query.append("         ,transferDate 'Date' ");
            // The literal 'Transfer' fills the third column for these rows.
            query.append("         ,'Transfer' AS 'Item Type' ");
            query.append("         ,siteName 'Supplier/Customer' ");
            query.append("         ,null'Document #' ");
            // Transfers whose SiteCode2 is the given site count as In.
            query.append("         ,quantity 'In' ");
            query.append("         ,NULL 'Out' ");
            query.append("         ,NULL 'Balance' ");
            query.append("         ,PreparedBy 'User' ");
                           
            if(LoginInfo.hasRights("Item - View Cost"))
                query.append("         ,null AS 'Cost' ");
            else
                query.append("         ,NULL AS 'Cost' ");

            query.append("     FROM transfersummary ");
            query.append("     JOIN transfer ");
            query.append("       ON transfer.transferNo = transfersummary.transferNo ");
            query.append("     JOIN site ");
            query.append("       ON site.siteCode = transfersummary.siteCode2 ");
            query.append("    WHERE ItemCode = ? ");
            parameters.add(itemCode);
            // This binds the site as the transfer's second site, matching the siteCode2 join
            // above.
            query.append("      AND SiteCode2 = ? ");
            parameters.add(siteCode);
                    
            query.append("    UNION ALL ");
            query.append("   SELECT transfer.transferNo 'System #' ");
            query.append("         ,transferDate 'Date' ");
            query.append("         ,'Transfer' AS 'Item Type' ");
            query.append("         ,siteName 'Supplier/Customer' ");
            query.append("         ,null'Document #' ");
            query.append("         ,NULL 'In' ");
            // Transfers whose SiteCode1 is the given site count as Out.
            query.append("         ,quantity 'Out' ");
            query.append("         ,NULL 'Balance' ");
            query.append("         ,PreparedBy 'User' ");
            
            if(LoginInfo.hasRights("Item - View Cost"))
                query.append("         ,null AS 'Cost' ");
            else
                query.append("         ,NULL AS 'Cost' ");
            
            query.append("     FROM transfersummary ");
            query.append("     JOIN transfer ");
            query.append("       ON transfer.transferNo = transfersummary.transferNo ");
            query.append("     JOIN site ");
            query.append("       ON site.siteCode = transfersummary.siteCode1 ");
            query.append("    WHERE ItemCode = ? ");
            parameters.add(itemCode);
            // This binds the site as the transfer's first site, matching the siteCode1 join above.
            query.append("      AND SiteCode1 = ? ");
            parameters.add(siteCode);
        }

        // This sorts by the second column, the date, by position rather than name. Rows sharing a
        // date come back in no guaranteed order, which also affects the running balance.
        query.append(" ORDER BY 2 DESC ");
        
        System.out.println(query.toString());
    }  
    
    @Override
    protected void format()
    {
        // One renderer instance is shared by the In, Out, Balance and Cost columns.
        AmountRenderer amountRenderer = new AmountRenderer();
        
        // Only the number, date, party and reference columns get preferred widths; the rest keep
        // the table's sizing.
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.getColumnModel().getColumn(1).setPreferredWidth(130);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(200);
        
        // Indexes follow the union's column order: 1 Date, 5 In, 6 Out, 7 Balance and 9 Cost.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        
        // Starting at zero means the oldest row's balance equals its own movement. For rows read
        // bottom-up as In 10, Out 4, In 5, the balances written are 10, 6 and 11.
        double running = 0;
                
        // rows are sorted newest first, so the running balance is accumulated from the bottom up
        for(int i = table.getRowCount() - 1; i >= 0; i--)
        {
            // Null In or Out cells are skipped, so a row with neither simply repeats the previous
            // balance.
            if(table.getValueAt(i, 5) != null)
                running += Double.valueOf(table.getValueAt(i, 5).toString());
            if(table.getValueAt(i, 6) != null)
                running -= Double.valueOf(table.getValueAt(i, 6).toString());
            
            // This writes a Double into column 7, replacing the NULL loaded from SQL.
            table.setValueAt(running, i, 7);
        }
    }
}
