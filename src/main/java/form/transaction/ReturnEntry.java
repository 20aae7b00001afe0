/*
 * Builds the entry window for return records on top of BaseTransaction. The constructor hands the
 * summary table, the list, the entity class, the entity manager and the buttons to the base, which
 * runs filter, add, edit, save, cancel and delete. When a summary row is selected, the detail list
 * is refilled from that return's own detail list. Adding or removing a line changes both lists, so
 * the table and the entity stay in step. Approving changes the status from 'N' to 'A'. Button
 * states are worked out again after each selection or form-state change, from the record's status
 * and the user's rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.WithdrawalDialog;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import report.ReportLoader;

/**
 * Customer returns against delivered lines; a return counts in stock once approved.
 */
public class ReturnEntry extends BaseTransaction {

    /**
     * One entity manager per window, created from the "PU" persistence unit. The summary query,
     * the finds for new lines, approval and printing all use it, so the deliveries attached to new
     * lines belong to the same context that saves the return.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Loaded once, at construction, in return-number order. Wrapping it as an observable list lets
     * the table binding see rows that are added and removed.
     */
    private final List<Withdrawalreturn> withdrawalreturnList = ObservableCollections.observableList(
            entityManager.createQuery("SELECT w FROM Withdrawalreturn w ORDER BY w.returnNo", Withdrawalreturn.class).getResultList());
    /**
     * Holds only the lines of the selected return. It is a separate list from the entity's own
     * detail list, so every line change here must also be made there.
     */
    private final List<Withdrawalreturndetail> withdrawalreturndetailList = ObservableCollections.observableList(new ArrayList<Withdrawalreturndetail>());
    private final BindingGroup bindingGroup = new BindingGroup();
    private final JTable summaryTable = new JTable();
    private final JTable detailTable = new JTable();
    private final JTextField filterField = new JTextField();
    private final JTextField returnNoField = new JTextField();
    private final JDateChooser returnDateField = new JDateChooser();
    private final BaseLookup siteCodeField = new BaseLookup();
    private final BaseLookup customerCodeField = new BaseLookup();
    private final BaseLookup preparedByField = new BaseLookup();
    private final JTextField remarksField = new JTextField();
    private final JButton filterButton = button("Filter", "filterButton");
    private final JButton approveButton = button("Approve", "approveButton");
    private final JButton addButton = button("Add", "addButton");
    private final JButton editButton = button("Edit", "editButton");
    private final JButton deleteButton = button("Delete", "deleteButton");
    private final JButton saveButton = button("Save", "saveButton");
    private final JButton cancelButton = button("Cancel", "cancelButton");
    private final JButton printButton = button("Print", "printButton");
    private final JButton addDetailButton = button("Add Item", "addDetailButton");
    private final JButton deleteDetailButton = button("Remove Item", "deleteDetailButton");

