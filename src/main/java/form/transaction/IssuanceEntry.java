/*
 * Provides a Swing master/detail form for withdrawal documents of one transaction type: a
 * Withdrawalsummary header and its Withdrawal details. The filter controls build a JPQL query that
 * refills an observable header list bound to the summary table. Selecting a header copies its
 * details into a second observable list bound to the detail table, and beans bindings tie the
 * right-hand fields to the selected header. BaseTransaction drives add, edit, save and delete with
 * the buttons, lists and single entity manager handed over in the constructor, and calls back into
 * the hooks overridden here. Deleting removes the details and marks the header with status 'C'.
 */
package form.transaction;

import com.jidesoft.swing.AutoCompletionComboBox;
import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Area;
import entity.Customer;
import entity.Item;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

import report.ReportLoader;

/**
 * Extends BaseTransaction, so the shared toolbar behaviour comes from there; this class supplies
 * the components and overrides the hooks for filtering, adding, editing, saving, deleting and row
 * changes.
 */
public class IssuanceEntry extends BaseTransaction {

    /**
     * Starts as a query that matches no rows, so the header list can be built empty; performFilter
     * replaces it with a query built from the filter controls.
     */
    private Query withdrawalsummaryQuery;
    /**
     * Observable list backing summaryTable and handed to the base class. It is cleared and
     * refilled in place and never reassigned, because the table binding and the base class hold
     * this same instance.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Used only to produce the empty starting contents of withdrawalList.
     */
    private Query withdrawalQuery;
    /**
     * Details of the selected header, backing withdrawalTable. It holds the same Withdrawal
     * objects as the header's own withdrawal list, so the handlers that add or remove a detail
     * change both lists by hand.
     */
    private List<Withdrawal> withdrawalList;
    private JButton addButton;
    private JButton addDetailButton;
    private JButton cancelButton;
    /**
     * Lookup whose displayed text, not its entity, is compared with the header remarks in
     * performFilter; its entity is only tested for null to decide whether the filter applies.
     */
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * The one entity manager for every query, find, merge, persist and transaction in this form;
     * it is also handed to the base class and to the delivery receipt report.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    /**
     * With toDateFilter, gives inclusive bounds on the header's deliveryDate in performFilter;
     * either bound may be left empty.
     */
    private JDateChooser fromDateFilter;
    /**
     * Its entity is matched against the detail's itemCode, which is why performFilter queries from
     * Withdrawal and not from the header.
     */
    private BaseLookup itemCodeFilter;
    private JLabel jLabel10;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel6;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JButton printButton;
    private JPanel rightPanel;
    private JButton saveButton;
    private BaseLookup siteCodeFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JTable withdrawalTable;
    /**
     * Shows the header number, which customSave assigns only when a new header is saved.
     */
    private JTextField withdrawalNoField;
    private JLabel withdrawalNoLabel;
    private BindingGroup bindingGroup;
    private JDateChooser documentDateField;
    private JTextField installerField;
    /**
     * Display-only count of details, refreshed through property-change events fired by the detail
     * handlers.
     */
    private JFormattedTextField numberOfItemsField;
    private JLabel noOfItemSLabel;
    private JLabel deliveryDateLabel;
    private JDateChooser deliveryDateField;
    private JLabel jLabel20;
    private JLabel jLabel19;
    private JLabel jLabel23;
    /**
     * Site of the selected header; its site code also scopes the items offered by ItemDialog and
     * the number series used on save.
     */
    private BaseLookup siteCodeField;
    /**
     * Editable combo of customer names bound to the selected header's remarks; on save its
     * selection is copied into remarks, and for a new header an unknown name leads checkCustomer
     * to create a customer.
     */
    private AutoCompletionComboBox customerField;
    private JLabel jLabel24;
    private JTextField worksheetNoField;
    private BaseLookup salesmanFilterField;
    private JLabel jLabel9;
    /**
     * Free text searched as a substring of both the withdrawal number and the document number.
     */
    private JTextField documentNoFilter;
    private JLabel jLabel12;
    private JButton printListButton;
    private JLabel jLabel13;
    /**
     * Offers All, New and Approved; performFilter uses the first letter of any choice other than
     * All as the status code.
     */
    private JComboBox statusFilter;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JButton changeItemButton;
    /**
     * Read-only lookup of users bound to the header's preparedBy.
     */
    private BaseLookup preparedByField;
    private JSeparator jSeparator1;
    /**
     * Fixes which transaction type this form handles: it limits the filter query, is stamped on
     * new headers, supplies the number series on save and, for code IS, selects a default
     * customer.
     */
    private final Transactiontype typeCode;

