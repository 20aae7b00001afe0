package form.master;

import form.BaseForm;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;

import support.TestSupport;

/** Opens a master as MainMDI.showMenu does and works it as a user would. */
public abstract class MasterTestCase {

    protected BaseForm form;

    protected void open(Class x, String title, Object arg) throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        TestSupport.onEdt(() -> {
            try {
                form = (BaseForm) (arg != null ? x.getConstructor(arg.getClass()).newInstance(arg) : x.newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            form.setVisible(true);
            form.setBaseTitle(title);
        });
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.onEdt(() -> form.dispose());
    }

    protected void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /** Types the texts into the fields, given as pairs of field name and text. */
    protected void type(String... fieldsAndTexts) throws Exception {
        TestSupport.onEdt(() -> {
            for (int i = 0; i < fieldsAndTexts.length; i += 2) {
                ((JTextField) TestSupport.named(form, fieldsAndTexts[i])).setText(fieldsAndTexts[i + 1]);
            }
        });
    }

    /** Adds a record with the texts typed in and saves it. */
    protected void add(String... fieldsAndTexts) throws Exception {
        click("addButton");
        type(fieldsAndTexts);
        click("saveButton");
    }

    /** Selects the row of the table, edits the texts and saves. */
    protected void edit(int row, String... fieldsAndTexts) throws Exception {
        select(row);
        click("editButton");
        type(fieldsAndTexts);
        click("saveButton");
    }

    /** Selects the row of the table and deletes it, answering Yes. */
    protected void delete(int row) throws Exception {
        select(row);
        click("deleteButton");
    }

    protected void select(int row) throws Exception {
        JTable table = table();
        TestSupport.onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    protected JTable table() {
        return (JTable) TestSupport.named(form, form.getClass().getSimpleName().replace("Master", "").toLowerCase() + "Table");
    }
}