    public ReturnEntry() {
        initComponents();
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalreturnList);
        setBaseClass(Withdrawalreturn.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Date, remarks and both line buttons are registered as always editable. Site and customer
        // are editable only on Add: the number generated on save uses the site code, and the line
        // picker lists deliveries by customer and site.
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(customerCodeField);
        setFieldProperties(returnDateField);
        addWindowListener();
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Removes the selected rows from the displayed list and from the selected return's
                // own detail list together.
                removeSelectedDetails(detailTable, withdrawalreturndetailList, ((Withdrawalreturn) fetchEntityFromList()).getWithdrawalreturndetailList());
            }
        });
    }

    private void initComponents() {
        setBaseBindingGroup(bindingGroup);
        returnNoField.setName("returnNoField");
        returnNoField.setEnabled(false);
        returnDateField.setName("returnDateField");
        siteCodeField.setName("siteCodeField");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        // Site choices are filtered by the logged-in user's area code, so LoginInfo must hold a
        // user with an area before this window is built.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeField.setName("customerCodeField");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        preparedByField.setName("preparedByField");
        preparedByField.setEnabled(false);
        remarksField.setName("remarksField");
        filterField.setName("filterField");
        summaryTable.setName("summaryTable");
        detailTable.setName("detailTable");
        // Ties each header field to the named property of the return selected in the summary
        // table. "entity" is the bound property of BaseLookup.
        bind(summaryTable, "returnNo", returnNoField, "text");
        bind(summaryTable, "returnDate", returnDateField, "date");
        bind(summaryTable, "siteCode", siteCodeField, "entity");
        bind(summaryTable, "customerCode", customerCodeField, "entity");
        bind(summaryTable, "preparedBy", preparedByField, "entity");
        bind(summaryTable, "remarks", remarksField, "text");

        // Both tables use READ_WRITE bindings, but every summary column is read-only. The only
        // cell a user can edit in either table is a line's Quantity.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, withdrawalreturnList, summaryTable);
        tableBinding.addColumnBinding(ELProperty.create("${returnNo}")).setColumnName("Return No").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${returnDate}")).setColumnName("Date").setColumnClass(Date.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${customerCode}")).setColumnName("Customer").setColumnClass(Customer.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${status}")).setColumnName("Status").setColumnClass(Character.class).setEditable(false);
        bindingGroup.addBinding(tableBinding);
        tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, withdrawalreturndetailList, detailTable);
        // The first three detail columns read through the linked delivery line: its delivery
        // number, its item and its released quantity. Only the returned quantity belongs to the
        // return line itself.
        tableBinding.addColumnBinding(ELProperty.create("${withdrawalID.withdrawalNo.withdrawalNo}")).setColumnName("DR #").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${withdrawalID.itemCode}")).setColumnName("Item").setColumnClass(Item.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${withdrawalID.releasedQuantity}")).setColumnName("Delivered").setColumnClass(Double.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${quantity}")).setColumnName("Quantity").setColumnClass(Double.class);
        bindingGroup.addBinding(tableBinding);
        bindingGroup.bind();

        // The column indexes follow the binding order. In the summary table, 1 is Date and 3 is
        // Status. In the detail table, 2 is Delivered and 3 is Quantity. These columns exist only
        // after bind() has installed the bound table models.
        summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        detailTable.getColumnModel().getColumn(1).setPreferredWidth(300);
        detailTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        detailTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        // Quantity is edited as a double with up to two decimals. For example, 1234.5 is shown as
        // 1,234.5.
        detailTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.##"));

        layoutEntry(filterField, filterButton, summaryTable, new Object[][] {
            {"Return No:", returnNoField, "Return Date:", returnDateField},
            {"Site:", siteCodeField, "Prepared By:", preparedByField},
            {"Customer:", customerCodeField},
            {"Remarks:", remarksField}},
            new JButton[] {approveButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton},
            detailTable, addDetailButton, deleteDetailButton);
    }

    /**
     * Both a site and a customer must be set on the selected return, or a message is shown and
     * nothing changes. The dialog is given the customer code, the site code and this entity
     * manager. Once setVisible returns, each chosen delivery id is looked up and wrapped in a new
     * return line. The line points back to the return and is added to both the entity's list and
     * the displayed list. A dialog that returns two keys adds two lines.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalreturn.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            WithdrawalDialog withdrawalDialog = new WithdrawalDialog(this, withdrawalreturn.getCustomerCode().getCustomerCode(), false, withdrawalreturn.getSiteCode().getSiteCode(), null, entityManager);
            withdrawalDialog.setLocationRelativeTo(null);
            withdrawalDialog.loadData();
            withdrawalDialog.setVisible(true);
            // The chosen keys are read as soon as setVisible returns.
            for (Object withdrawalID : withdrawalDialog.getPrimaryKeyList()) {
                Withdrawalreturndetail withdrawalreturndetail = new Withdrawalreturndetail();
                withdrawalreturndetail.setReturnNo(withdrawalreturn);
                withdrawalreturndetail.setWithdrawalID(entityManager.find(Withdrawal.class, withdrawalID));
                withdrawalreturn.getWithdrawalreturndetailList().add(withdrawalreturndetail);
                withdrawalreturndetailList.add(withdrawalreturndetail);
            }
        }
    }

    /**
     * Nothing happens unless performEdit returns true. After that, both branches end the entity
     * manager's transaction: a commit after setting 'N' to 'A', or a rollback for any other
     * status. So a true result is expected to leave a transaction active. rowSelectionChanged then
     * reloads the lines and button states, which turns Approve off for the record just approved.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, withdrawalreturnList)) {
            Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
            if (withdrawalreturn.getStatus() == 'N') {
                withdrawalreturn.setStatus('A');
                withdrawalreturn.update();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, withdrawalreturn.getReturnNo() + " has been approved.");
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already approved.");
            }
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        // Passes the return number and its site, along with this window's entity manager, to the
        // return-form report.
        ReportLoader.showReturnForm(withdrawalreturn.getReturnNo(), withdrawalreturn.getSiteCode(), entityManager);
    }

    @Override
    protected void customSave() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (formState == FormState.ADD) {
            withdrawalreturn.setReturnNo(generateTransactionSeries("RT", withdrawalreturn.getSiteCode().getSiteCode()));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        withdrawalreturndetailList.clear();
        if (withdrawalreturn != null) {
            withdrawalreturndetailList.addAll(withdrawalreturn.getWithdrawalreturndetailList());
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Every button stays off unless the form is NORMAL and a row is selected. For an 'N' return,
     * Approve needs "Approve", Edit needs "Edit" and Delete needs "Delete". For any other status,
     * Approve is off, Edit needs "Edit Approved", and Delete needs both "Delete" and "Edit
     * Approved". Quantity cells can be edited only while the form is not NORMAL.
     */
    private void updateButtonState() {
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        boolean normal = formState == FormState.NORMAL;
        boolean selected = withdrawalreturn != null && normal;
        boolean isNew = selected && withdrawalreturn.getStatus() == 'N';
        approveButton.setEnabled(isNew && hasRights("Approve"));
        editButton.setEnabled(selected && hasRights(isNew ? "Edit" : "Edit Approved"));
        deleteButton.setEnabled(selected && hasRights("Delete") && (isNew || hasRights("Edit Approved")));
        printButton.setEnabled(selected && hasRights("Print"));
        enableColumn(detailTable, "Quantity", !normal);
    }
}
