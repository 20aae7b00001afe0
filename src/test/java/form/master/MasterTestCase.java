/*
 * Base of the master-panel tests: each test resets the database, logs in as admin, then opens one
 * PanelMaster on the event dispatch thread and drives its buttons and fields by component name.
 * The helpers build on each other: add is Add, fill and Save, and edit first selects the row whose
 * first column holds the key. delete and assertRefused check the outcome in the database and in
 * TestSupport.messages. open must run before the other helpers, since form and table are set only
 * there.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;

import support.TestSupport;

/** Opens a PanelMaster as MainMDI opens it and works it as a user would. */
public abstract class MasterTestCase {

    /**
     * Set by open and read by every helper and by tearDown.
     */
    protected PanelMaster form;
    /**
     * The panel's list table, found by the entity name plus "Table"; select searches its first
     * column for keys.
     */
    protected JTable table;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
    }

    @After
    public void tearDown() throws Exception {
        // Disposal runs on the event dispatch thread, like every other Swing call in these tests.
        TestSupport.onEdt(() -> form.dispose());
    }

    protected void open(String title, String entity, Supplier<PanelMaster> master) throws Exception {
        // The panel is built, shown and titled in one event-thread task, so the table lookup that
        // follows sees the panel after setVisible.
        TestSupport.onEdt(() -> {
            form = master.get();
            form.setVisible(true);
            form.setBaseTitle(title);
        });
        table = TestSupport.named(form, entity + "Table");
    }

    protected void click(String button) throws Exception {
        TestSupport.click(form, button);
    }

    /** Sets the fields named by the property paths, as a user would. */
    protected void fill(Object... pairs) throws Exception {
        TestSupport.onEdt(() -> {
            // Pairs alternate a name and a value, so their count must be even; ("cost", 12.5) sets
            // the component named costField.
            for (int i = 0; i < pairs.length; i += 2) {
                // The value is applied by the field's type: an entity for a lookup, setValue for a
                // formatted field, a Boolean for a check box, otherwise a String set as text.
                Object field = TestSupport.named(form, pairs[i] + "Field");
                if (field instanceof BaseLookup) {
                    ((BaseLookup) field).setEntity(pairs[i + 1]);
                } else if (field instanceof JFormattedTextField) {
                    ((JFormattedTextField) field).setValue(pairs[i + 1]);
                } else if (field instanceof JCheckBox) {
                    ((JCheckBox) field).setSelected((Boolean) pairs[i + 1]);
                } else {
                    ((JTextField) field).setText((String) pairs[i + 1]);
                }
            }
        });
    }

    protected void add(Object... pairs) throws Exception {
        click("addButton");
        fill(pairs);
        click("saveButton");
    }

    protected void select(String key) throws Exception {
        TestSupport.onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Every row whose first column equals the key is selected in turn, so with
                // duplicate keys the last match stays selected; with no match the selection is
                // left as it was.
                if (key.equals(table.getValueAt(row, 0))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    protected void edit(String key, Object... pairs) throws Exception {
        select(key);
        click("editButton");
        fill(pairs);
        click("saveButton");
    }

    protected void delete(Class type, String key) throws Exception {
        // The row must exist before Delete and be gone after it, and "Record deleted." must be
        // among the collected messages.
        assertNotNull(TestSupport.stored(type, key));
        select(key);
        click("deleteButton");
        assertNull(TestSupport.stored(type, key));
        assertTrue(TestSupport.messages.contains("Record deleted."));
    }

    /** The last save was refused with the message and nothing was stored. */
    protected void assertRefused(String message, Class type, String key) throws Exception {
        // The refusal must be the newest collected message; Cancel then discards the unsaved entry
        // before the key is looked up in the database.
        assertEquals(message, TestSupport.messages.get(TestSupport.messages.size() - 1));
        click("cancelButton");
        assertNull(TestSupport.stored(type, key));
    }

    protected <T> T find(Class<T> type, String key) {
        // Uses the panel's own entity manager, so open must come first; the entity returned can be
        // handed to a lookup field through fill.
        return form.getBaseEntityManager().find(type, key);
    }
}
