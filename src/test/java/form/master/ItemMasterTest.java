/*
 * Exercises the item master form end to end: adding, editing and deleting items, refusing
 * incomplete or in-use items, hiding the cost column by right, closing its entity manager, and
 * uploading workbooks through the file chooser. setUp seeds a unit and a group with the "I-"
 * series, and new items are numbered I-00001, I-00002 and so on in save order. Chooser dialogs are
 * answered from a Swing Timer that polls the open windows.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import entity.Item;
import entity.Itemgroup;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Series;
import entity.Site;
import entity.Supplier;
import entity.Transactiontype;
import entity.Unitofmeasure;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import lookup.BaseLookup;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import panel.ItemPanel;

import support.TestSupport;

public class ItemMasterTest {

    private ItemMaster form;
    private Itemgroup group;
    private Unitofmeasure unit;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        // Seeds the PC unit and the PIPE group on a separate entity manager. The group takes the
        // "I-" series, which the reset database already holds, and that series gives the item
        // codes used below.
        EntityManager entityManager = TestSupport.factory.createEntityManager();
        entityManager.getTransaction().begin();
        unit = new Unitofmeasure();
        unit.setUnitOfMeasureCode("PC");
        unit.setUnitOfMeasureDesc("Piece");
        group = new Itemgroup();
        group.setItemGroupCode("PIPE");
        group.setItemGroupDesc("Pipes");
        group.setSeriesCode(entityManager.find(Series.class, "I-"));
        entityManager.persist(unit);
        entityManager.persist(group);
        entityManager.getTransaction().commit();
        TestSupport.onEdt(() -> {
            form = new ItemMaster(false);
            form.setVisible(true);
            form.setBaseTitle("Item");
        });
        // Re-reads both entities through the form's own entity manager, so fill hands the lookups
        // the instances that the form saves with.
        group = form.getBaseEntityManager().find(Itemgroup.class, "PIPE");
        unit = form.getBaseEntityManager().find(Unitofmeasure.class, "PC");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(() -> form.dispose());
    }

    private void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    private void fill(String description) throws Exception {
        // Sets group, buying unit and description on the item panel. The unit is set even when the
        // description is empty, so a test can leave out a single field.
        ItemPanel panel = TestSupport.named(form, "itemPanel");
        TestSupport.onEdt(() -> {
            ((BaseLookup) TestSupport.named(panel, "itemGroupCodeField")).setEntity(group);
            ((BaseLookup) TestSupport.named(panel, "buyUnitField")).setEntity(unit);
            ((JTextField) TestSupport.named(panel, "itemDescField")).setText(description);
        });
    }

    private void select(int row) throws Exception {
        JTable table = TestSupport.named(form, "itemTable");
        TestSupport.onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    private Item stored(String code) {
        return TestSupport.stored(Item.class, code);
    }

    @Test
    public void addEditAndDeleteItems() throws Exception {
        click("addButton");
        fill("Pipe A");
        click("saveButton");
        click("addButton");
        fill("Pipe B");
        click("saveButton");
        // The first save took I-00001 and the second took I-00002.
        assertEquals("Pipe A", stored("I-00001").getItemDesc());
        assertEquals("Pipe B", stored("I-00002").getItemDesc());

        // Row 0 is expected to be Pipe A and row 1 Pipe B, in code order.
        select(0);
        click("editButton");
        TestSupport.onEdt(() -> ((JTextField) TestSupport.named(form, "itemDescField")).setText("Pipe A2"));
        click("saveButton");
        assertEquals("Pipe A2", stored("I-00001").getItemDesc());

        select(1);
        click("deleteButton");
        assertNull(stored("I-00002"));
        assertTrue(TestSupport.messages.contains("Record deleted."));
    }

    @Test
    public void itemWithoutGroupOrDescriptionIsRefusedAndTakesNoNumber() throws Exception {
        click("addButton");
        // The first save has a description but no group. The second has a group but an empty
        // description. Both are refused.
        TestSupport.onEdt(() -> ((JTextField) TestSupport.named(form, "itemDescField")).setText("Pipe A"));
        click("saveButton");
        fill("");
        click("saveButton");
        assertEquals(Arrays.asList("Item Group is required.", "Item Description is required."), TestSupport.messages);
        fill("Pipe A");
        click("saveButton");
        // The item saved after two refusals still takes I-00001, so the refused saves used up no
        // number.
        assertEquals("Pipe A", stored("I-00001").getItemDesc());
    }

    @Test
    public void itemUsedInAReceivingIsNotDeleted() throws Exception {
        click("addButton");
        fill("Pipe A");
        click("saveButton");
        select(0);
        // The receiving is written through a separate entity manager, so the form only finds out
        // about it when it checks for deletion.
        EntityManager entityManager = TestSupport.factory.createEntityManager();
        entityManager.getTransaction().begin();
        Receivingsummary receivingsummary = new Receivingsummary();
        receivingsummary.setReceivingNo("RR01-000001");
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        receivingsummary.setSiteCode(entityManager.find(Site.class, "01"));
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, "01"));
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(receivingsummary);
        receiving.setItemCode(entityManager.find(Item.class, "I-00001"));
        receivingsummary.getReceivingList().add(receiving);
        entityManager.persist(receivingsummary);
        entityManager.getTransaction().commit();

        click("deleteButton");
        // The refusal names the receiving number, and the item stays stored.
        assertEquals("Item is being used in receiving # RR01-000001", TestSupport.messages.get(0));
        assertEquals("Pipe A", stored("I-00001").getItemDesc());
    }

    @Test
    public void uploadLoadsEachSheetAndRefusesOneWithABadRow() throws Exception {
        File file = File.createTempFile("items", ".xlsx");
        // The first sheet has two valid rows. The second sheet has a valid row followed by a row
        // with an empty description, which is data row 2 of that sheet.
        Object[][][] sheets = {
            {{"Group"}, {"TUBE", "Tube A", "1in", "Piece", 50, 2, 0, 5, 0, 3}, {"PIPE", "Pipe B", "", "Pieces", "", 1, 75}},
            {{"Group"}, {"PIPE", "Pipe C", "", "Piece"}, {"PIPE", "", "", "Piece"}}};
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            for (Object[][] rows : sheets) {
                Sheet sheet = workbook.createSheet();
                for (int r = 0; r < rows.length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < rows[r].length; c++) {
                        if (rows[r][c] instanceof String) {
                            row.createCell(c).setCellValue((String) rows[r][c]);
                        } else {
                            // Every non-text value in the sheets above is an Integer literal,
                            // which setCellValue widens to double.
                            row.createCell(c).setCellValue((Integer) rows[r][c]);
                        }
                    }
                }
            }
            workbook.write(out);
        }
        // the user picks the file in the chooser
        Timer timer = new Timer(100, evt -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
                    JFileChooser chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                    ((Timer) evt.getSource()).stop();
                }
            }
        });
        timer.start();
        click("jButton1");

        // Only the bad row is reported, followed by "Done." once for the whole upload.
        assertEquals(Arrays.asList("Error on row: 2 Item Description is required.", "Done."), TestSupport.messages);
        Item tube = stored("I-00001");
        assertEquals("Tube A", tube.getItemDesc());
        assertEquals("Piece", tube.getBuyUnit().getUnitOfMeasureDesc());
        // The TUBE group did not exist before the upload and got its cost, 50, from the row.
        assertEquals(50.0, tube.getItemGroupCode().getCost(), 0);
        // 300 equals 50 × 2 × 3, taken from the row's numbers.
        assertEquals(300.0, tube.getSellingPrice(), 0);
        assertEquals(75.0, stored("I-00002").getSellingPrice(), 0);
        // Pipe C was valid but sits on the sheet with the bad row, so none of that sheet is
        // stored. Only two items reach the table.
        assertNull(stored("I-00003"));
        assertEquals(2, ((JTable) TestSupport.named(form, "itemTable")).getRowCount());
    }

    @Test
    public void aUserWithoutViewCostSeesNoCostColumn() throws Exception {
        // The clerk's group is given no rights at all, including Item - View Cost.
        TestSupport.execute("INSERT INTO usergroup (GroupCode, GroupDesc, Status) VALUES ('CLERK', 'Clerks', 'A')",
                "INSERT INTO user (UserCode, Password, GroupCode, Status) VALUES ('clerk', 'clerk1', 'CLERK', 'A')");
        TestSupport.login("clerk");
        // The form is built again after the clerk logs in, because the columns are chosen when the
        // form is constructed.
        TestSupport.onEdt(() -> form.dispose());
        TestSupport.onEdt(() -> form = new ItemMaster(false));
        JTable table = TestSupport.named(form, "itemTable");
        List<Object> columns = new ArrayList<Object>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            columns.add(table.getColumnModel().getColumn(i).getHeaderValue());
        }
        assertEquals(Arrays.asList("Code", "Group", "Description", "Specs", "Minimum", "Unit"), columns);
    }

    @Test
    public void closingTheFormClosesItsPanelsEntityManager() throws Exception {
        ItemPanel panel = TestSupport.named(form, "itemPanel");
        TestSupport.onEdt(() -> form.dispose());
        // Reads the panel's private entityManager field by reflection. The test breaks if that
        // field is renamed.
        Field field = ItemPanel.class.getDeclaredField("entityManager");
        field.setAccessible(true);
        assertFalse(((EntityManager) field.get(panel)).isOpen());
    }

    @Test
    public void uploadCancelledAfterPickingAFileImportsNothing() throws Exception {
        // The file is picked but then cancelled, so nothing is imported and no message is shown.
        upload(workbook(new Object[] {"PIPE", "Pipe A", "", "Piece"}), false);
        assertEquals(Arrays.asList(), TestSupport.messages);
        assertNull(stored("I-00001"));
    }

    @Test
    public void uploadReadsNumericGroupCodesAndFormulaResults() throws Exception {
        // The group code is a numeric cell and the seventh cell is a formula worth 80.
        upload(workbook(new Object[] {12, "Bar A", "", "Piece", 30, 1, "=40*2"}), true);
        assertEquals(Arrays.asList("Done."), TestSupport.messages);
        // The numeric cell 12 comes back as the code "12", without a decimal part.
        assertEquals("12", stored("I-00001").getItemGroupCode().getItemGroupCode());
        assertEquals(80.0, stored("I-00001").getSellingPrice(), 0);
    }

    @Test
    public void uploadOfARowWithoutGroupAfterANewGroupIsRefused() throws Exception {
        // The second row's empty group cell creates no cell at all. That row is refused even
        // though the row above it just created the ROD group.
        upload(workbook(new Object[] {"ROD", "Rod A", "", "Piece", 40}, new Object[] {"", "Rod B", "", "Piece", 50}), true);
        assertEquals(Arrays.asList("Error on row: 2 Item Group is required.", "Done."), TestSupport.messages);
        // The refusal also drops the valid first row, so nothing is stored.
        assertNull(stored("I-00001"));
    }

    @Test
    public void uploadStoppedByAWrongNumberIsRolledBackAndTheNextUploadWorks() throws Exception {
        // "12,50" is text in a cell the upload reads as a number, which stops the upload at data
        // row 2 of the sheet.
        upload(workbook(new Object[] {"PIPE", "Pipe A", "", "Piece"}, new Object[] {"PIPE", "Pipe B", "", "Piece", "", 1, "12,50"}), true);
        // The single message shows that no "Done." follows an upload stopped this way.
        assertEquals(1, TestSupport.messages.size());
        assertTrue(TestSupport.messages.get(0).contains("Error on row: 2"));
        assertNull(stored("I-00001"));
        // The valid first row was rolled back along with the failing one, and the table is still
        // empty.
        assertEquals(0, ((JTable) TestSupport.named(form, "itemTable")).getRowCount());
        // A second upload on the same form must work after the rollback, which proves the form
        // stays usable.
        upload(workbook(new Object[] {"PIPE", "Pipe C", "", "Piece"}), true);
        assertEquals("Pipe C", stored("I-00001").getItemDesc());
        assertEquals(1, ((JTable) TestSupport.named(form, "itemTable")).getRowCount());
    }

    /** A workbook of a header row and the rows; a text starting with "=" is a formula, an empty one no cell. */
    private File workbook(Object[]... rows) throws Exception {
        File file = File.createTempFile("upload", ".xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            // Data starts at sheet row 1, below the header.
            sheet.createRow(0).createCell(0).setCellValue("Group");
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) {
                    // A null element is written as the text "null", because String.valueOf turns
                    // it into that word.
                    String text = String.valueOf(rows[r][c]);
                    if (rows[r][c] instanceof Number) {
                        row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                    } else if (text.startsWith("=")) {
                        row.createCell(c).setCellFormula(text.substring(1));
                    } else if (!text.isEmpty()) {
                        row.createCell(c).setCellValue(text);
                    }
                }
            }
            // Formula results are computed and cached before writing, so a reader of the file sees
            // 80 for "=40*2" without evaluating it again.
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
            workbook.write(out);
        }
        return file;
    }

    /** Clicks Upload; in the chooser the user picks the file, then presses Open or Cancel. */
    private void upload(File file, boolean open) throws Exception {
        // Any showing window that contains a JFileChooser is answered, whatever dialog class holds
        // it. The timer stops after its first answer.
        Timer timer = new Timer(100, evt -> {
            for (Window window : Window.getWindows()) {
                JFileChooser chooser = window.isShowing() ? TestSupport.find(window, JFileChooser.class) : null;
                if (chooser != null) {
                    chooser.setSelectedFile(file);
                    if (open) {
                        chooser.approveSelection();
                    } else {
                        chooser.cancelSelection();
                    }
                    ((Timer) evt.getSource()).stop();
                }
            }
        });
        timer.start();
        click("jButton1");
    }
}
