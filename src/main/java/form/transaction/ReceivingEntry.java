/*
 * Runs the entry window for receiving documents. The left side lists Receivingsummary headers
 * loaded through a JPA entity manager, and the right side shows the selected header's fields and
 * its Receiving lines. A record moves from N to V (Verify) to A (Approve), and Delete clears its
 * lines and marks it C. BaseForm drives add, edit, save and cancel through the hooks overridden
 * here. receivingList is a working copy of the selected header's lines, rebuilt on every selection
 * change, so adding or removing a line has to touch both that list and the header's own list.
 * Button and column state is recomputed after each selection and form-state change.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Transactiontype;
import entity.User;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import report.ReportLoader;

/**
 * Receiving Report: stock received from a supplier, counted in stock once approved (N -> V -> A).
 */
public class ReceivingEntry extends BaseTransaction {

    public enum FormFunction { Receiving }

    private JButton addButton;
    private JButton addDetailButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser documentDateField;
    private JButton editButton;
    /**
     * There is one entity manager per window. Every query, find, merge, commit and rollback here
     * goes through it, and it is also handed to BaseForm as the base entity manager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JPanel jPanel2;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * This observable list backs the detail table. It holds the lines of the selected header only,
     * and rowSelectionChanged refills it.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private JTable receivingTable;
    /**
     * This list backs the summary table. It starts with unverified RR records, and performFilter
     * replaces its contents.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup shipperCodeField;
    private BaseLookup siteCodeField;
    private BaseLookup sitefilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private JDateChooser toDateFilter;
    private BaseLookup typeCodeField;
    private BaseLookup verifiedByField;
    private JDateChooser verifiedDateField;
    private JButton verifyButton;
    private BindingGroup bindingGroup;

    public ReceivingEntry(FormFunction formFunction) {
        // initComponents must come first, because the setters below pass in the fields it creates.
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(shipperCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        // All six date choosers get the same base field settings, including the two filter dates.
        for (JDateChooser dateField : new JDateChooser[] {receivedDateField, documentDateField, verifiedDateField, approvedDateField, fromDateFilter, toDateFilter}) {
            setFieldProperties(dateField);
        }
        addWindowListener();
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        setBaseBindingGroup(bindingGroup);
        // Beans.isDesignTime checks whether the form is running inside a GUI builder. There it
        // gets no entity manager and an empty list instead of a database query.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The first load is narrower than performFilter: it keeps status N only, and only types
        // whose series code is RR.
        receivingsummaryQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT r FROM Receivingsummary r JOIN FETCH r.typeCode t WHERE r.status = 'N' AND t.seriesCode = 'RR'");
        // The list is wrapped as observable so the table binding redraws when performFilter clears
        // and refills it.
        receivingsummaryList = Beans.isDesignTime() ? Collections.<Receivingsummary>emptyList()
                : ObservableCollections.observableList((List<Receivingsummary>) receivingsummaryQuery.getResultList());
        receivingList = ObservableCollections.observableList(new java.util.ArrayList<Receiving>());
        summaryTable = new JTable();
        receivingTable = new JTable();
        jPanel2 = new JPanel();
        receivingNoField = new JTextField();
        receiptNoField = new JTextField();
        typeCodeField = new BaseLookup();
        siteCodeField = new BaseLookup();
        supplierCodeField = new BaseLookup();
        shipperCodeField = new BaseLookup();
        preparedByField = new BaseLookup();
        verifiedByField = new BaseLookup();
        approvedByField = new BaseLookup();
        receivedDateField = new JDateChooser();
        documentDateField = new JDateChooser();
        verifiedDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        addButton = button("Add", "addButton");
        editButton = button("Edit", "editButton");
        saveButton = button("Save", "saveButton");
        cancelButton = button("Cancel", "cancelButton");
        deleteButton = button("Delete", "deleteButton");
        verifyButton = button("Verify", "verifyButton");
        approveButton = button("Approve", "approveButton");
        printButton = button("Print", "printButton");
        addDetailButton = button("Add Item", "addDetailButton");
        deleteDetailButton = button("Delete Item", "deleteDetailButton");
        filterButton = button("Filter", "filterButton");
        searchFilter = new JTextField();
        sitefilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();

        // Because the summary table is sortable, its view rows can differ from list indexes, so
        // selected rows have to be mapped back to the model.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        receivingTable.setName("receivingTable"); // NOI18N
        typeCodeField.setLookupType(BaseLookup.LookupType.ReceivingType);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        // The site lookup is limited by the logged-in user's area code.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        shipperCodeField.setLookupType(BaseLookup.LookupType.Shipper);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        verifiedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        sitefilter.setLookupType(BaseLookup.LookupType.Site);
        sitefilter.setName("sitefilter"); // NOI18N
        searchFilter.setName("searchFilter"); // NOI18N

        // Each header field follows the same-named property of the selected summary row. These
        // bindings join the group before bindingGroup.bind() below.
        bind(receivingNoField, "receivingNo", "text", "receivingNoField");
        bind(typeCodeField, "typeCode", "entity", "typeCodeField");
        bind(siteCodeField, "siteCode", "entity", "siteCodeField");
        bind(supplierCodeField, "supplierCode", "entity", "supplierCodeField");
        bind(shipperCodeField, "shipperCode", "entity", "shipperCodeField");
        bind(receiptNoField, "receiptNo", "text", "receiptNoField");
        bind(receivedDateField, "actualReceivedDate", "date", "receivedDateField");
        bind(documentDateField, "documentDate", "date", "documentDateField");
        bind(preparedByField, "preparedBy", "entity", "preparedByField");
        bind(verifiedByField, "verifiedBy", "entity", "verifiedByField");
        bind(verifiedDateField, "verifiedDate", "date", "verifiedDateField");
        bind(approvedByField, "approvedBy", "entity", "approvedByField");
        bind(approvedDateField, "approvedDate", "date", "approvedDateField");

        // Summary columns are read-only, and their order sets the indexes used below: 3 is
        // Received Date and 4 is Status.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable);
        tableBinding.addColumnBinding(ELProperty.create("${receivingNo}")).setColumnName("Receiving No.").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${receiptNo}")).setColumnName("Receipt No.").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${supplierCode.supplierName}")).setColumnName("Supplier").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${actualReceivedDate}")).setColumnName("Received Date").setColumnClass(Date.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${status}")).setColumnName("Status").setColumnClass(Character.class).setEditable(false);
        bindingGroup.addBinding(tableBinding);
        tableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable);
        // All detail columns start read-only. updateButtonState later finds Quantity and Price by
        // these exact names to make them editable, so renaming them breaks that.
        tableBinding.addColumnBinding(ELProperty.create("${itemCode.itemGroupCode.itemGroupDesc}")).setColumnName("Group").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${itemCode}")).setColumnName("Item").setColumnClass(Item.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}")).setColumnName("Quantity").setColumnClass(Double.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${price}")).setColumnName("Price").setColumnClass(Double.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${amount}")).setColumnName("Amount").setColumnClass(Double.class).setEditable(false);
        bindingGroup.addBinding(tableBinding);
        // The column models below exist only once the table bindings are bound, so the renderer
        // and editor setup has to follow this call.
        bindingGroup.bind();

        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        receivingTable.getColumnModel().getColumn(1).setPreferredWidth(300);
        // Quantity edits use at most two decimals, and Price edits use exactly two. Amount has a
        // renderer but no editor.
        receivingTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.##"));
        receivingTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });
        verifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Verify only acts on a record still in N, and Approve only on one in V.
                changeStatus('N', 'V', "verified");
            }
        });
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeStatus('V', 'A', "approved");
            }
        });
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // updateButtonState enables Print only while a record is selected, so the selected
                // record is expected to be present here.
                ReportLoader.showReceivingReport(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
            }
        });

        // These fields are filled by the program (number, document date, preparer, verifier and
        // approver), so the user cannot type in them.
        for (JComponent field : new JComponent[] {receivingNoField, documentDateField, preparedByField, verifiedByField, verifiedDateField, approvedByField, approvedDateField}) {
            field.setEnabled(false);
        }

        JLabel searchLabel = new JLabel("Search:");
        JLabel siteLabel = new JLabel("Site:");
        JLabel fromLabel = new JLabel("From:");
        JLabel toLabel = new JLabel("To:");
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setAutoCreateGaps(true);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(searchLabel).addComponent(siteLabel))
                .addGroup(jPanel2Layout.createParallelGroup().addComponent(searchFilter, 0, 150, Short.MAX_VALUE).addComponent(sitefilter, 0, 150, Short.MAX_VALUE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(fromLabel).addComponent(toLabel))
                .addGroup(jPanel2Layout.createParallelGroup().addComponent(fromDateFilter, 0, 130, Short.MAX_VALUE).addComponent(toDateFilter, 0, 130, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(searchLabel)
                        .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(fromLabel).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(siteLabel)
                        .addComponent(sitefilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(toLabel).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // The last header row has only two cells, so the right-hand label and field columns are
        // empty there.
        layoutEntry(jPanel2, filterButton, summaryTable, new Object[][] {
            {"Receiving No.:", receivingNoField, "Document Date:", documentDateField},
            {"Type:", typeCodeField, "Prepared By:", preparedByField},
            {"Site:", siteCodeField, "Verified By:", verifiedByField},
            {"Supplier:", supplierCodeField, "Verified Date:", verifiedDateField},
            {"Shipper:", shipperCodeField, "Approved By:", approvedByField},
            {"Receipt No.:", receiptNoField, "Approved Date:", approvedDateField},
            {"Received Date:", receivedDateField}},
            new JButton[] {verifyButton, approveButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton},
            receivingTable, addDetailButton, deleteDetailButton);
    }

    /** Names the field and binds its property to the property of the record selected in the summary table. */
    private void bind(JComponent field, String property, String fieldProperty, String name) {
        // The field gets a component name and then goes to the base bind, which reads the property
        // from the summary table's selected row.
        field.setName(name); // NOI18N
        bind(summaryTable, property, field, fieldProperty);
    }

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // For each key picked in the item dialog, a new line is created with the item and the
        // item's cost as its price. It is added to the header's own lines and to the shown list,
        // so it is saved with the header and visible at once. The last line is then selected.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(this, "NORMAL", getBaseEntityManager());
        itemDialog.setLocationRelativeTo(null);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        for (Object itemCode : itemDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, itemCode);
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            receiving.setItemCode(item);
            receiving.setPrice(item.getCost());
            receivingsummary.getReceivingList().add(receiving);
            receivingList.add(receiving);
        }
        selectRow(receivingTable, receivingList.size() - 1);
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow is -1 when no line is selected.
        if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // The view row is mapped to the list index, and the line is removed from the shown
            // list and then from the header's own lines.
            Receiving receiving = receivingList.remove(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
            ((Receivingsummary) fetchEntityFromList()).getReceivingList().remove(receiving);
            // Only a managed line is scheduled for deletion, and a new line that was never saved
            // is just dropped from both lists.
            if (entityManager.contains(receiving)) {
                entityManager.remove(receiving);
            }
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }

    /** Verify (N to V) or Approve (V to A) the selected receiving. */
    private void changeStatus(char from, char to, String done) {
        // This proceeds only if performEdit returns true. The commit or rollback calls in both
        // branches below show that a transaction is open at this point.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // The status is checked again here so a record that has already moved on is not
            // changed. For example, Approve on a record still in V sets A, stamps the approver and
            // the time, and commits. On a record in A it reports that and rolls back.
            if (receivingsummary.getStatus() == from) {
                // merge returns the managed copy of the logged-in user, and that copy is what the
                // record references.
                User user = entityManager.merge(LoginInfo.getUser());
                receivingsummary.setStatus(to);
                if (to == 'V') {
                    receivingsummary.setVerifiedBy(user);
                    receivingsummary.setVerifiedDate(new Date());
                } else {
                    receivingsummary.setApprovedBy(user);
                    receivingsummary.setApprovedDate(new Date());
                }
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been " + done + ".");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already " + done + ".");
                entityManager.getTransaction().rollback();
            }
            // This refreshes the lines and buttons, and runs after either a commit or a rollback.
            rowSelectionChanged();
        }
    }

    private void updateButtonState() {
        // In NORMAL state lines are read-only. While adding or editing, Quantity and Price become
        // editable.
        boolean normal = formState == BaseForm.FormState.NORMAL;
        enableColumn(receivingTable, "Quantity", !normal);
        enableColumn(receivingTable, "Price", !normal);
        Receivingsummary r = normal ? (Receivingsummary) fetchEntityFromList() : null;
        // Outside NORMAL, r is null and the status is a blank, so every status-based button below
        // is disabled during add and edit.
        char status = r == null ? ' ' : r.getStatus();
        // && binds tighter than ||. Edit is allowed on N with the Edit right, or on A with the
        // Edit Approved right, and never on V or C.
        editButton.setEnabled(status == 'N' && hasRights("Edit") || status == 'A' && hasRights("Edit Approved"));
        // Delete is allowed for any selected record not already cancelled (C).
        deleteButton.setEnabled(r != null && status != 'C' && hasRights("Delete"));
        verifyButton.setEnabled(status == 'N' && hasRights("Verify"));
        approveButton.setEnabled(status == 'V' && hasRights("Approve"));
        printButton.setEnabled(r != null && hasRights("Print"));
    }

    @Override
    protected void rowSelectionChanged() {
        // The shown lines are cleared and copied from the newly selected header, or left empty
        // when nothing is selected, before button state and the base handling run.
        receivingList.clear();
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary != null) {
            receivingList.addAll(receivingsummary.getReceivingList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // Button state has to follow the new form state, so it is recomputed after the base class
        // changes that state.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // A new record defaults to type RR, site 01 and today's received date. If either find
        // returns null, canSave reports the missing value.
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
        receivingsummary.setSiteCode(entityManager.find(Site.class, "01"));
        receivingsummary.setActualReceivedDate(new Date());
        return receivingsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Editing an approved record stamps the current user and the current time as the approver
        // again.
        if (formState == BaseForm.FormState.EDIT && receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Type is checked before Site, so only the first missing value is reported.
        String missing = receivingsummary.getTypeCode() == null ? "Type" : receivingsummary.getSiteCode() == null ? "Site" : null;
        if (missing != null) {
            JOptionPane.showMessageDialog(this, receivingsummary.msgValueRequired(missing));
        }
        return missing == null;
    }

    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // The number is assigned only on the first save, from the type's series code and the site
        // code. With series RR and site 01, the number starts RR01-.
        if (formState == BaseForm.FormState.ADD) {
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(),
                    receivingsummary.getSiteCode().getSiteCode()));
        }
    }

    @Override
    protected void afterSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " is now subject for approval");
    }

    /**
     * Builds a JPQL query from only the filters that have values, collects their parameters in a
     * map and binds them after the query is created.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT receivingsummary FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.seriesCode = 'RR' ");
        if (!searchFilter.getText().isEmpty()) {
            // The same :search parameter is used for both receipt number and receiving number. The
            // wildcards added below make this a match anywhere in the text.
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (sitefilter.getEntity() != null) {
            query.append("AND receivingsummary.siteCode = :siteCode ");
            param.put("siteCode", sitefilter.getEntity());
        }
        // Both date bounds are inclusive, and each one applies only when it is set.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // There is no status condition here, so approved and cancelled records are listed too.
        // Descending order on the status character puts V first, then N, then C, then A.
        query.append("  ORDER BY receivingsummary.status DESC ");
        // This replaces the query field, so it holds the last filter's query.
        receivingsummaryQuery = entityManager.createQuery(query.toString());
        for (Object key : param.keySet()) {
            receivingsummaryQuery.setParameter((String) key, param.get(key));
        }
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        // Delete is soft. Inside the transaction opened by performEdit, each line is removed and
        // the header's line list is cleared. The header is kept with status C and then committed.
        // Answering no rolls the transaction back, and both paths refresh the view.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                for (Receiving receiving : receivingsummary.getReceivingList()) {
                    entityManager.remove(receiving);
                }
                receivingsummary.getReceivingList().clear();
                receivingsummary.update();
                receivingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }
}
