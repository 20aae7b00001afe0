/*
 * Lists one row per DR withdrawal, of any status, in the chosen period and site. Each row shows
 * the site, the terms and the remarks as Customer, and rows are ordered by date and number.
 */
package form.report;

/**
 * Deliveries (DR) of a period and site with their amounts, computed as
 * DeliveryReceiptDetailsDialog does.
 */
public class Deliveries extends PeriodReport {

    @Override
    protected String getQuery() {
        // Each line's price is raised by three compounded percentages, Direct1 is added, the
        // result is multiplied by the released quantity, and the lines are summed per DR. For
        // example, price 100 with percentages 10%, 0 and 0, direct 5 and quantity 2 gives (110 +
        // 5) × 2 = 230. Lines of item M-0001 are left out of the sum.
        return "  SELECT withdrawalsummary.DeliveryDate 'Date' " +
               "        ,withdrawalsummary.WithdrawalNo 'DR #' " +
               "        ,withdrawalsummary.DocumentNo 'Ref #' " +
               "        ,site.SiteName 'Site' " +
               "        ,withdrawalsummary.Remarks 'Customer' " +
               "        ,withdrawalsummary.TermCode 'Terms' " +
               "        ,withdrawalsummary.Status 'Status' " +
               "        ,SUM((withdrawal.Price * (1 + withdrawal.Percentage1) * (1 + withdrawal.Percentage2) * (1 + withdrawal.Percentage3) + withdrawal.Direct1) * withdrawal.ReleasedQuantity) 'Amount' " +
               "    FROM withdrawalsummary " +
               "    JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo " +
               "    JOIN site ON site.SiteCode = withdrawalsummary.SiteCode " +
               "   WHERE withdrawalsummary.TypeCode = 'DR' " +
               "     AND withdrawal.ItemCode <> 'M-0001' " +
               filters("withdrawalsummary.DeliveryDate", "withdrawalsummary.SiteCode") +
               "GROUP BY withdrawalsummary.WithdrawalNo " +
               "ORDER BY 1, 2 ";
    }

    @Override
    protected void format() {
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(4).setPreferredWidth(200);
    }
}
