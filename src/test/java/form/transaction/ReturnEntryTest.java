package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Customer;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawalreturn;

import java.awt.Window;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JTable;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class ReturnEntryTest {

    private ReturnEntry form;

    static void sql(String... statements) {
        EntityManager entityManager = TestSupport.factory.createEntityManager();
        entityManager.getTransaction().begin();
        for (String statement : statements) {
            entityManager.createNativeQuery(statement).executeUpdate();
        }
        entityManager.getTransaction().commit();
    }

    /** Two items, and an approved sale DR01-000001 of 5 and 4 of them at site 01. */
    static void insertItemsAndSale() {
        sql("INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc) VALUES ('PC', 'Piece')",
            "INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory) VALUES ('PIPE', 'Pipes', 1)",
            "INSERT INTO item (ItemCode, ItemDesc, ItemGroupCode, BuyUnit) VALUES ('I-00001', 'Pipe A', 'PIPE', 'PC'), ('I-00002', 'Pipe B', 'PIPE', 'PC')",
            "INSERT INTO withdrawalsummary (WithdrawalNo, SiteCode, TypeCode, TermCode, CustomerCode, PreparedBy, Status, DocumentDate, DeliveryDate)"
            + " VALUES ('DR01-000001', '01', 'DR', 'CASH', 'C-0000', 'admin', 'A', NOW(), NOW())",
            "INSERT INTO withdrawal (WithdrawalNo, ItemCode, Seq, ReleasedQuantity, Price, Amount, SiteCodeDetail)"
            + " VALUES ('DR01-000001', 'I-00001', 1, 5, 10, 50, '01'), ('DR01-000001', 'I-00002', 2, 4, 10, 40, '01')");
    }

    /** The "Available" column of ItemDialog for the item at the site. */
    static Object available(String site, String itemCode) throws Exception {
        Object[] result = new Object[1];
        TestSupport.onEdt(() -> {
            ItemDialog dialog = new ItemDialog(null, site, "NORMAL", TestSupport.factory.createEntityManager());
            dialog.loadData();
            JTable table = TestSupport.named(dialog, "table");
            for (int row = 0; row < table.getRowCount(); row++) {
                if (itemCode.equals(table.getValueAt(row, 0))) {
                    result[0] = table.getValueAt(row, 6);
                }
            }
            dialog.dispose();
        });
        return result[0];
    }

    /** Closes the report window of that name; false when none was shown. */
    static boolean closeReport(String name) throws Exception {
        boolean shown = false;
        for (Window window : Window.getWindows()) {
            if (window instanceof JFrame && window.isShowing() && name.equals(((JFrame) window).getTitle())) {
                shown = true;
                TestSupport.onEdt(window::dispose);
            }
        }
        return shown;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        insertItemsAndSale();
        TestSupport.onEdt(() -> {
            form = new ReturnEntry();
            form.setVisible(true);
            form.setBaseTitle("Return");
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(() -> form.dispose());
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /** Adds a line through the lookup's row and types its quantity into the column. */
    static void addLine(java.awt.Container form, int lookupRow, int column, double quantity) throws Exception {
        TestSupport.lookupRow = lookupRow;
        TestSupport.click(form, "addDetailButton");
        JTable table = TestSupport.named(form, "detailTable");
        TestSupport.onEdt(() -> table.setValueAt(quantity, table.getRowCount() - 1, column));
    }

    private void addLine(int lookupRow, double quantity) throws Exception {
        addLine(form, lookupRow, 3, quantity);
    }

    private void addHeader() throws Exception {
        click("addButton");
        TestSupport.onEdt(() -> {
            ((BaseLookup) TestSupport.named(form, "siteCodeField")).setEntity(form.getBaseEntityManager().find(Site.class, "01"));
            ((BaseLookup) TestSupport.named(form, "customerCodeField")).setEntity(form.getBaseEntityManager().find(Customer.class, "C-0000"));
        });
    }

    private Withdrawalreturn stored(String returnNo) {
        return TestSupport.stored(Withdrawalreturn.class, returnNo);
    }

    @Test
    public void returnOfTwoLinesSavesApprovesPrintsAndCountsInStockOnceApproved() throws Exception {
        addHeader();
        addLine(0, 2);
        addLine(1, 1);
        click("saveButton");
        Withdrawalreturn saved = stored("RT01-000001");
        assertEquals('N', saved.getStatus());
        assertEquals(2, saved.getWithdrawalreturndetailList().size());
        assertEquals(-5.0, available("01", "I-00001"));

        click("approveButton");
        assertEquals("RT01-000001 has been approved.", TestSupport.messages.get(0));
        assertEquals('A', stored("RT01-000001").getStatus());
        assertEquals(-3.0, available("01", "I-00001"));
        assertEquals(-3.0, available("01", "I-00002"));

        click("printButton");
        assertTrue(closeReport("ReturnForm"));
    }

    @Test
    public void editAddsALineAndDeleteRemovesTheReturn() throws Exception {
        addHeader();
        addLine(0, 2);
        click("saveButton");
        click("editButton");
        addLine(1, 3);
        click("saveButton");
        assertEquals(2, stored("RT01-000001").getWithdrawalreturndetailList().size());

        click("deleteButton");
        assertNull(stored("RT01-000001"));
        assertEquals(0L, TestSupport.factory.createEntityManager().createQuery("SELECT COUNT(d) FROM Withdrawalreturndetail d").getSingleResult());
    }

    @Test
    public void returnWithoutLinesIsRefused() throws Exception {
        addHeader();
        click("saveButton");
        assertEquals("Record must have at least one detail.", TestSupport.messages.get(0));
        addLine(0, 2);
        click("saveButton");
        assertEquals(1, stored("RT01-000001").getWithdrawalreturndetailList().size());
    }

    @Test
    public void saleWithAReturnCannotBeDeleted() throws Exception {
        sql("INSERT INTO withdrawalreturn (ReturnNo, SiteCode, CustomerCode, Status) VALUES ('RT01-000001', '01', 'C-0000', 'N')",
            "INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) VALUES ('RT01-000001', 1, 2)");
        SalesEntry[] sales = new SalesEntry[1];
        TestSupport.onEdt(() -> {
            sales[0] = new SalesEntry(TestSupport.factory.createEntityManager().find(Transactiontype.class, "DR"));
            sales[0].setVisible(true);
            sales[0].setBaseTitle("Sales");
        });
        TestSupport.click(sales[0], "filterButton");
        JTable table = TestSupport.named(sales[0], "summaryTable");
        TestSupport.onEdt(() -> table.setRowSelectionInterval(0, 0));
        TestSupport.click(sales[0], "deleteButton");
        assertEquals("Cannot delete the withdrawal due to dependency of returns.", TestSupport.messages.get(0));
        assertEquals(2L, TestSupport.factory.createEntityManager().createQuery("SELECT COUNT(w) FROM Withdrawal w").getSingleResult());
        TestSupport.onEdt(sales[0]::dispose);
    }
}
