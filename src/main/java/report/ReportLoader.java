/*
 * Fills compiled JasperReports templates taken from report/ on the classpath. The result is shown
 * in the viewer panel, exported to PDF, or printed as plain text. Public show methods build a
 * parameter map for one document and delegate to a private loader, which takes its JDBC connection
 * from the EntityManager. When no transaction is active, the loader opens one just for the fill
 * and rolls it back afterwards, so a caller's own transaction is left untouched. Many show methods
 * catch failures and show them in a message dialog; others let JRException or IOException reach
 * the caller.
 */
package report;

import common.LoginInfo;

import control.JasperViewPanel;

import entity.Site;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportLoader {

    /**
     * Fills the report from the rows of a Swing table model instead of the database, with no
     * report parameters.
     */
    public static void loadReport(String reportName, TableModel model) throws JRException {
        loadReport(reportName, model, null);
    }

    /**
     * Report fields are read from the model's columns. The map may be null, as the two-argument
     * overload passes it.
     */
    public static void loadReport(String reportName, TableModel model, HashMap map) throws JRException {
        // getSystemResourceAsStream uses the system class loader, so templates must sit on the
        // application classpath under report/.
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                new JRTableModelDataSource(model));
        JasperViewPanel.viewReport(jasperPrint);
    }

    /**
     * A limit of -1 means the report is shown exactly as filled, with no switch to the Full
     * variant.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        loadReport(reportName, map, entityManager, -1);
    }

    private static void loadReport(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
        boolean beganTransaction = false;
        // The connection is unwrapped inside a transaction. Only a transaction begun here is
        // rolled back, so an open transaction belonging to a caller keeps running.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        // A copy limit of 0 is treated as 1, so any multi-page result switches variant. Negative
        // limits skip the check entirely.
        if (pages == 0) {
            pages++;
        }
        
        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                    entityManager.unwrap(Connection.class));

            // More pages than the given limit: switch to the "Full" variant of the report
            if (pages > 0 && jasperPrint.getPages().size() > pages) {
                // For example, showVoucher passes 2, so a Voucher fill of 3 pages is discarded and
                // VoucherFull is filled with the same parameters.
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full.jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                        entityManager.unwrap(Connection.class));
            }
            
            JasperViewPanel.viewReport(jasperPrint);
        } finally {
            // The rollback also runs when loading or filling throws, so no transaction opened here
            // stays active.
            if (beganTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Writes the filled report to <tmpdir>/<reportName>.pdf, replacing any earlier export of the
     * same report, and returns that file. The map must be non-null because a parameter is added to
     * it.
     */
    public static File getPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        File file = null;
        // Sets the SUBREPORT_DIR parameter to report/, the same folder the main templates are
        // loaded from.
        map.put("SUBREPORT_DIR", "report/");
        String temp = System.getProperty("java.io.tmpdir");
        boolean beganTransaction = false;

        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            beganTransaction = true;
        }

        try {
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map,
                    entityManager.unwrap(Connection.class));

            JasperExportManager.exportReportToPdfFile(jasperPrint, temp + "/" + reportName + ".pdf");

            file = new File(temp + "/" + reportName + ".pdf");
        } finally {
            if (beganTransaction) {
                entityManager.getTransaction().rollback();
            }
        }

        return file;
    }

    /**
     * Exports the filled report to a temporary text file and sends it to the default printer.
     * Every exception, including a missing template or no default printer, is shown in a dialog
     * instead of being thrown.
     */
    private static void printReportLX300(String reportName, HashMap map, EntityManager entityManager) {
        boolean beganTransaction = false;

        try {
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                beganTransaction = true;
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

            File file = File.createTempFile("temp", ".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // The page is mapped onto a character grid whose cells are 5 by 17 report units; this
            // sets how many columns and lines each printed page gets.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 17f);
            exporter.exportReport();

            printFile(file);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        } finally {
            if (beganTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * AUTOSENSE lets the print service work out the document format from the bytes. The file is
     * deleted only after the try block has closed the stream; if printing throws, the delete is
     * skipped.
     */
    private static void printFile(File file) throws PrintException, IOException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        // Returns null when the system has no default printer.
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        DocPrintJob job = printService.createPrintJob();
        try (FileInputStream fis = new FileInputStream(file)) {
            Doc doc = new SimpleDoc(fis, flavor, null);
            job.print(doc, pras);
        }
        file.delete();
    }

    public static void showPurchaseOrder(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);
            loadReport("PurchaseOrder", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showSalesInvoice(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            // The logo is read from report/logo.png on the classpath and passed as an image.
            // Parameter keys are case-sensitive, so "logo" here and "Logo" in the receipt methods
            // must match each template's parameter name.
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("SalesInvoice", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Only JRException is caught here, so a failure reading the logo reaches the caller as an
     * IOException.
     */
    public static void showDeliveryReceipt(String withdrawalNo, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

            // Numbers starting with DR, such as DR1001, use the delivery receipt template; any
            // other number uses the production issuance template.
            if (withdrawalNo.startsWith("DR")) {
                loadReport("DeliveryReceipt", map, entityManager);
            } else {
                loadReport("ProductionIssuance", map, entityManager);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showReturnForm(String returnNo, Site site, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            // The site's return-copy count becomes the page limit; a count of 0 behaves as 1.
            loadReport("ReturnForm", map, entityManager, site.getReturnCopy().shortValue());
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
 
    /**
     * Lets JRException and IOException reach the caller, so the caller must report any failure
     * itself.
     */
    public static void showOfficialReceipt(String receiptNo, EntityManager entityManager) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("receiptNo", receiptNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        loadReport("OfficialReceipt", map, entityManager);
    }

    public static void showAcknowledgementReceipt(String receiptNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Rows come from the table model; begin and end are passed to the template only as parameters.
     */
    public static void showInventoryReport(Date begin, Date end, TableModel model) throws JRException {
        HashMap map = new HashMap();
        map.put("begin", begin);
        map.put("end", end);
        loadReport("Inventory", model, map);
    }

    public static void showItemMovementReport(TableModel model) throws JRException {
        loadReport("ItemMovement", model);
    }

    /**
     * The whole list of withdrawal numbers is passed as a single parameter value.
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * printReportLX300 catches and shows its own errors, so this catch receives nothing from it.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip", map, entityManager);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a statement for one customer between two dates, signed with the logged-in user's
     * name. The other overload fills the same template by statement number instead.
     */
    public static void showStatementOfAccount(String customerCode, Date fromDate, Date toDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("preparedBy", LoginInfo.getUser().toString());
            loadReport("StatementOfAccount", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showChecklist(String receivingNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);
        loadReport("Checklist", map, entityManager);
    }

    public static void showReceivingReport(String receivingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("receivingNo", receivingNo);
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("ReceivingReport", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showTransfers(String transferNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);
        loadReport("Transfer", map, entityManager);
    }

    /**
     * Uses the same template as the customer-and-date overload, but sets only statementNo.
     */
    public static void showStatementOfAccount(String statementNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);
        loadReport("StatementOfAccount", map, entityManager);
    }

    public static void showAging(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("Aging", map, entityManager);
    }

    /**
     * The list of receiving IDs is passed as one parameter value under the key receivingID.
     */
    public static void showLabel(List list, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingID", list);
        loadReport("Label", map, entityManager);
    }

    public static void showRequest(String requestNo, EntityManager entityManager) throws JRException  {
        HashMap map = new HashMap();
        map.put("requestNo", requestNo);
        loadReport("Request", map, entityManager);
    }

    public static void showMemo(String memoNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("Memo", map, entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showCounter(String counterNo, Site site, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            // The site's counter-copy count sets the page limit, in the same way as in
            // showReturnForm.
            loadReport("Counter", map, entityManager, site.getCounterCopy().shortValue());
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showVoucher(String paymentNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            // Unlike the site-based limits, the voucher always uses a fixed limit of two pages.
            loadReport("Voucher", map, entityManager, 2);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showPaymentVoucher(String paymentNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
             loadReport("PaymentVoucher", map, entityManager);
         }
         catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        } 
    }
    
     public static void showItemList(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            // An empty map leaves every template parameter at the default value defined in the
            // template.
            loadReport("ItemList", map,entityManager);
         }
         catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        } 
    }
}
