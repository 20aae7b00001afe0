/*
 * Supplies the shared record-editing flow for Swing forms: a subclass hands over a table, its
 * backing list, the entity class, an EntityManager and the action buttons, and each button is
 * wired to its perform method. The form moves between NORMAL, ADD and EDIT; setFormState enables
 * fields and buttons for the state. ADD and EDIT each run inside one transaction on the form's
 * entity manager, which Save commits and Cancel or closing the window rolls back. Subclasses
 * adjust the flow through hook methods that here do nothing or allow everything.
 */
package form;

import common.LoginInfo;

import entity.BaseEntity;
import entity.Series;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import com.toedter.calendar.JDateChooser;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Base of every form: a table of records from a list, the Add / Edit / Save /
 * Cancel / Delete / Filter buttons, and the transaction that is open while a
 * record is added or edited.
 */
public class BaseForm extends JFrame {

    /**
     * NORMAL browses the table; ADD edits a new row appended to the list; EDIT edits the selected
     * row. Only ADD enables the components registered through addBaseEditableOnAdd.
     */
    public enum FormState { NORMAL, ADD, EDIT }

    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;
    /**
     * Pattern applied to date choosers by setFieldProperties.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected DateRenderer dateRenderer = new DateRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();
    /**
     * Created by the first performFilter and installed on the table; performAdd clears its filter
     * so a new row can be shown.
     */
    protected TableRowSorter baseSorter;

    protected JTable baseTable;
    /**
     * Model list behind baseTable; rows are looked up in it by converting view indexes to model
     * indexes, because sorting and filtering reorder the view.
     */
    protected List baseList;
    /**
     * Needs a public no-argument constructor, since performAdd instantiates it by reflection;
     * performCancel also looks records up by it.
     */
    protected Class baseClass;
    protected EntityManager baseEntityManager;
    protected JButton baseAddButton;
    protected JButton baseSaveButton;
    protected JButton baseCancelButton;
    protected JButton baseEditButton;
    protected JButton baseDeleteButton;
    protected JButton baseFilterButton;
    protected JTextField baseFilterField;
    private List<Component> baseEditableAlways = new ArrayList<Component>();
    private List<Component> baseEditableOnAdd = new ArrayList<Component>();
    private ResultSet resultSet;

