/*
 * Builds an item ledger for a period and site as one union of movements. Each branch yields the
 * item code, date, number, counterparty, document and an In or Out quantity, and the result is
 * joined to item for description and specs. Print sends the rows the table currently shows to
 * ReportLoader.
 */
package form.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import report.ReportLoader;

/**
 * The movements in and out of each item over a period and site, read as
 * StockCardDialog's union reads them: approved receivings and returns in,
 * withdrawals out (adjustments once approved), and, for a site, transfers.
 */
public class ItemMovement extends PeriodReport {

    public ItemMovement() {
        // The base keeps Print hidden; this report shows it and wires it to the handler below.
        printButton.setVisible(true);
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // The filtered model holds the rows left after the filter field, not every row loaded;
            // any failure is shown as a message.
            ReportLoader.showItemMovementReport(resultTable.getFilteredModel());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    @Override
    protected String getQuery() {
        StringBuilder sb = new StringBuilder();
        // The outer select takes its columns from the first branch, so each later branch must give
        // the same seven values in the same order, with NULL for the unused quantity. For
        // withdrawals of type ADJ the condition becomes Status = 'A', which is 1 only when
        // approved; any other type gives 1. So unapproved adjustments drop out, while other
        // withdrawals count at any status. Returns show the withdrawal number as the document.
        sb.append("  SELECT m.ItemCode 'Code', item.ItemDesc 'Description', item.ItemSpecs 'Specs', m.MoveDate 'Date' ").
           append("        ,m.SystemNo 'System #', m.Name 'Supplier/Customer', m.DocumentNo 'Document #', m.QtyIn 'In', m.QtyOut 'Out' ").
           append("    FROM ( ").
           append("  SELECT receiving.ItemCode, receivingsummary.ActualReceivedDate MoveDate, receivingsummary.ReceivingNo SystemNo ").
           append("        ,supplier.SupplierName Name, receivingsummary.ReceiptNo DocumentNo, receiving.ReceivedQuantity QtyIn, NULL QtyOut ").
           append("    FROM receivingsummary ").
           append("    JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ").
           append("    JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ").
           append("   WHERE receivingsummary.Status = 'A' ").
           append(filters("receivingsummary.ActualReceivedDate", "receivingsummary.SiteCode")).
           append("UNION ALL ").
           append("  SELECT withdrawal.ItemCode, withdrawalsummary.DeliveryDate, withdrawalsummary.WithdrawalNo ").
           append("        ,customer.CustomerName, withdrawalsummary.DocumentNo, NULL, withdrawal.ReleasedQuantity ").
           append("    FROM withdrawalsummary ").
           append("    JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ").
           append("    LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ").
           append("   WHERE 1 = (CASE WHEN withdrawalsummary.TypeCode = 'ADJ' THEN withdrawalsummary.Status = 'A' ELSE 1 END) ").
           append(filters("withdrawalsummary.DeliveryDate", "withdrawalsummary.SiteCode")).
           append("UNION ALL ").
           append("  SELECT withdrawal.ItemCode, withdrawalreturn.ReturnDate, withdrawalreturn.ReturnNo ").
           append("        ,customer.CustomerName, withdrawal.WithdrawalNo, withdrawalreturndetail.Quantity, NULL ").
           append("    FROM withdrawalreturn ").
           append("    JOIN withdrawalreturndetail ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ").
           append("    JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ").
           append("    JOIN customer ON customer.CustomerCode = withdrawalreturn.CustomerCode ").
           append("   WHERE withdrawalreturn.Status = 'A' ").
           append(filters("withdrawalreturn.ReturnDate", "withdrawalreturn.SiteCode"));
        // Transfers are added only when a site is chosen. The first branch counts rows whose
        // SiteCode2 is that site as In and names them after SiteCode1; the second counts rows
        // whose SiteCode1 is that site as Out and names them after SiteCode2. WHERE 1 = 1 lets the
        // leading AND from filters attach.
        if (getSiteCode() != null) {
            sb.append("UNION ALL ").
               append("  SELECT transfer.ItemCode, transfersummary.TransferDate, transfersummary.TransferNo ").
               append("        ,site.SiteName, transfersummary.Remarks, transfer.Quantity, NULL ").
               append("    FROM transfersummary ").
               append("    JOIN transfer ON transfer.TransferNo = transfersummary.TransferNo ").
               append("    JOIN site ON site.SiteCode = transfersummary.SiteCode1 ").
               append("   WHERE 1 = 1 ").
               append(filters("transfersummary.TransferDate", "transfersummary.SiteCode2")).
               append("UNION ALL ").
               append("  SELECT transfer.ItemCode, transfersummary.TransferDate, transfersummary.TransferNo ").
               append("        ,site.SiteName, transfersummary.Remarks, NULL, transfer.Quantity ").
               append("    FROM transfersummary ").
               append("    JOIN transfer ON transfer.TransferNo = transfersummary.TransferNo ").
               append("    JOIN site ON site.SiteCode = transfersummary.SiteCode2 ").
               append("   WHERE 1 = 1 ").
               append(filters("transfersummary.TransferDate", "transfersummary.SiteCode1"));
        }
        // Rows are sorted by item code, then date, then system number; the inner join to item
        // drops any movement whose item code is not found.
        sb.append("         ) m ").
           append("    JOIN item ON item.ItemCode = m.ItemCode ").
           append("ORDER BY 1, 4, 5 ");
        return sb.toString();
    }

    @Override
    protected void format() {
        // Index 3 is Date and indexes 7 and 8 are the In and Out quantities, matching the outer
        // select list.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
