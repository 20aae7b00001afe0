/*
 * Loads the lookup dialogs that forms open for payments, receivings, requests and deliveries, over
 * fixed rows whose supplier and site codes contain quotes, and compares selected columns of the
 * loaded rows. The rows helper builds each dialog on a fresh entity manager on the EDT and keeps
 * it in the field. It fails if any message is shown.
 */
package lookup;

import static org.junit.Assert.assertEquals;

import entity.Request;

import java.util.List;
import java.util.function.Function;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

/** The lookup dialogs that a form opens itself, on a supplier, site and customer whose codes may hold a quote. */
public class LookupDialogTest {

    /**
     * Holds the dialog from the last rows call, so a test can inspect it afterwards.
     */
    private LookupDialog dialog;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        // The seeded rows are a receiving RR-1 at site 0'2 from supplier S-O'1 of 2 × 5 = 10, a
        // request RQ-1 between sites 02 and 01 for 3, and deliveries DR-1 at 01 worth 10 and DR-2
        // at 02 worth 20.
        TestSupport.execute(
                "INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc) VALUES ('PC', 'Piece')",
                "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Cost, SeriesCode) VALUES ('PIPE', 'Pipes', 1, 0, 'I-')",
                "INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, ItemGroupCode, BuyUnit, UseUnit) VALUES ('I-00001', 'Pipe A', '1/2', 'PIPE', 'PC', 'PC')",
                "INSERT INTO supplier (SupplierCode, SupplierName) VALUES ('S-O''1', 'O''Neil Steel')",
                "INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, Status, SiteCode, SupplierCode) VALUES ('RR-1', 'INV-1', '2024-01-10', 'A', '0''2', 'S-O''1')",
                "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount) VALUES ('RR-1', 'I-00001', 2, 5, 10)",
                "INSERT INTO requestsummary (RequestNo, RequestDate, SiteCode1, SiteCode2) VALUES ('RQ-1', '2024-01-11', '02', '01')",
                "INSERT INTO request (RequestNo, ItemCode, Quantity) VALUES ('RQ-1', 'I-00001', 3)",
                "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, DeliveryDate, Status, CustomerCode) VALUES ('DR-1', '01', '2024-01-12', 'A', 'C-0000'), ('DR-2', '02', '2024-01-13', 'A', 'C-0000')",
                "INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, Amount) VALUES ('DR-1', 'I-00001', 1, 10, 10), ('DR-2', 'I-00001', 2, 10, 20)");
    }

    /** The given columns of the rows the dialog made of the entity manager loads, separated by spaces, one line a row. */
    private String rows(Function<EntityManager, LookupDialog> dialogOf, int... columns) throws Exception {
        StringBuilder rows = new StringBuilder();
        TestSupport.onEdt(() -> {
            dialog = dialogOf.apply(TestSupport.factory.createEntityManager());
            dialog.loadData();
            for (int i = 0; i < dialog.table.getRowCount(); i++) {
                for (int column : columns) {
                    // The first listed column starts each row, preceded by a newline except on row
                    // 0; every other column is preceded by a space.
                    rows.append(column == columns[0] ? (i == 0 ? "" : "\n") : " ").append(dialog.table.getValueAt(i, column));
                }
            }
        });
        // A query error reported as a message fails the test here.
        assertEquals(List.of(), TestSupport.messages);
        return rows.toString();
    }

    @Test
    public void receivingsForPaymentOfASupplierWhoseCodeHasAQuote() throws Exception {
        // Columns 1 and 3 give the receiving number and its amount of 10.0 for the quoted supplier
        // code.
        assertEquals("RR-1 10.0", rows(entityManager -> new ReceivingForPaymentDialog(null, "S-O'1", null, entityManager), 1, 3));
    }

    @Test
    public void receivingSummariesOfASupplierAndSiteWhoseCodesHaveAQuote() throws Exception {
        // The quoted site and supplier codes both match RR-1.
        assertEquals("RR-1 10.0", rows(entityManager -> new ReceivingsummaryDialog(null, "0'2", "S-O'1", null, entityManager), 0, 3));
    }

    @Test
    public void requestsWithoutAFirstSiteAreThoseOfTheSecondSiteAndPickRequests() throws Exception {
        // The dialog gets no first site and site 02, lists RQ-1 with quantity 3.0, and works on
        // Request lines.
        assertEquals("RQ-1 3.0", rows(entityManager -> new RequestDialog(null, null, "02", entityManager), 1, 4));
        assertEquals(Request.class, dialog.getEntityClass());
    }

    @Test
    public void deliveriesOfACustomerAreThoseOfTheGivenSite() throws Exception {
        // DR-2 belongs to site 02, so only DR-1, worth 10.0, is listed.
        assertEquals("DR-1 10.0", rows(entityManager -> new WithdrawalsummaryDialog(null, "01", "C-0000", null, entityManager), 0, 3));
    }
}