    /**
     * initComponents must run first, since it creates every component, the entity manager and both
     * lists that the base setters below receive; a setter called earlier would hand the base class
     * null.
     */
    public IssuanceEntry(Transactiontype typeCode) {
        this.typeCode = typeCode;
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Each control passed to addBaseEditableAlways here is registered with the base class;
        // most of them are created disabled in initComponents and nothing in this class enables
        // them again.
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(changeItemButton);
        addBaseEditableAlways(customerField);
        addBaseEditableAlways(installerField);
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(worksheetNoField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        addWindowListener();
        // Non-strict mode lets the combo hold a name that is not among its items, which is how a
        // new customer name reaches the remarks and then checkCustomer.
        customerField.setStrict(false);
        customerField.setStrictCompletion(true);
    }

    /**
     * Builds every component, both observable lists and all bindings, lays out the split pane,
     * then binds the group and packs the window. Because the entity manager and the lists are
     * created here, the constructor calls this before anything else touches them.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects all auto bindings so they can be bound together once the components exist.
        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened and both lists become empty immutable
        // lists; at run time one EntityManager is created from the persistence unit named PU and
        // kept for the life of the form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The 0 = 1 condition matches no rows, so the header list starts empty until the first
        // Load.
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding see later clear, add
        // and set calls and redraw the rows without rebinding.
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        // Same empty observable start for the details; rowSelectionChanged later fills it from the
        // selected header.
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        addDetailButton = new JButton();
        withdrawalNoField = new JTextField();
        documentDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        withdrawalNoLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        deliveryDateLabel = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        printButton = new JButton();
        deliveryDateField = new JDateChooser();
        jLabel13 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        cancelButton = new JButton();
        deleteButton = new JButton();
        noOfItemSLabel = new JLabel();
        jLabel20 = new JLabel();
        changeItemButton = new JButton();
        installerField = new JTextField();
        jLabel23 = new JLabel();
        customerField = new com.jidesoft.swing.AutoCompletionComboBox();
        jLabel24 = new JLabel();
        worksheetNoField = new JTextField();
        siteCodeField = new BaseLookup();
        jLabel19 = new JLabel();
        leftPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel14 = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        siteCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel6 = new JLabel();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        documentNoFilter = new javax.swing.JTextField();
        jLabel18 = new JLabel();
        statusFilter = new javax.swing.JComboBox<>();
        printListButton = new javax.swing.JButton();
        salesmanFilterField = new BaseLookup();
        jLabel9 = new javax.swing.JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();

        // The split pane puts the filters and header list on the left and the header editor with
        // its details on the right; the divider starts 600 pixels in.
        jSplitPane1.setDividerLocation(600);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field binds to ${selectedElement...} of summaryTable, so it shows that
        // property of whichever header is selected, and READ_WRITE writes edits back into it. A
        // null or unreadable source leaves the lookup with no entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        // For text fields the null and unreadable values are the empty string, so selecting no
        // header, or one with no number, blanks the field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        // The System Date field shows the header's documentDate and is created disabled.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Withdrawal No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // With the row sorter the view order can differ from withdrawalList, so the detail
        // handlers convert selected rows with convertRowIndexToModel before indexing the list.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N

        // Binds withdrawalList to withdrawalTable with four columns in this order: sequence, item
        // group description, item and released quantity. Every column is marked non-editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        // The group column follows itemCode to its group and reads the description, so a detail
        // without an item shows nothing there.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemGroupCode.itemGroupDesc}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);

        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();

        jScrollPane2.setViewportView(withdrawalTable);
        // Column indices 0 to 3 follow the order of the column bindings above, so 3 is Quantity;
        // the column-count check skips this setup when the binding produced no columns.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(30);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(500);
            // The quantity column gets a DoubleEditor with pattern #,##0 and the amountRenderer
            // used elsewhere in the form.
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        deliveryDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        deliveryDateLabel.setText("Invoice Date:");
        deliveryDateLabel.setName("deliveryDateLabel"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("System Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // The field labelled Invoice Date is bound to the header's deliveryDate, which is also the
        // Date column of the summary table and the property the date filters compare.
        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Shows the count with grouping, so 1234 appears as 1,234.
        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        // READ only, since the count comes from the header's details; the add and remove handlers
        // fire numberOfItems changes so this field refreshes.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        noOfItemSLabel.setText("No of Items:");
        noOfItemSLabel.setName("noOfItemSLabel"); // NOI18N

        jLabel20.setText("Customer:");
        jLabel20.setName("jLabel20"); // NOI18N

        changeItemButton.setText("Change Item");
        changeItemButton.setName("changeItemButton"); // NOI18N
        changeItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeItemButtonActionPerformed(evt);
            }
        });

        installerField.setEnabled(false);
        installerField.setName("installerField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.installer}"), installerField, org.jdesktop.beansbinding.BeanProperty.create("text"), "installerFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel23.setText("Installer:");
        jLabel23.setName("jLabel23"); // NOI18N

        customerField.setEnabled(false);
        customerField.setName("customerField"); // NOI18N
        // The customer is kept by name in the header's remarks rather than in customerCode; the
        // Customer column of the summary table shows the same remarks text.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), customerField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel24.setText("Document #:");
        jLabel24.setName("jLabel24"); // NOI18N

        worksheetNoField.setEnabled(false);
        worksheetNoField.setName("worksheetNoField"); // NOI18N
        // The Document # field edits the header's documentNo, which the Search filter also
        // matches.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), worksheetNoField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        siteCodeField.setEnabled(false);
        // The site lookup is narrowed by the logged-in user's area code, so only sites for that
        // area are offered.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Site:");
        jLabel19.setName("jLabel19"); // NOI18N

        javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        // Right panel rows: header fields in two columns, the header toolbar, a separator, the
        // detail table, then the detail buttons aligned to the right.
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jSeparator1))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addContainerGap(442, Short.MAX_VALUE)
                        .addComponent(changeItemButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel)
                            .addComponent(jLabel20)
                            .addComponent(noOfItemSLabel)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGap(0, 178, Short.MAX_VALUE)
                                .addComponent(addButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(customerField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                                    .addComponent(withdrawalNoField)
                                    .addComponent(numberOfItemsField)
                                    .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(42, 42, 42)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(deliveryDateLabel)
                                    .addComponent(jLabel23)
                                    .addComponent(jLabel24))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(worksheetNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(deliveryDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(installerField, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(6, 6, 6)))))
                .addGap(0, 0, 0))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(withdrawalNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12))
                    .addComponent(documentDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(deliveryDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(deliveryDateLabel, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(installerField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel23)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(numberOfItemsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(noOfItemSLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(customerField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel20)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(worksheetNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel24))
                        .addGap(0, 0, 0)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(changeItemButton))
                .addContainerGap())
        );

        // The withdrawal number row is kept at one height for its field, label and date chooser.
        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {documentDateField, withdrawalNoField, withdrawalNoLabel});

        rightPanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {deliveryDateLabel, preparedByField});

        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The customer filter is narrowed by the logged-in user's area code, while the site filter
        // below gets a null filter.
        customerCodeFilter.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        siteCodeFilter.setFilter(null);
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // The text of each choice matters: performFilter skips the condition for All and otherwise
        // binds the first character.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        // Salesman lookup matched against the header's salesManCode.
        salesmanFilterField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanFilterField.setName("salesmanFilterField"); // NOI18N

        jLabel9.setText("Salesman:");
        jLabel9.setName("jLabel9"); // NOI18N

        // Filter panel: labels and lookups on the left, date bounds and status on the right, with
        // Print and Load beside the search box.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel14)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17)
                    .addComponent(jLabel9))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                    .addComponent(siteCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(salesmanFilterField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel16, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(printListButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton))
                            .addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel15)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel18)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusFilter, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );

        // From, to and status controls are forced to one width.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {fromDateFilter, statusFilter, toDateFilter});

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel18)
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel14)
                            .addComponent(siteCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel10)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel9))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(itemCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(salesmanFilterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(printListButton))
                .addGap(2, 2, 2))
        );

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, jLabel6});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel14, siteCodeFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel9, salesmanFilterField});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Users may sort headers too; the base class, which holds this table, deals with selection
        // from here.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds withdrawalsummaryList to summaryTable as Withdrawal No, Customer (the remarks
        // text) and Date (deliveryDate), all read-only.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("Withdrawal No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();

        jScrollPane1.setViewportView(summaryTable);
        // Column 2 is the Date column and is drawn with dateRenderer.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(5);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        // Left panel stacks the filter panel above the header table, which takes the remaining
        // height.
        javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGroup(leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(leftPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(leftPanel);

        // The split pane fills the window's content pane.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1270, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Binds every auto binding in the group at once; the two table bindings were already bound
        // above and were added to the group as well.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds one detail per item picked in ItemDialog to the selected header, with price and
     * released quantity 0 and the next sequence number. The dialog opens only when the header has
     * a customer and lists items for the header's site. A failure on one item rolls back, starts a
     * new transaction and re-merges the lists, then the loop goes on with the remaining keys.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // A header whose default customer lookup found no row in performAdd stops here with a
        // message.
        if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            ItemDialog itemDialog = new ItemDialog(this, withdrawalsummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            // Aligns the dialog's right edge with the button's and puts its bottom 5 pixels above
            // the button: a button at x 900, width 100, and a dialog 400 wide give x 600; a button
            // at y 700 and a dialog 300 high give y 395.
            Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // Each chosen key is loaded with find; an empty key list adds nothing.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                    Withdrawal withdrawal = new Withdrawal();
                    // The detail is linked to its header and also added to the header's own list,
                    // so getNumberOfItems counts it.
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    // The old count is read before the add and the event fired after it, so the
                    // bound No of Items field moves from, for example, 3 to 4.
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    withdrawal.setItemCode(item);
                    withdrawal.setPrice(0d);
                    withdrawal.setReleasedQuantity(0d);
                    // The sequence is one past the current detail count and is computed before the
                    // add below, so with 4 details the new one gets 5.
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);

                    // Selects the new last row and moves to column 3, Quantity, so the quantity
                    // can be typed next.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                } catch (Exception e) {
                    // Rolling back detaches the managed entities under JPA, so a new transaction
                    // is begun and the selected header and every detail are merged back, with the
                    // managed copies placed into the bound lists in place of the old objects.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Removes the selected details from the header one by one, refusing any detail with payments
     * or returns and refusing to remove the last row left in the table.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Selected details are collected as objects first, through convertRowIndexToModel, because
        // each removal shifts row indices and the sorter may order rows differently from
        // withdrawalList.
        List<Withdrawal> list = new ArrayList<>();
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The row count is checked before each removal, so with 3 rows all selected and no
            // payments or returns, 2 are removed and the message is shown for the third; the
            // header must be deleted instead.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal withdrawal = list.get(i);
                // A positive paid amount or any return detail keeps that detail; the checks run
                // per detail, so other selected details can still be removed.
                if (withdrawal.getPaidAmount() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                } else if (!withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
                } else {
                    // The detail leaves the bound list and is marked for removal in the
                    // persistence context; it is removed from the database with the transaction's
                    // flush or commit.
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);

                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                    // Both old values are read before the header's list changes, so the events
                    // carry before and after values for the bound fields.
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    double oldOriginalAmount = withdrawalsummary.getOriginalAmount();
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    withdrawalsummary.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalsummary.getOriginalAmount());

                    // Selection moves to the last remaining row and its Quantity column.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Shows the delivery receipt for the selected header's withdrawal number using this form's
     * entity manager; an IOException is logged and its message shown.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        try {
            ReportLoader.showDeliveryReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);

        } catch (IOException ex) {
            Logger.getLogger(IssuanceEntry.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Passes summaryTable's current model to the SalesList report, so it covers the headers
     * currently loaded; a report error is shown as a message.
     */
    private void printListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printListButtonActionPerformed
        try {
            ReportLoader.loadReport("SalesList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printListButtonActionPerformed

    /**
     * Replaces the item of the selected detail with one picked in ItemDialog, leaving its
     * sequence, price and quantity as they were. Site, customer and a selected detail are checked
     * in that order before the dialog opens; the site comes first because the dialog is built from
     * its site code.
     */
    private void changeItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changeItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            ItemDialog itemDialog = new ItemDialog(this, withdrawalsummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            // Unlike the add dialog, this one is centered on the screen.
            itemDialog.setLocationRelativeTo(null);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // A null primary key leaves the detail unchanged.
            if (itemDialog.getPrimaryKey() != null) {
                try {
                    // The selected view row is converted to a model index because the detail table
                    // can be sorted.
                    Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    withdrawal.setItemCode(item);
                } catch (Exception e) {
                    // Same recovery as when adding details: roll back, begin anew and swap managed
                    // copies into both bound lists.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), (Withdrawalsummary) entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_changeItemButtonActionPerformed

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Returns true with no checks; the payment and return checks for deleting are made in
     * performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Adds no validation before saving; numbering and customer creation are done in customSave.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Runs when the selected header changes: reloads the details from that header, recomputes
     * buttons and columns, then lets the base class continue.
     */
    @Override
    protected void rowSelectionChanged() {
        // A new TableRowSorter has no sort keys, so any sort applied to the details is dropped and
        // view order matches withdrawalList again.
        if(withdrawalTable.getRowSorter() != null){
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The list is cleared before the null check, so with no header selected the detail table
        // is empty.
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Recomputes print, edit and delete from the selected header's status and the user's rights.
     * All three are turned off first and re-enabled only in NORMAL state with a header selected,
     * so in any other state they stay off.
     */
    private void updateButtonState() {
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Each listed column name is first passed true; in NORMAL state with a header selected
        // most are passed false again while Seq is passed true.
        enableColumn(withdrawalTable, "Seq", true);
        enableColumn(withdrawalTable, "Quantity", true);
        enableColumn(withdrawalTable, "Price", true);
        enableColumn(withdrawalTable, "%1", true);
        enableColumn(withdrawalTable, "%2", true);
        enableColumn(withdrawalTable, "%3", true);
        enableColumn(withdrawalTable, "%4", true);
        enableColumn(withdrawalTable, "%5", true);
        enableColumn(withdrawalTable, "Direct", true);

        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();
        if (w != null && formState == FormState.NORMAL) {
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
            }
            // Rights are named by baseTitle plus a suffix, so a title T checks T - Print here.
            if (LoginInfo.hasRights(baseTitle + " - Print")) {
                printButton.setEnabled(true);
            }
            // Edit needs the Edit right for status N, or the separate Edit Approved right for
            // status A; any other status leaves Edit off.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }
            if (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
            // Delete is offered for any status except C, the status performDelete gives a deleted
            // header, so that header cannot be deleted again.
            if (w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                deleteButton.setEnabled(true);
            }
            enableColumn(withdrawalTable, "Quantity", false);
            enableColumn(withdrawalTable, "Price", false);
            enableColumn(withdrawalTable, "%1", false);
            enableColumn(withdrawalTable, "%2", false);
            enableColumn(withdrawalTable, "%3", false);
            enableColumn(withdrawalTable, "%4", false);
            enableColumn(withdrawalTable, "%5", false);
            enableColumn(withdrawalTable, "Direct", false);
            enableColumn(withdrawalTable, "Seq", true);
        }
    }

    /**
     * Takes the new header made by the base class, reloads the customer names, and sets the type,
     * the site with key 01 and, for type code IS, the customer with key C-0000. When find finds no
     * row for a key the field stays null, and adding details to a header without a customer is
     * then refused.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        // Right after this refresh the combo's first customer name is selected, because
        // DefaultComboBoxModel selects the first element added to an empty model.
        refreshModelValues();
        withdrawalsummary.setTypeCode(typeCode);
        withdrawalsummary.setSiteCode(entityManager.find(Site.class, "01"));
        //site field set default here
        if (typeCode.getTypeCode().equals("IS")) {
            withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        }
        return withdrawalsummary;
    }

    /**
     * Keeps the detail selection across the base edit and restamps approval on approved headers.
     * The selected row index is read before super.performEdit and reapplied after it.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Editing a header in status A overwrites its approved date and approver with the current
        // time and the logged-in user; merge gives the user entity managed by this form's entity
        // manager.
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Runs while saving: a new header gets its number and, through checkCustomer, a customer
     * record for its remarks if none exists. Remarks then take the combo's selection, and details
     * with no detail site take the header's site.
     */
    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // Numbering happens only in ADD state, so an edited header keeps its number; the
            // number comes from the type's series code together with the header's site code.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(typeCode.getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode()));
            // checkCustomer reads remarks as the binding left them, before the explicit copy from
            // the combo below.
            checkCustomer(withdrawalsummary);
        }
        if (customerField != null) {
            withdrawalsummary.setRemarks(customerField.getSelectedItem().toString());
        }
        // Only details with no detail site are filled, so a site already set on a detail is kept.
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getSiteCodeDetail() == null) {
                withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
            }
        }
    }

    /**
     * Rebuilds the header list from the filter controls. The query starts from Withdrawal and
     * joins each to its header so the item filter can test detail items; DISTINCT then collapses a
     * header whose three details all match, three join rows, into one result.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is emptied first, so when the query fails the table is left empty.
        withdrawalsummaryList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        // 1 = 1 lets each optional condition below start with AND whether or not an earlier one
        // was added.
        query.append("  WHERE 1 = 1 ");
        // Only headers of this form's transaction type are loaded.
        query.append("    AND withdrawalsummary.typeCode.typeCode = '").append(typeCode.getTypeCode()).append("' ");

        // Compares remarks with the lookup's displayed text, matching the way customer names are
        // stored in remarks.
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.remarks = :customer ");
            param.put("customer", customerCodeFilter.getTextField().getText());
        }
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND withdrawal.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append("AND withdrawalsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        // The search text matches as a substring of the withdrawal number or the document number;
        // typing 123 binds %123%.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        if (salesmanFilterField.getEntity() != null) {
            query.append("AND withdrawalsummary.salesManCode = :salesman ");
            param.put("salesman", salesmanFilterField.getEntity());
        }

        // New binds 'N' and Approved binds 'A', the status codes updateButtonState tests.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }
        System.out.println(query);
        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        // Every parameter collected in the map is set by name on the new query; with no filters
        // filled, only the type condition applies.
        for (Iterator<String> i = param.keySet().iterator(); i.hasNext();) {
            String key = i.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        // Results go into the existing list so summaryTable's binding shows them.
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * Recomputes buttons after each state change, since updateButtonState enables them only in
     * NORMAL state.
     */
    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Deletes a header by removing all of its details and setting its status to C, after checking
     * for payments and returns and asking for confirmation; the header row itself is kept.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // The three-argument performEdit of the base class gets the header table and list; on
        // every path below a true result leads to, the transaction on entityManager is either
        // committed or rolled back.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            // Details are reloaded from the header so the checks and removals see its current
            // details.
            withdrawalList.clear();
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

            if (!withdrawalsummary.getPaymentList().isEmpty()) {
                // Only the first payment's number appears in the message.
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payment #: " + withdrawalsummary.getPaymentList().get(0).getPaymentNo().getPaymentNo());
                entityManager.getTransaction().rollback();
            } else {
                // A return on any detail rolls back and leaves; this return also skips the
                // updateButtonState call at the end.
                for (int i = 0; i < withdrawalList.size(); i++) {
                    if (!withdrawalList.get(i).getWithdrawalreturndetailList().isEmpty()) {
                        JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
                        entityManager.getTransaction().rollback();
                        return;
                    }
                }
                if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    // The update step decrements then increments, so i stays 0 and each pass
                    // handles the first remaining detail; the loop ends once withdrawalList is
                    // empty.
                    for (int i = 0; i < withdrawalList.size(); i--, i++) {
                        // merge yields the instance managed by entityManager, which remove needs;
                        // that same instance is then taken out of the bound list and the header's
                        // list.
                        Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));
                        withdrawalList.remove(withdrawal);
                        entityManager.remove(withdrawal);
                        withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    }
                    // After the details are gone the header is updated and given status C, and one
                    // commit writes the removals and the status together.
                    withdrawalsummary.update();
                    withdrawalsummary.setStatus('C');
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                } else {
                    entityManager.getTransaction().rollback();
                }
            }
        }
        updateButtonState();
    }

    /**
     * Finds the customer whose name equals the header's remarks with a native SQL query on the
     * customer table, then loads it by code with find. Returns null when remarks are null or no
     * name matches; with duplicate names the first row returned is used, and the query has no
     * ORDER BY to fix which.
     */
    public Customer getCustomer(Withdrawalsummary w) {

        if (w.getRemarks() != null) {
            String customerName = w.getRemarks();
            StringBuilder query = new StringBuilder();
            query.append(" SELECT CustomerCode  ");
            query.append(" FROM customer  ");
            query.append(" where customer.CustomerName = ?1 ");
            List<String> customerList = entityManager.createNativeQuery(query.toString()).setParameter(1, customerName).getResultList();
            if (!customerList.isEmpty()) {
                return entityManager.find(Customer.class, customerList.get(0));
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Reloads the customer combo with the distinct names of customers of type C, sorted by name. A
     * new empty model replaces the old one before names are added, dropping earlier items and
     * selection; an empty result leaves the combo with no selection.
     */
    public void refreshModelValues() {
        String getModels = "SELECT DISTINCT customer.customerName FROM Customer customer WHERE customer.type = 'C' order by customer.customerName";
        Query query = entityManager.createQuery(getModels);
        List<String> modelList = query.getResultList();
        customerField.setModel(new DefaultComboBoxModel());
        for (int i = 0; i < modelList.size(); i++) {
            customerField.addItem(modelList.get(i));
        }
    }

    /**
     * Creates and persists a customer for the header's remarks when getCustomer finds none, with a
     * code from generateSeries using the prefix C-, the area with key 03, type C and status A.
     * Type C is the type refreshModelValues lists, so the new name shows in the combo after the
     * next refresh; the record is stored with entityManager's next flush or commit.
     */
    private void checkCustomer(Withdrawalsummary withdrawalsummary) {
        if (getCustomer(withdrawalsummary) == null) {
            Customer c = new Customer();
            c.setCustomerCode(generateSeries("C-"));
            c.setAreaCode(entityManager.find(Area.class, "03"));
            c.setType('C');
            c.setCustomerName(withdrawalsummary.getRemarks());
            c.setStatus('A');
            entityManager.persist(c);
        }
    }
}
