/*
 * Lists approved receivings one row per receiving line, in the chosen period and site, with
 * receipt number, supplier, item and quantity. Rows are ordered by date, then receiving number,
 * then line ID.
 */
package form.report;

import common.LoginInfo;

/**
 * Approved receivings of a period and site, line by line; the costs only with
 * "Item - View Cost".
 */
public class Receiving extends PeriodReport {

    @Override
    protected String getQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("  SELECT receivingsummary.ReceivingNo 'Receiving #' ").
           append("        ,receivingsummary.ReceiptNo 'Receipt #' ").
           append("        ,receivingsummary.ActualReceivedDate 'Date' ").
           append("        ,site.SiteName 'Site' ").
           append("        ,supplier.SupplierName 'Supplier' ").
           append("        ,item.ItemCode 'Code' ").
           append("        ,item.ItemDesc 'Description' ").
           append("        ,item.ItemSpecs 'Specs' ").
           append("        ,receiving.ReceivedQuantity 'Quantity' ").
           append("        ,item.BuyUnit 'Unit' ");
        // Without the right, both cost columns are NULL rather than dropped, so the table keeps
        // twelve columns and format's indexes 10 and 11 stay valid.
        if (LoginInfo.hasRights("Item - View Cost")) {
            sb.append("    ,receiving.Price 'Price' ,receiving.Amount 'Amount' ");
        } else {
            sb.append("    ,NULL 'Price' ,NULL 'Amount' ");
        }
        // ReceivingID as the last sort key keeps the lines of one receiving in ID order under the
        // same date and number.
        sb.append("    FROM receivingsummary ").
           append("    JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ").
           append("    JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ").
           append("    JOIN item ON item.ItemCode = receiving.ItemCode ").
           append("    JOIN site ON site.SiteCode = receivingsummary.SiteCode ").
           append("   WHERE receivingsummary.Status = 'A' ").
           append(filters("receivingsummary.ActualReceivedDate", "receivingsummary.SiteCode")).
           append("ORDER BY 3, 1, receiving.ReceivingID ");
        return sb.toString();
    }

    @Override
    protected void format() {
        // The indexes follow the select list: 2 is Date, 8 Quantity, 10 Price and 11 Amount, and
        // 6, Description, is widened.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(6).setPreferredWidth(200);
    }
}
