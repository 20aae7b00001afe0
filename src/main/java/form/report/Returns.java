/*
 * Defines the SQL for a report of approved returns, with one row per returned item line joined to
 * its DR, item, customer and site. It also sets how the result table shows the date, quantity and
 * description columns.
 */
package form.report;

/**
 * Approved returns of a period and site, line by line, with the DR each line
 * came back from.
 */
public class Returns extends PeriodReport {

    @Override
    protected String getQuery() {
        // Only returns with status A are selected. The text from filters, given the return date
        // and site columns, goes right after that condition and before ORDER BY, so it must read
        // as further conditions or be empty. ORDER BY 1, 2 sorts by Date and then by Return #.
        return "  SELECT withdrawalreturn.ReturnDate 'Date' " +
               "        ,withdrawalreturn.ReturnNo 'Return #' " +
               "        ,withdrawal.WithdrawalNo 'DR #' " +
               "        ,site.SiteName 'Site' " +
               "        ,customer.CustomerName 'Customer' " +
               "        ,item.ItemCode 'Code' " +
               "        ,item.ItemDesc 'Description' " +
               "        ,item.ItemSpecs 'Specs' " +
               "        ,withdrawalreturndetail.Quantity 'Quantity' " +
               "        ,withdrawalreturn.Remarks 'Remarks' " +
               "    FROM withdrawalreturn " +
               "    JOIN withdrawalreturndetail ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo " +
               "    JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID " +
               "    JOIN item ON item.ItemCode = withdrawal.ItemCode " +
               "    JOIN customer ON customer.CustomerCode = withdrawalreturn.CustomerCode " +
               "    JOIN site ON site.SiteCode = withdrawalreturn.SiteCode " +
               "   WHERE withdrawalreturn.Status = 'A' " +
               filters("withdrawalreturn.ReturnDate", "withdrawalreturn.SiteCode") +
               "ORDER BY 1, 2 ";
    }

    @Override
    protected void format() {
        // These indexes follow the SELECT list: 0 is Date, 8 is Quantity and 6 is Description.
        // Reordering the query's columns means changing these numbers.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(6).setPreferredWidth(200);
    }
}