    public BaseForm() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Closes the form's entity manager and its factory with the form. */
    @Override
    public void dispose() {
        // Closing the factory puts every entity manager it created into the closed state; the
        // isOpen check skips a manager that is already closed.
        super.dispose();
        if (baseEntityManager != null && baseEntityManager.isOpen()) {
            baseEntityManager.getEntityManagerFactory().close();
        }
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
        // Re-applies the current state because hasRights builds its right names from baseTitle, so
        // the Add button depends on the title.
        setFormState(formState);
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseTable(JTable baseTable) {
        this.baseTable = baseTable;
        baseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Skips the events fired while a selection is still being dragged, so
                // rowSelectionChanged runs once per settled selection.
                if (!evt.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        });
    }

    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
    }

    protected void setBaseAddButton(JButton button) {
        baseAddButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton button) {
        baseSaveButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performSave(evt);
            }
        });
    }

    protected void setBaseCancelButton(JButton button) {
        baseCancelButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton button) {
        baseEditButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton button) {
        baseDeleteButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseFilterButton(JButton button) {
        baseFilterButton = button;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
    }

    protected void addBaseEditableAlways(List<Component> components) {
        baseEditableAlways.addAll(components);
    }

    protected void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
    }

    protected void addBaseEditableOnAdd(List<Component> components) {
        baseEditableOnAdd.addAll(components);
    }

    /** Rolls back what is being added or edited when the form is closed. */
    protected void addWindowListener() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                // A form closed mid-add or mid-edit discards its pending changes instead of
                // leaving the transaction open; dispose then closes the factory.
                if (baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
            }
        });
    }

    protected void setFieldProperties(JDateChooser dateChooser) {
        dateChooser.setDateFormatString(dateFormat);
    }

    protected boolean hasRights(String action) {
        // Right names join the title and the action with " - ": a form titled Customer asks about
        // "Customer - Add".
        return LoginInfo.hasRights(baseTitle + " - " + action);
    }

    /**
     * Accepts null so forms that lack a given button can still run setFormState.
     */
    protected static void enable(Component component, boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean normal = formState == FormState.NORMAL;
        for (Component component : baseEditableAlways) {
            component.setEnabled(!normal);
        }
        for (Component component : baseEditableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
        // Add needs both the NORMAL state and the Add right; Edit and Delete are left to
        // subclasses.
        enable(baseAddButton, normal && hasRights("Add"));
        enable(baseSaveButton, !normal);
        enable(baseCancelButton, !normal);
        enable(baseFilterButton, normal);
        // Disabling the table and filter while editing stops the selection, and with it the record
        // being edited, from moving before Save or Cancel.
        enable(baseTable, normal);
    }

    /** The record selected in the table, or null. */
    protected Object fetchEntityFromList() {
        int row = baseTable.getSelectedRow();
        // Maps the view row to the list index: once the table is sorted, view row 0 can be list
        // index 2.
        return row == -1 ? null : baseList.get(baseTable.convertRowIndexToModel(row));
    }

    protected void selectRow(JTable table, int row) {
        // Out-of-range rows, including -1 from a filtered-out or missing row, are ignored.
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /** Takes the next number of the series inside the open transaction. */
    protected String generateSeries(String seriesCode) {
        // Requires an active transaction: the refresh takes a pessimistic write lock on the series
        // row, so two forms can't take the same number, and the lock holds until commit or
        // rollback. With last series 41 and length 5, "C-" gives "C-00042".
        Series series = baseEntityManager.find(Series.class, seriesCode);
        baseEntityManager.refresh(series, LockModeType.PESSIMISTIC_WRITE);
        series.setLastSeries(series.getLastSeries() + 1);
        // Writes the incremented counter inside the locked transaction; a rollback, as on Cancel,
        // returns the number.
        baseEntityManager.flush();
        return seriesCode + String.format("%0" + series.getSeriesLength() + "d", series.getLastSeries());
    }

    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            // Reflection failures become an unchecked exception before any transaction begins, so
            // none is left open.
            entity = baseClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        // This transaction stays open through the ADD state until Save commits it or Cancel rolls
        // it back.
        baseEntityManager.getTransaction().begin();
        if (baseSorter != null) {
            // The filter is cleared first; otherwise the new row could be hidden,
            // convertRowIndexToView would return -1 and selectRow would select nothing.
            baseSorter.setRowFilter(null);
        }
        baseList.add(entity);
        setFormState(FormState.ADD);
        // The new entity is last in the list, but its view row is looked up because the sorter may
        // place it elsewhere.
        selectRow(baseTable, baseTable.convertRowIndexToView(baseList.size() - 1));
        return entity;
    }

    /** Begins a transaction on the selected record, brought up to date; false when it can't be had. */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        int row = table.getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        int index = table.convertRowIndexToModel(row);
        try {
            entityManager.getTransaction().begin();
            // merge returns the managed instance for the list's copy, and refresh reloads it from
            // the database, so editing starts from the stored values.
            Object entity = entityManager.merge(list.get(index));
            entityManager.refresh(entity);
            // When merge returns another instance, the list slot is replaced and the row
            // reselected so the selection listeners and bindings pick up the managed object.
            if (entity != list.get(index)) {
                list.set(index, entity);
                table.clearSelection();
                selectRow(table, row);
            }
            return true;
        } catch (RuntimeException ex) {
            // Any runtime failure in begin, merge or refresh is reported as the record being in
            // use; the rollback lets the next attempt begin a fresh transaction.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
            return false;
        }
    }

    protected void performEdit(ActionEvent evt) {
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
            // Run again after the state change so subclass button rules see EDIT.
            rowSelectionChanged();
        }
    }

    protected void performSave(ActionEvent evt) {
        // canSave runs before the entity's own checks; returning false aborts with the transaction
        // open and the form still editing.
        if (!canSave()) {
            return;
        }
        BaseEntity entity = (BaseEntity) fetchEntityFromList();
        String error = entity.getSaveError();
        if (!error.equals(entity.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return;
        }
        // Runs after validation and before persist or merge, so a subclass can still fill fields
        // such as a generated code inside the same transaction.
        customSave();
        try {
            if (formState == FormState.ADD) {
                baseEntityManager.persist(entity);
            } else {
                entity.update();
                baseEntityManager.merge(entity);
            }
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            // A failed commit rolls the transaction back, so a new one is begun to let the user
            // correct the record and save again while still in ADD or EDIT.
            if (!baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().begin();
            }
            return;
        }
        setFormState(FormState.NORMAL);
        afterSave();
    }

    protected void performCancel(ActionEvent evt) {
        int row = baseTable.getSelectedRow();
        Object entity = fetchEntityFromList();
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (formState == FormState.ADD) {
            // A record being added was never stored, so cancelling only drops its row from the
            // list.
            baseList.remove(baseTable.convertRowIndexToModel(row));
        } else if (entity != null) {
            // An edited record is fetched and refreshed from the database and swapped into its
            // list slot, discarding the form's changes.
            Object saved = baseEntityManager.find(baseClass, ((BaseEntity) entity).getPrimarykey());
            baseEntityManager.refresh(saved);
            baseList.set(baseList.indexOf(entity), saved);
        }
        setFormState(FormState.NORMAL);
        baseTable.clearSelection();
        // Reselects the same view row, or the last row when a new row at the end was dropped: with
        // five rows left after cancelling row 5, row 4 is selected.
        selectRow(baseTable, Math.min(row, baseTable.getRowCount() - 1));
        rowSelectionChanged();
    }

    protected void performDelete(ActionEvent evt) {
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else if (performEdit(baseEntityManager, baseTable, baseList)) {
            // Fetched again because performEdit may have replaced the list element, and remove
            // needs the managed instance.
            Object entity = fetchEntityFromList();
            if (canDelete() && JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                baseEntityManager.remove(entity);
                baseEntityManager.getTransaction().commit();
                baseList.remove(entity);
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Declining the prompt, or canDelete returning false, rolls back the transaction
                // performEdit began.
                baseEntityManager.getTransaction().rollback();
            }
        }
    }

    /** Filters the table on the filter field's text. */
    protected void performFilter(ActionEvent evt) {
        if (baseSorter == null) {
            baseSorter = new TableRowSorter(baseTable.getModel());
            baseTable.setRowSorter(baseSorter);
        }
        // Quoting makes the typed text match literally and (?i) ignores case, so "a.b" matches
        // only a, dot, b; an empty index array from filterColumns searches every column.
        baseSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(baseFilterField.getText()), filterColumns()));
    }

    protected int[] filterColumns() {
        return new int[0];
    }

    protected void rowSelectionChanged() {
    }

    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    protected void customSave() {
    }

    protected void afterSave() {
    }
}
