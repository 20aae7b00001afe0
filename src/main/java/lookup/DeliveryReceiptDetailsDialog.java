/*
 * Builds a ledger for one withdrawal number, with a row for the delivery, for any cash settlement,
 * for each return, for each payment and for each memo, and adds a running balance. The constructor
 * builds a five-part UNION ALL query and adds the same filter value once for each of its five
 * placeholders, in order. The base class's loadData runs the query and then calls format. format
 * sets the renderers, makes the transaction number the returned key and fills the Balance column.
 * Charges are positive and settlements negative, so each row's balance nets everything above it.
 */
package lookup;

import javax.persistence.EntityManager;

public class DeliveryReceiptDetailsDialog extends LookupDialog {
    
    public DeliveryReceiptDetailsDialog(java.awt.Frame parent, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Transaction List");

        // Column names come only from this first SELECT, so every later branch must keep the same
        // six columns in the same order.
        query.append("   SELECT DeliveryDate 'Date' ");
        query.append("         ,withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Ref #' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        // Line value is the price raised by three compounded percentages, plus a flat Direct1,
        // times the released quantity. For example, Price 100, Percentage1 0.10, the other
        // percentages 0, Direct1 5 and quantity 2 give (110 + 5) × 2 = 230.
        query.append("         ,SUM((withdrawal.Price * (1 + withdrawal.Percentage1) * (1 + withdrawal.Percentage2) * (1 + withdrawal.Percentage3) + withdrawal.Direct1) * ReleasedQuantity) 'Amount' ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        parameters.add(filter);
        // Lines with item code M-0001 are left out of both the delivery total and the cash row.
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT DeliveryDate 'Date' ");
        query.append("         ,withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Ref #' ");
        query.append("         ,'CASH PAYMENT' AS 'Details' ");
        // A cash-term delivery gets an offsetting negative row built from the summed
        // withdrawal.Amount, so it can net to zero in the running balance.
        query.append("         ,SUM(withdrawal.Amount) * -1 ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        parameters.add(filter);
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append("      AND withdrawalsummary.TermCode = 'CASH' ");
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        // Returns use the same line-value formula on the returned quantity, negated, with one row
        // per return number.
        query.append("   SELECT ReturnDate ");
        query.append("         ,withdrawalreturn.ReturnNo ");
        query.append("         ,withdrawalsummary.DocumentNo ");
        query.append("         ,'RETURN' ");
        query.append("         ,SUM((withdrawal.Price * (1 + withdrawal.Percentage1) * (1 + withdrawal.Percentage2) * (1 + withdrawal.Percentage3) + withdrawal.Direct1) * withdrawalreturndetail.Quantity * -1) 'Amount' ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        parameters.add(filter);
        query.append(" GROUP BY withdrawalreturn.ReturnNo ");
        query.append("UNION ALL ");
        query.append("   SELECT PaymentDate ");
        query.append("         ,paymentsummary.PaymentNo ");
        query.append("         ,paymentsummary.DocumentNo ");
        // Details lists the payment's distinct payment types as words, comma-joined and followed
        // by ' PAYMENT'. A payment with both M and C lines therefore shows both CASH and CHECK.
        query.append("         ,(SELECT CONCAT(GROUP_CONCAT(DISTINCT CASE PaymentType ");
        query.append("                                               WHEN 'M' THEN 'CASH' ");
        query.append("                                               WHEN 'C' THEN 'CHECK' ");
        query.append("                                               WHEN 'O' THEN 'ONLINE' ");
        query.append("                                               WHEN '0' THEN 'CARD STRAIGHT' ");
        query.append("                                               WHEN '3' THEN 'CARD 3 MOS.' ");
        query.append("                                               WHEN '6' THEN 'CARD 6 MOS.' ");
        query.append("                                                END), ' PAYMENT')"); 
        query.append("             FROM paymentdetails");
        query.append("            WHERE PaymentNo = paymentsummary.PaymentNo) ");
        // Payments are matched through payment.WithdrawalNo and negated, with one row per payment
        // number.
        query.append("         ,SUM(payment.PaidAmount) * -1 ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM paymentsummary ");
        query.append("     JOIN payment ");
        query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = payment.WithdrawalNo ");
        query.append("    WHERE payment.WithdrawalNo = ? ");
        parameters.add(filter);
        query.append(" GROUP BY payment.PaymentNo ");
        query.append("UNION ALL ");
        query.append("   SELECT MemoDate ");
        query.append("         ,memo.MemoNo ");
        // Memo rows put CREDIT or DEBIT, chosen by the memo number's first letter, in the Ref #
        // column and the memo text in Details. Their amount keeps the stored sign of
        // withdrawal.Amount, without the negation the other settlement rows get.
        query.append("         ,CASE WHEN LEFT(memo.MemoNo, 1) = 'C' THEN 'CREDIT' ELSE 'DEBIT' END ");
        query.append("         ,withdrawal.Memo ");
        query.append("         ,withdrawal.Amount ");
        query.append("         ,0.0 'Balance' ");
        query.append("     FROM memo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("    WHERE withdrawalsummary.WithdrawalNo = ? ");
        parameters.add(filter);
        // Rows sort by date, then by amount descending, so on a shared date positive charges come
        // before negative settlements.
        query.append(" ORDER BY 1, 5 DESC ");
    }

    @Override
    protected void format() {
        
        table.getColumnModel().getColumn(0).setCellRenderer(new renderer.DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new renderer.AmountRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new renderer.AmountRenderer());
        table.getColumnModel().getColumn(3).setPreferredWidth(250);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        // Enter or a double-click returns the Transaction # column instead of the date in column
        // 0.
        setPrimaryKeyIndex(1);
        
        double balance = 0;
        
        // running balance over the amount column
        for (int i = 0; i < table.getRowCount(); i++) {
            
            // Each row's amount is added in the table's current row order, and the cast expects
            // column 4 to hold Double values. For example, amounts 230, -230 and -50 give balances
            // 230, 0 and -50.
            balance += (double) table.getValueAt(i, 4);
            
            table.setValueAt(balance, i, 5);
        };
    }
}
