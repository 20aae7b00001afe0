/*
 * Runs the report forms against a fixed data set loaded from db/report-data.sql on top of the
 * reset database, and checks the rows each result table shows, the text of printed reports, the
 * clipboard after Copy and the stock card dialog. Helpers set dates and the site lookup on the
 * event dispatch thread and read cells by column header, so expectations are written as
 * space-joined lines. printed finds the shown JasperReports viewer, joins every text element of
 * every page with "|", and closes it. Several tests set a date or site and read the table without
 * pressing Filter, so those forms are expected to refresh on their own.
 */
package form.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Site;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

/** The reports on known receivings, sales, returns and a transfer (db/report-data.sql). */
public class ReportsTest {

    /**
     * Set by open from a report the test builds itself, and read by every helper.
     */
    private BaseForm form;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        EntityManager entityManager = TestSupport.factory.createEntityManager();
        entityManager.getTransaction().begin();
        try (Statement statement = entityManager.unwrap(Connection.class).createStatement()) {
            // The script is split at each semicolon followed by optional whitespace and a newline,
            // so no statement may hold such a sequence inside it; all statements run in one
            // transaction that is committed after the loop.
            for (String sql : new String(Files.readAllBytes(Paths.get("src/test/resources/db/report-data.sql"))).split(";\\s*\n")) {
                statement.execute(sql);
            }
        }
        entityManager.getTransaction().commit();
        // Login comes after the report data is committed.
        TestSupport.login("admin");
    }

    @After
    public void tearDown() throws Exception {
        // Every open window is disposed, including viewers and stock card dialogs that a test left
        // open.
        TestSupport.onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    private void open(BaseForm report, String title) throws Exception {
        TestSupport.onEdt(() -> {
            form = report;
            form.setVisible(true);
            form.setBaseTitle(title);
            form.setLocation(0, 25);
        });
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    private void date(String field, String date) throws Exception {
        JDateChooser chooser = TestSupport.named(form, field);
        // The text is parsed as yyyy-MM-dd outside the event thread; null clears the chooser.
        java.util.Date value = date == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(date);
        TestSupport.onEdt(() -> chooser.setDate(value));
    }

    private void site(String siteCode) throws Exception {
        BaseLookup lookup = TestSupport.named(form, "siteCodeFilter");
        // Found through the form's own entity manager, so the site code must exist in the loaded
        // data.
        Site site = form.getBaseEntityManager().find(Site.class, siteCode);
        TestSupport.onEdt(() -> lookup.setEntity(site));
    }

    /** The rows the table shows, the given columns separated by spaces, one line a row. */
    private String rows(String... columns) {
        return rows(TestSupport.named(form, "resultTable"), columns);
    }

    /**
     * Columns are looked up by header, so the argument order sets the order in each line;
     * getColumnIndex throws for an unknown header.
     */
    private static String rows(ResultSetTable table, String... columns) {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            StringBuilder line = new StringBuilder();
            for (String column : columns) {
                // Cells are appended as text, so a null cell shows as "null" and a double as
                // "4.0"; columns "Code", "In" on a row I-00001 with 21.0 give "I-00001 21.0".
                line.append(line.length() == 0 ? "" : " ").append(table.getValueAt(i, table.getColumnModel().getColumnIndex(column)));
            }
            lines.add(line.toString());
        }
        // Lines are joined without a trailing newline; an empty table gives "".
        return String.join("\n", lines);
    }

    /** The texts of the report the viewer shows, and closes the viewer. */
    private String printed() throws Exception {
        for (Window window : Window.getWindows()) {
            // Only a showing JFrame whose first content component is a JRViewer counts; the first
            // one found is used, and null is returned when none is showing.
            if (window.isShowing() && window instanceof JFrame && ((JFrame) window).getContentPane().getComponent(0) instanceof JRViewer) {
                // The viewer's controller is read from its viewerContext field by reflection to
                // reach the JasperPrint it shows.
                Field field = JRViewer.class.getDeclaredField("viewerContext");
                field.setAccessible(true);
                JasperPrint print = ((JRViewerController) field.get(((JFrame) window).getContentPane().getComponent(0))).getJasperPrint();
                StringBuilder text = new StringBuilder();
                for (JRPrintPage page : print.getPages()) {
                    for (JRPrintElement element : page.getElements()) {
                        if (element instanceof JRPrintText) {
                            // Each text is followed by "|", so texts A and B give "A|B|"; an empty
                            // text still adds its "|", as in "||4|" in the item movement print.
                            text.append(((JRPrintText) element).getFullText()).append("|");
                        }
                    }
                }
                window.dispose();
                return text.toString();
            }
        }
        return null;
    }

    private String clipboard() throws Exception {
        // Throws if the clipboard holds no string.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    public void inventoryCountsMovementsPerSitePrintsAndShowsTheStockCard() throws Exception {
        open(new Inventory(), "Inventory");
        click("filterButton");
        // Each expected End is In minus Out, e.g. I-00001 21 - 5 = 16.
        assertEquals("I-00002 4.0 1.0 3.0\nI-00001 21.0 5.0 16.0\nI-00003 5.0 2.0 3.0", rows("Code", "In", "Out", "End"));
        assertEquals("2.5 4.0\n6.0 9.0\n3.0 6.0", rows("End Price", "Latest"));
        site("01");
        click("filterButton");
        // For site 01, I-00001 shows 9 out against 5 for all sites; the extra 4 equals the out of
        // TR-000001 for site 01 in the item movement test.
        assertEquals("I-00002 4.0 1.0\nI-00001 21.0 9.0\nI-00003 0.0 0.0", rows("Code", "In", "Out"));

        click("printButton");
        String printed = printed();
        // The printed line for I-00001 shows 21 in, 9 out and 12 end, so the print follows the
        // site filter set before Print.
        assertTrue(printed, printed.startsWith("Inventory| - |Group|Code|") && printed.contains("|I-00001|Pipe A|1/2|0|21|9|12|PC|5|"));

        ResultSetTable table = TestSupport.named(form, "resultTable");
        // Row 1 is I-00001 in the order shown above.
        TestSupport.onEdt(() -> table.setRowSelectionInterval(1, 1));
        click("viewStockCardButton");
        // The dialog is the StockCardDialog owned by this form; get throws if none opened.
        Window card = Arrays.stream(Window.getWindows()).filter(window -> window instanceof StockCardDialog && window.getOwner() == form).findFirst().get();
        assertEquals("TR-000001\nRT01-000001\nDR01-000002\nRR01-000002\nDR01-000001\nRR01-000001", rows(TestSupport.<ResultSetTable>named(card, "table"), "System #"));
        assertTrue(rows(TestSupport.<ResultSetTable>named(card, "table"), "Item Type").startsWith("Transfer\n"));
        // No message was collected during filtering, printing or the stock card.
        assertEquals(List.of(), TestSupport.messages);
    }

    @Test
    public void receivingListsApprovedLinesAndCopiesWhatTheFilterShows() throws Exception {
        open(new Receiving(), "Receiving");
        click("filterButton");
        // Amount is quantity times price here, e.g. I-00002 4 × 2.5 = 10.
        assertEquals("RR01-000001 I-00001 10.0 50.0\nRR01-000001 I-00002 4.0 10.0\nRR01-000002 I-00001 10.0 70.0\nRR02-000001 I-00003 5.0 15.0",
                rows("Receiving #", "Code", "Quantity", "Amount"));
        JTextField filterField = TestSupport.named(form, "filterField");
        // "elbow" keeps the row described "Elbow", so the filter ignores case.
        TestSupport.onEdt(() -> filterField.setText("elbow"));
        click("filterButton");
        click("copyButton");
        // Copy gives a header line, then one tab-separated line for each shown row, with the date
        // in Timestamp form.
        assertEquals("Receiving #\tReceipt #\tDate\tSite\tSupplier\tCode\tDescription\tSpecs\tQuantity\tUnit\tPrice\tAmount\n"
                + "RR01-000001\tINV-100\t2024-01-10 00:00:00.0\tMain Site\tAcme Steel\tI-00002\tElbow\t1/2\t4.0\tPC\t2.5\t10.0", clipboard());

        TestSupport.onEdt(() -> filterField.setText(""));
        date("startDateField", "2024-02-01");
        site("02");
        // The start date and site 02 alone leave only RR02-000001, read without pressing Filter.
        assertEquals("RR02-000001 INV-102 Branch Acme Steel Pipe B 3.0", rows("Receiving #", "Receipt #", "Site", "Supplier", "Description", "Price"));
    }

    @Test
    public void deliveriesAreTheDrsWithTheirAmounts() throws Exception {
        open(new Deliveries(), "Deliveries");
        click("filterButton");
        // Delivery DR01-000002 with status N is listed as well as those with status A.
        assertEquals("DR01-000001 WS-1 Bob Hardware A 66.0\nDR01-000002 WS-2 Bob Hardware N 52.0\nDR02-000001 WS-3 Bob Hardware A 16.0",
                rows("DR #", "Ref #", "Customer", "Status", "Amount"));
        date("startDateField", "2024-02-01");
        site("01");
        assertEquals("DR01-000002 Main Site 52.0", rows("DR #", "Site", "Amount"));
    }

    @Test
    public void returnsAreTheApprovedOnesAndAnEmptyPeriodGivesAnEmptyTable() throws Exception {
        open(new Returns(), "Returns");
        click("filterButton");
        assertEquals("RT01-000001 DR01-000001 Bob Hardware I-00001 1.0 damaged", rows("Return #", "DR #", "Customer", "Code", "Quantity", "Remarks"));
        date("endDateField", "2024-01-31");
        ResultSetTable table = TestSupport.named(form, "resultTable");
        // An end date before the only return gives no rows, yet the table keeps all ten columns
        // and no message is collected.
        assertEquals(0, table.getRowCount());
        assertEquals(10, table.getColumnCount());
        assertEquals(List.of(), TestSupport.messages);
    }

    @Test
    public void actualCostWeighsTheApprovedReceivingsUpToTheDateAndNeedsViewCost() throws Exception {
        open(new ActualCost(), "Actual Cost");
        click("filterButton");
        // I-00001 weighs receivings of 10 for 50 and 10 for 70: (50 + 70) / 20 = 6.0; up to
        // January 31 only the first counts, 50 / 10 = 5.0, and I-00003 drops out.
        assertEquals("I-00002 2.5\nI-00001 6.0\nI-00003 3.0", rows("Code", "Actual Cost"));
        date("endDateField", "2024-01-31");
        assertEquals("I-00002 2.5\nI-00001 5.0", rows("Code", "Actual Cost"));

        TestSupport.login("clerk");
        click("filterButton");
        // As clerk, without reopening the form, every Actual Cost cell is null.
        assertEquals("I-00002 null\nI-00001 null", rows("Code", "Actual Cost"));
    }

    @Test
    public void itemMovementListsEachItemsInsAndOutsWithTransfersForASite() throws Exception {
        open(new ItemMovement(), "Item Movement");
        date("startDateField", "2024-02-01");
        date("endDateField", "2024-02-29");
        // Without a site, TR-000001 is not listed; with site 01 it appears with 4 out.
        assertEquals("I-00001 RR01-000002 10.0 null\nI-00001 DR01-000002 null 2.0\nI-00001 RT01-000001 1.0 null\nI-00002 DR01-000002 null 1.0\n"
                + "I-00003 RR02-000001 5.0 null\nI-00003 DR02-000001 null 2.0", rows("Code", "System #", "In", "Out"));
        site("01");
        assertEquals("I-00001 RR01-000002 Acme Steel INV-101 10.0 null\nI-00001 DR01-000002 Bob Hardware WS-2 null 2.0\n"
                + "I-00001 RT01-000001 Bob Hardware DR01-000001 1.0 null\nI-00001 TR-000001 Branch to branch null 4.0\nI-00002 DR01-000002 Bob Hardware WS-2 null 1.0",
                rows("Code", "System #", "Supplier/Customer", "Document #", "In", "Out"));

        TestSupport.onEdt(() -> ((JTextField) TestSupport.named(form, "filterField")).setText("TR-"));
        click("filterButton");
        click("printButton");
        // Only the transfer line is printed, its date as MM/dd/yyyy and its empty In giving "||".
        assertEquals("Item Movement|Code|Description|Specs|Date|System #|Supplier/Customer|Document #|In|Out|"
                + "I-00001|Pipe A|1/2|02/16/2024|TR-000001|Branch|to branch||4|", printed());
    }

    @Test
    public void stockCardOfAnItemCodedWithAQuoteListsItsReceiving() throws Exception {
        // The item code holds a single quote, doubled in the SQL text; the stock card must still
        // list its receiving.
        TestSupport.execute("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, ItemGroupCode, BuyUnit, UseUnit) VALUES ('I-O''1', 'O''Neil pipe', '1', 'PIPE', 'PC', 'PC')",
                "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount) VALUES ('RR01-000001', 'I-O''1', 2, 1, 2)");
        open(new Inventory(), "Inventory");
        click("filterButton");
        ResultSetTable table = TestSupport.named(form, "resultTable");
        // indexOf gives -1 if the code is missing, and setRowSelectionInterval would then throw.
        int row = Arrays.asList(rows("Code").split("\n")).indexOf("I-O'1");
        TestSupport.onEdt(() -> table.setRowSelectionInterval(row, row));
        click("viewStockCardButton");
        Window card = Arrays.stream(Window.getWindows()).filter(window -> window instanceof StockCardDialog && window.getOwner() == form).findFirst().get();
        assertEquals("RR01-000001 2.0", rows(TestSupport.<ResultSetTable>named(card, "table"), "System #", "In"));
        assertEquals(List.of(), TestSupport.messages);
    }

    private void minimum(String itemCode, int minimum) {
        TestSupport.execute("UPDATE item SET Minimum = " + minimum + " WHERE ItemCode = '" + itemCode + "'");
    }

    @Test
    public void inventoryBeginsWithTheStockBeforeThePeriodAndBelowMinimumCountsTheSitesTransfers() throws Exception {
        open(new Inventory(), "Inventory");
        site("01");
        date("startDateField", "2024-02-17");
        // Nothing moves at site 01 on or after 2024-02-17, so Beg equals End; I-00001 begins at
        // 12, the site 01 end without dates.
        assertEquals("I-00002 3.0 0.0 0.0 3.0\nI-00001 12.0 0.0 0.0 12.0\nI-00003 0.0 0.0 0.0 0.0", rows("Code", "Beg", "In", "Out", "End"));

        minimum("I-00001", 14);
        click("belowMinimumField");
        // I-00001, with 12 at site 01 under a minimum of 14, is the only row left.
        assertEquals("I-00001", rows("Code"));
    }

    @Test
    public void inventory07072022BeginsWithTheStockBeforeThePeriodAveragesEveryReceivingAndCountsTransfers() throws Exception {
        open(new Inventory07072022(), "Inventory");
        date("startDateField", "2024-02-01");
        // Beg + In - Out = End, e.g. I-00001 7 + 11 - 2 = 16; I-00003 has no stock before the
        // period, so its Beg Price is null.
        assertEquals("I-00002 4.0 0.0 1.0 3.0 2.5 2.5\nI-00001 7.0 11.0 2.0 16.0 5.0 6.0\nI-00003 0.0 5.0 2.0 3.0 null 3.0",
                rows("Code", "Beg", "In", "Out", "End", "Beg Price", "End Price"));

        minimum("I-00001", 14);
        site("01");
        // With the start date cleared, I-00001 again ends at 12 for site 01, under the minimum of
        // 14.
        date("startDateField", null);
        click("belowMinimumField");
        assertEquals("I-00001", rows("Code"));
    }

    @Test
    public void aDeliverySlipThatCannotBePrintedSaysSoAndEndsItsTransaction() throws Exception {
        EntityManager entityManager = TestSupport.factory.createEntityManager();
        // Runs on the event thread with the test's own entity manager; exactly one message is
        // expected and no transaction may be left active.
        TestSupport.onEdt(() -> report.ReportLoader.showDeliverySlipLX300(List.of("DR01-000001"), entityManager));
        assertEquals(1, TestSupport.messages.size());
        assertEquals(false, entityManager.getTransaction().isActive());
    }
}
