/*
 * Lists a weighted cost for each active item over its approved receivings dated up to the As of
 * date, or today when that field is empty. The site and beginning filters are hidden, so only the
 * end date feeds the query.
 */
package form.report;

import common.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Per item, the cost weighted by the approved receivings up to a date (today
 * when none is chosen), as Inventory's End Price; shown only with "Item - View Cost".
 */
public class ActualCost extends PeriodReport {

    public ActualCost() {
        siteLabel.setVisible(false);
        siteCodeFilter.setVisible(false);
        startLabel.setVisible(false);
        startDateField.setVisible(false);
        endLabel.setText("As of:");
    }

    @Override
    protected String getQuery() {
        Date date = endDateField.getDate() != null ? endDateField.getDate() : new Date();
        // The cost is total amount over total quantity: receivings of 10 for 1000 and 30 for 3600
        // give 4600 / 40 = 115. Without the right, a NULL column keeps the column count at six, so
        // format's index 5 still exists. Items with no such receiving are left out by the inner
        // joins.
        return "  SELECT itemgroup.ItemGroupDesc 'Group' " +
               "        ,item.ItemCode 'Code' " +
               "        ,item.ItemDesc 'Description' " +
               "        ,item.ItemSpecs 'Specs' " +
               "        ,item.BuyUnit 'Unit' " +
               (LoginInfo.hasRights("Item - View Cost") ? "    ,SUM(receiving.Amount) / SUM(receiving.ReceivedQuantity) 'Actual Cost' " : "    ,NULL 'Actual Cost' ") +
               "    FROM item " +
               "    JOIN itemgroup ON itemgroup.ItemGroupCode = item.ItemGroupCode " +
               "    JOIN receiving ON receiving.ItemCode = item.ItemCode " +
               "    JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo " +
               "   WHERE item.Status = 'A' " +
               "     AND receivingsummary.Status = 'A' " +
               "     AND DATE(receivingsummary.ActualReceivedDate) <= DATE('" + new SimpleDateFormat("yyyy-MM-dd").format(date) + "') " +
               "GROUP BY item.ItemCode " +
               "ORDER BY 1, 3, 4 ";
    }

    @Override
    protected void format() {
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(2).setPreferredWidth(200);
    }
}
