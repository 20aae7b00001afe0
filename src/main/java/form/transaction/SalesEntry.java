/*
 * Backs a Swing form for entering sales withdrawals. The left side filters and lists
 * Withdrawalsummary headers, and the right side shows the selected header's fields and its
 * Withdrawal detail lines. Bindings tie the header fields to summaryTable's selected element, and
 * rowSelectionChanged copies that header's details into the observable withdrawalList that feeds
 * withdrawalTable. Button handlers and overridden base-class hooks change both lists through one
 * shared EntityManager, then commit or roll back its transaction. The type code given to the
 * constructor decides which headers performFilter loads, which series numbers new headers and, for
 * "IS", which controls are hidden.
 */
package form.transaction;

import com.jidesoft.swing.AutoCompletionComboBox;
import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Area;
import entity.Customer;
import entity.Item;
import entity.Site;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import report.ReportLoader;

/**
 * Every handler reads the current header through fetchEntityFromList, so a summary row must be
 * selected before the detail buttons have a header to work on. The detail list is a copy of that
 * header's own withdrawal list, and the handlers change both lists by hand to keep them in step.
 */
@SuppressWarnings("serial")
public class SalesEntry extends BaseTransaction {

    /**
     * Fixed for the life of the form: performFilter writes its type code into the query text,
     * performAdd assigns it to each new header, and customSave takes its series code to number a
     * new header.
     */
    private final Transactiontype typeCode;

    /**
     * initComponents must run before the setBase calls, because it creates every component, list,
     * query, entity manager and binding group that they pass on. Before it runs, all of those
     * fields are still null.
     */
    public SalesEntry(Transactiontype typeCode) {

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

        // Registers with the base class the header inputs and detail buttons that its
        // editable-always handling covers. These are the controls the user works with while adding
        // or editing a header.
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(salesmanCodeField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(changeItemButton);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(installerField);
        addBaseEditableAlways(siteCodeField);

        // Only the two date filters get the base class's field setup; the window listener is
        // attached after all components exist.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        addWindowListener();

        // With strict mode off, a typed name that is not in the list can stay in the combo.
        // checkCustomer relies on this when it inserts such a name as a new customer during save.
        customerCodeField.setStrict(false);
        customerCodeField.setStrictCompletion(true);
        
        // For type code "IS", the customer, terms, salesman, approval, item count, document number
        // and type controls are hidden, and the date label is renamed. performAdd assigns a fixed
        // customer for this type, since the customer combo is not shown.
        if (typeCode.getTypeCode().equals("IS")) {
            customerLabel.setVisible(false);
            customerCodeField.setVisible(false);
            termCodeField.setVisible(false);
            termsLabel.setVisible(false);
            salesmanCodeField.setVisible(false);
            agentLabel.setVisible(false);
            approvedByField.setVisible(false);
            approvedDateField.setVisible(false);
            approvedByLabel.setVisible(false);
            approvedDateLabel.setVisible(false);
            noOfItemSLabel.setVisible(false);
            numberOfItemsField.setVisible(false);
            documentNoLabel.setVisible(false);
            documentNoField.setVisible(false);
            typeCodeField.setVisible(false);
            typeCodeLabel.setVisible(false);
            deliveryDateLabel.setText("Issue Date:");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every binding below joins this group and is activated together by bindingGroup.bind()
        // near the end of this method.
        bindingGroup = new BindingGroup();

        // In a GUI designer at design time, no entity manager is created and the lists start as
        // empty lists. At run time each form builds a factory for persistence unit "PU" and takes
        // one entity manager from it, and all handlers share that manager.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The predicate 0 = 1 is always false, so both lists start empty. Wrapping them as
        // observable lists lets the table bindings see later clear, add, set and remove calls.
        // performFilter fills the summary list, and rowSelectionChanged fills the detail list.
        withdrawalsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        withdrawalsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());

        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        customerLabel = new JLabel();
        saveButton = new JButton();
        approvedDateLabel = new JLabel();
        preparedByField = new BaseLookup();
        addDetailButton = new JButton();
        withdrawalNoField = new JTextField();
        documentDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        withdrawalNoLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        approvedByLabel = new JLabel();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        deliveryDateLabel = new JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel12 = new JLabel();
        printButton = new JButton();
        deliveryDateField = new JDateChooser();
        jLabel13 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        cancelButton = new JButton();
        termsLabel = new JLabel();
        termCodeField = new BaseLookup();
        documentNoField = new JTextField();
        documentNoLabel = new JLabel();
        typeCodeLabel = new JLabel();
        deleteButton = new JButton();
        typeCodeField = new BaseLookup();
        siteCodeField = new BaseLookup();
        jLabel19 = new JLabel();
        salesmanCodeField = new BaseLookup();
        noOfItemSLabel = new JLabel();
        agentLabel = new JLabel();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        changeItemButton = new JButton();
        amountField = new JFormattedTextField();
        jLabel21 = new JLabel();
        installerField = new JTextField();
        jLabel23 = new JLabel();
        customerCodeField = new AutoCompletionComboBox();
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
        documentNoFilter = new JTextField();
        jLabel18 = new JLabel();
        statusFilter = new JComboBox<>();
        printListButton = new JButton();
        salesmanFilterField = new BaseLookup();
        jLabel9 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();

        // The split pane gives the filter and summary list 600 pixels on the left at start; the
        // right panel shows the selected header.
        jSplitPane1.setDividerLocation(600);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setPreferredSize(new java.awt.Dimension(723, 500));

        customerLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerLabel.setText("Customer:");
        customerLabel.setName("customerLabel"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        approvedDateLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        approvedDateLabel.setText("Approved Date:");
        approvedDateLabel.setName("approvedDateLabel"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each AutoBinding on summaryTable reads a property of the selected header into a field,
        // and READ_WRITE sends user edits back into that header. With no row selected the source
        // is unreadable, so the field gets the unreadable value instead: null for lookups and
        // dates, "" for text fields.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        // Listeners in this method are attached only to the six buttons whose handlers live in
        // this class: add, remove and change item, approve, print, and print list.
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        withdrawalNoField.setEnabled(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        // The withdrawal number is shown but disabled; customSave assigns it for new headers, so
        // it stays empty while adding.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Withdrawal No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // An automatic row sorter lets the user sort the detail lines. The handlers that read
        // selected rows therefore convert view indexes with convertRowIndexToModel before indexing
        // withdrawalList.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Column indexes are 0 "#" (seq), 1 group description, 2 item, and 3 released quantity.
        // The width, editor and renderer settings below, and setColumnSelectionInterval(3, 3) in
        // the handlers, depend on this order, so reordering these column bindings shifts them all.
        JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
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
        // The column model is empty only if the binding created no columns; the guard keeps
        // getColumn from throwing in that case.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(30);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new editor.IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(500);
            // The quantity column uses a whole-number pattern, so a released quantity of 1234.0
            // shows as 1,234.
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approvedByLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        approvedByLabel.setText("Approved By:");
        approvedByLabel.setName("approvedByLabel"); // NOI18N

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N

        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The constructor changes this text to "Issue Date:" for type "IS". Either way the field
        // behind it edits deliveryDate, which performFilter compares against the date range and
        // the summary table shows as Date.
        deliveryDateLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        deliveryDateLabel.setText("Invoice Date:");
        deliveryDateLabel.setName("deliveryDateLabel"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("System Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N

        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Shows the item count with grouping and no decimals; for example, 1500 reads as 1,500.
        numberOfItemsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        // READ strategy: the count is only displayed. It updates when the header fires a
        // numberOfItems property change, which the add-item and remove-item handlers do after they
        // change the header's detail list.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        termsLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        termsLabel.setText("Terms:");
        termsLabel.setName("termsLabel"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        // Terms must be set before approval; approveButtonActionPerformed refuses a header whose
        // term code is null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        documentNoLabel.setText("Worksheet No.");
        documentNoLabel.setName("documentNoLabel"); // NOI18N

        typeCodeLabel.setText("Type Code:");
        typeCodeLabel.setName("typeCodeLabel"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        typeCodeField.setEnabled(false);
        typeCodeField.setLookupType(BaseLookup.LookupType.WithdrawalType);
        typeCodeField.setName("typeCodeField"); // NOI18N

        // Type is also checked at approval: a null type makes the approve handler show the
        // required-value message from msgValueRequired.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.typeCode}"), typeCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "typeCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        siteCodeField.setEnabled(false);
        // The site lookup is narrowed to the logged-in user's area code. LoginInfo.getUser() and
        // its area must both be non-null when the form is built, or this line throws.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel19.setText("Site:");
        jLabel19.setName("jLabel19"); // NOI18N

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesManCode}"), salesmanCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "salesmanCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        noOfItemSLabel.setText("No of Items:");
        noOfItemSLabel.setName("noOfItemSLabel"); // NOI18N

        agentLabel.setText("Sales Agent:");
        agentLabel.setName("agentLabel"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        // The Remarks field edits the header's counterNo property. The header's remarks property
        // instead holds the customer name that customSave writes, and that is what the summary
        // table's Customer column and the customer filter use.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.counterNo}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20"); // NOI18N

        changeItemButton.setText("Change Item");
        changeItemButton.setName("changeItemButton"); // NOI18N
        changeItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeItemButtonActionPerformed(evt);
            }
        });

        // Two decimals with grouping; for example, an originalAmount of 1234.5 shows as 1,234.50.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // The remove-item handler fires originalAmount changes, so this field follows the header's
        // total after a detail is removed.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.originalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel21.setText("Amount:");
        jLabel21.setName("jLabel21"); // NOI18N

        installerField.setEnabled(false);
        installerField.setName("installerField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.installer}"), installerField, org.jdesktop.beansbinding.BeanProperty.create("text"), "installerFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel23.setText("Installer:");
        jLabel23.setName("jLabel23"); // NOI18N

        // Starts disabled and empty. performAdd fills its list through refreshModelValues, and
        // noCustomer reads its selection while adding.
        customerCodeField.setEnabled(false);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // Lays out the right panel: the header buttons and detail buttons align to the right edge,
        // two label and field column pairs sit above them, and the detail table takes the spare
        // height.
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(rightPanelLayout.createSequentialGroup()
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane2)
                        .addGroup(rightPanelLayout.createSequentialGroup()
                            .addGap(6, 6, 6)
                            .addComponent(jSeparator1))
                        .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                            .addContainerGap(214, Short.MAX_VALUE)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                    .addComponent(approveButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(addButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(editButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(deleteButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(saveButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(cancelButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(printButton))
                                .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                    .addComponent(changeItemButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(addDetailButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(deleteDetailButton))))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel)
                            .addComponent(jLabel20)
                            .addComponent(jLabel19)
                            .addComponent(typeCodeLabel)
                            .addComponent(termsLabel)
                            .addComponent(customerLabel)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                            .addComponent(agentLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(typeCodeField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                            .addComponent(siteCodeField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(termCodeField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(withdrawalNoField)
                            .addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(remarksField)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(28, 28, 28)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addComponent(documentNoLabel)
                            .addComponent(deliveryDateLabel)
                            .addComponent(noOfItemSLabel)
                            .addComponent(approvedDateLabel)
                            .addComponent(approvedByLabel, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel21)
                            .addComponent(jLabel23))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                            .addComponent(numberOfItemsField, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(deliveryDateField, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(documentDateField, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(installerField))))
                    .addGap(0, 0, 0))
        );
        // linkSize gives these right-hand fields one shared width, the largest preferred width
        // among them, so the column stays even when some are hidden.
        rightPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {amountField, approvedByField, approvedDateField, deliveryDateField, documentDateField, documentNoField, numberOfItemsField});
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(rightPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(withdrawalNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel)
                            .addComponent(jLabel12))
                        .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                            .addComponent(typeCodeLabel)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel19))
                        .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(documentNoLabel))
                                .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(deliveryDateLabel, Alignment.TRAILING))
                            .addGap(1, 1, 1)))
                    .addGap(5, 5, 5)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(rightPanelLayout.createSequentialGroup()
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(customerLabel)
                                .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGap(13, 13, 13)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(agentLabel))
                            .addGap(7, 7, 7)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(termCodeField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(termsLabel, Alignment.TRAILING)))
                        .addGroup(rightPanelLayout.createSequentialGroup()
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(noOfItemSLabel))
                            .addGap(4, 4, 4)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(approvedDateLabel)
                                .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(approvedByLabel))))
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(rightPanelLayout.createSequentialGroup()
                            .addGap(3, 3, 3)
                            .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel21))))
                        .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                            .addGap(6, 6, 6)
                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel20))
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(installerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel23)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(addButton)
                        .addComponent(saveButton)
                        .addComponent(cancelButton)
                        .addComponent(editButton)
                        .addComponent(approveButton)
                        .addComponent(printButton)
                        .addComponent(deleteButton))
                    .addGap(7, 7, 7)
                    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(deleteDetailButton)
                        .addComponent(addDetailButton)
                        .addComponent(changeItemButton))
                    .addContainerGap())
        );
        // Each vertical link gives a label and its field one height, so rows stay aligned.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {customerLabel, numberOfItemsField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {documentDateField, withdrawalNoField, withdrawalNoLabel});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByLabel, approvedDateField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateLabel, deliveryDateLabel, preparedByField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {termCodeField, termsLabel});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {typeCodeField, typeCodeLabel});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, siteCodeField});
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {agentLabel, salesmanCodeField});

        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The customer lookup is limited to the user's area. performFilter matches its text, not
        // its entity, against header remarks.
        customerCodeFilter.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        siteCodeFilter.setFilter(null);
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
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

        // performFilter takes the first character of the chosen entry as the status: "New" gives
        // 'N' and "Approved" gives 'A'. "All" adds no status condition.
        statusFilter.setModel(new DefaultComboBoxModel<>(new String[] { "All", "New", "Approved" }));
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        salesmanFilterField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanFilterField.setName("salesmanFilterField"); // NOI18N

        jLabel9.setText("Salesman:");
        jLabel9.setName("jLabel9"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel14)
                        .addComponent(jLabel6)
                        .addComponent(jLabel10)
                        .addComponent(jLabel17)
                        .addComponent(jLabel9))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(customerCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                        .addComponent(siteCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, GroupLayout.Alignment.LEADING)
                        .addComponent(salesmanFilterField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(printListButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(filterButton))
                                .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel15)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE))
                                .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel18)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                    .addContainerGap())
        );
        // The from-date, to-date and status controls share one width so the right filter column
        // lines up.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fromDateFilter, statusFilter, toDateFilter});
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel18)
                            .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel14)
                                .addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel10)
                                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel9))
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(salesmanFilterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel15))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel16))))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(printListButton))
                    .addGap(2, 2, 2))
        );
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, jLabel6});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel14, siteCodeFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel9, salesmanFilterField});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Column indexes are 0 withdrawal no, 1 remarks titled Customer, 2 document no, 3 delivery
        // date, 4 amount, 5 status character and 6 term code. The renderer and width settings
        // below refer to these indexes.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("Withdrawal No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Doc #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${termCode.termCode}"));
        columnBinding.setColumnName("Terms");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(1);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(5);
            // The date, amount and status columns get the shared renderers named dateRenderer,
            // amountRenderer and statusRenderer.
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(5).setPreferredWidth(5);
            summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
            // A 5-pixel maximum keeps the terms column almost hidden, while its value stays in the
            // model that printListButtonActionPerformed passes to the report.
            summaryTable.getColumnModel().getColumn(6).setMaxWidth(5);
        }

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(leftPanelLayout.createSequentialGroup()
                    .addGroup(leftPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(leftPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE))
                    .addGap(0, 0, 0))
        );
        // The filter panel keeps its preferred height and the summary table takes the rest of the
        // left side.
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(leftPanelLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                    .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(leftPanel);

        // The split pane fills the content pane, with a container gap on the right only.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1270, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSplitPane1)
        );

        // Activates every binding collected above at once, so field values follow summaryTable's
        // selection from here on.
        bindingGroup.bind();

        // pack sizes the window to the preferred sizes set by the layouts.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds one detail line per item key picked in ItemDialog to the selected header. A site is
     * required because the dialog is opened with that site's code. While adding, a customer name
     * must also be chosen first.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        //GEN-FIRST:event_addDetailButtonActionPerformed

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (noCustomer()) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {

            // The dialog receives the form, the site code, the mode "NORMAL" and the base entity
            // manager, then loads its data before it is shown.
            ItemDialog itemDialog = new ItemDialog(this, withdrawalsummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's right edge and puts its bottom 5
            // pixels above the button. Example: a button at (900, 600), 100 wide, with a 400 by
            // 300 dialog gives (900 - 400 + 100, 600 - 300 - 5) = (600, 295).
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // The key list is read after setVisible returns, and an empty list adds nothing.
            // Example: two keys picked with three existing details gives new lines with seq 4 and
            // 5, and the last is selected with its Quantity column focused.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    // The count is read before and after adding to the header's own list, so the
                    // read-only No of Items binding gets a change event carrying both values.
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                    withdrawal.setItemCode(item);
                    // Price and quantity start at zero rather than null. The approve handler
                    // therefore counts these new lines as having a quantity.
                    withdrawal.setPrice(0d);
                    withdrawal.setReleasedQuantity(0d);
                    // Seq follows the detail list's current size, so three lines give the new one
                    // seq 4. Lines removed earlier can leave gaps or repeats, since numbering
                    // never looks at existing seq values.
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);

                    // withdrawalList.size() - 1 is the model index of the line just added;
                    // selecting it and column 3 puts the cursor on its quantity.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);

                } catch (Exception e) {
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
     * Approves the selected header. The commit and rollback below need a transaction to be active
     * once performEdit returns true; when it returns false, nothing here runs.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed

        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList();

            // The flag ends false only if there is at least one detail and none has a null
            // released quantity. Examples: an empty list keeps true; quantities [5.0, null] set
            // false and then true and break; [5.0, 0.0] ends false.
            boolean isEmptyReleasedQty = true;
            if (!withdrawalList.isEmpty()) {
                for (int i = 0; i < withdrawalList.size(); i++) {
                    if (withdrawalList.get(i).getReleasedQuantity() == null) {
                        isEmptyReleasedQty = true;
                        break;
                    } else {
                        isEmptyReleasedQty = false;
                    }
                }
            }

            // Approval needs status 'N', every line with a quantity, and both type and terms set.
            // It then records the approving user and the current date before committing.
            if (w.getStatus() == 'N' && !isEmptyReleasedQty && w.getTypeCode() != null && w.getTermCode() != null) {
                w.setStatus('A');
                // merge returns the managed copy of the login user, so the header refers to an
                // entity that belongs to this entity manager.
                w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
            } else {
                // A null type gets the required-value message; every other failed condition falls
                // to the second message. Both paths roll back, discarding the edit that was begun.
                if (w.getTypeCode() == null) {
                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
                } else {
                    JOptionPane.showMessageDialog(this, "This record is already approved.");
                }
                entityManager.getTransaction().rollback();
            }
            // Reloading the details and buttons here disables Approve once the status is 'A',
            // because updateButtonState enables it only for 'N'.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Removes the selected detail lines from the current header, one at a time, subject to the
     * checks below.
     */
    private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        List<Withdrawal> list = new ArrayList<>();

        // The selected lines are collected as model objects first, so removing lines later cannot
        // shift the indexes still being read. Each view row is converted to a model index because
        // the table may be sorted.
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // The row count is checked again for each removal. Example: with 3 rows, all selected,
            // the first two are removed and the third is refused with the last-detail message.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal withdrawal = list.get(i);

                // A line with any paid amount, or with any return detail, is kept and reported;
                // the loop then goes on to the next selected line.
                if (withdrawal.getPaidAmount() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                } else if (!withdrawal.getWithdrawalreturndetailList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
                } else {
                    // The line leaves the observable list (and so the table), the entity manager
                    // and the header's own list, so all three agree.
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);

                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    double oldOriginalAmount = withdrawalsummary.getOriginalAmount();
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                    // Old values are captured before the removal so the read-only count and the
                    // amount field receive change events and redraw.
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    withdrawalsummary.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalsummary.getOriginalAmount());

                    // After a removal the last remaining line is selected and its Quantity column
                    // takes focus.
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints the delivery receipt for the selected header's withdrawal number. An IOException is
     * logged at SEVERE and its message is shown; updateButtonState enables this button only in
     * NORMAL state with the Print right.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        try {
            ReportLoader.showDeliveryReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
        } catch (IOException ex) {
            Logger.getLogger(SalesEntry.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    private void printListButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printListButtonActionPerformed
        try {
            // The report "SalesList" gets summaryTable's model, which holds the headers loaded by
            // the last filter. A JRException is reported by its message only.
            ReportLoader.loadReport("SalesList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printListButtonActionPerformed

    /**
     * Replaces the item on one selected detail line with an item picked in ItemDialog. It uses the
     * same site and customer checks as adding, and also needs a selected detail row.
     */
    private void changeItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changeItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (noCustomer()) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {
            ItemDialog itemDialog = new ItemDialog(this, withdrawalsummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            // A null parent component centers the dialog on the screen.
            itemDialog.setLocationRelativeTo(null);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // A null key means nothing was picked and the line stays as it is. getSelectedRow
            // gives the first selected row, so only that line changes when several are selected.
            if (itemDialog.getPrimaryKey() != null) {
                try {
                    Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    withdrawal.setItemCode(item);
                } catch (Exception e) {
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

    /**
     * Always allows the delete action; the real checks for payments and returns happen inside
     * performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /** While adding, the customer is chosen in the combo box; an empty one is no customer. */
    private boolean noCustomer() {
        // Outside ADD state this always returns false, so editing an existing header never shows
        // "No Customer selected." A null selection and an empty string both count as no customer.
        return formState == BaseForm.FormState.ADD && (customerCodeField.getSelectedItem() == null || customerCodeField.getSelectedItem().toString().isEmpty());
    }

    /**
     * Blocks saving a new header until a customer name is chosen; in any other state saving is
     * allowed.
     */
    @Override
    protected boolean canSave() {
        if (noCustomer()) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            return false;
        }
        return true;
    }

    /**
     * Runs when the summary selection changes: it resets the detail sorting, reloads the details,
     * refreshes the buttons, and then lets the base class react.
     */
    @Override
    protected void rowSelectionChanged() {
        // A new TableRowSorter over the same model drops any sort order, so view and model indexes
        // match again before the list is refilled.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        }

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // The observable detail list is cleared and refilled rather than replaced, so the table
        // binding keeps its source. With no header selected it stays empty.
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
        }

        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Sets the header buttons and detail columns from the form state, the selected header's
     * status, and the user's rights. It runs after filtering, after deleting, on selection change,
     * and on every form state change.
     */
    private void updateButtonState() {
        // All four buttons start disabled, so they stay off while adding or editing and when no
        // header is selected.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Every named detail column is first set with true. In NORMAL state with a selected
        // header, the editing columns are set with false and only Seq is set back to true.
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
        if (w != null && formState == BaseForm.FormState.NORMAL) {
            // Rights are checked by name: with a baseTitle of X, the names checked are "X -
            // Approve", "X - Print", "X - Edit", "X - Edit Approved" and "X - Delete".
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }
            if (LoginInfo.hasRights(baseTitle + " - Print")) {
                printButton.setEnabled(true);
            }
            // Edit is open for new ('N') headers with the Edit right, and for approved ('A')
            // headers only with the separate Edit Approved right.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }
            if (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }
            // Delete is open for any status except 'C', which performDelete sets, so a deleted
            // header cannot be deleted again.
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
     * Creates the new header through the base class, then fills its defaults. The customer combo
     * list is reloaded first so a customer can be picked for this header.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);

        refreshModelValues();
        withdrawalsummary.setTypeCode(typeCode);
        // The site is looked up by the fixed key "01". If no such site exists, find returns null,
        // and the add-item handler then reports "No Site selected."
        withdrawalsummary.setSiteCode(entityManager.find(Site.class, "01"));

        // Only type "IS" gets a fixed customer here. customSave later sets the customer again from
        // the combo's selected name when the header is saved in ADD state.
        if (typeCode.getTypeCode().equals("IS")) {
            withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        }

        return withdrawalsummary;
    }

    /**
     * Starts editing while keeping the detail row that was selected before the base edit ran.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
        // Editing an approved header stamps the approval again with the current date and the
        // editing user, merged into this entity manager.
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }

    }

    /**
     * Fills the fields that are derived at save time before the base class saves.
     */
    @Override
    protected void customSave() {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();

        if (formState == BaseForm.FormState.ADD) {
            // New headers are numbered from the type's series code and the header's site code; a
            // missing site throws here.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries(typeCode.getSeriesCode(), withdrawalsummary.getSiteCode().getSiteCode()));
            
            // Insert customer if discrepancy using Customer/Remarks Combo
            checkCustomer(withdrawalsummary);
            // checkCustomer has already inserted an unknown name. getCustomer then runs its query
            // twice, once for the customer link and once for the remarks text, which is what the
            // Customer column and the customer filter compare.
            withdrawalsummary.setCustomerCode(getCustomer(withdrawalsummary));
            withdrawalsummary.setRemarks(getCustomer(withdrawalsummary).toString());
        }

        // A detail line with no site takes the header's site; a line that already has a site keeps
        // it.
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getSiteCodeDetail() == null) {
                withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
            }
        }
    }

    /**
     * Reloads the summary list from a JPQL query built from the filter controls; each filter that
     * is set adds one AND condition.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();

        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        // The query joins details to headers, so a header with no detail lines never appears.
        // DISTINCT keeps a header that matches through several lines to a single row.
        query.append(" SELECT DISTINCT withdrawalsummary ");
        query.append("   FROM Withdrawal withdrawal ");
        query.append("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append("  WHERE 1 = 1 ");
        // The type code is placed into the query text as a literal. All other filter values are
        // passed as named parameters.
        query.append("    AND withdrawalsummary.typeCode.typeCode = '").append(typeCode.getTypeCode()).append("' ");

        if (customerCodeFilter.getEntity() != null) {
            // Compares header remarks with the lookup's displayed text rather than its entity, so
            // it matches the name that customSave stored.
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
        // The text is wrapped in wildcards and checked against both numbers; for example, "123"
        // becomes "%123%" and matches any number containing 123.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive on deliveryDate, and either one can be set alone.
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

        // The first letter of the chosen entry becomes the status: "Approved" gives 'A'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND withdrawalsummary.status = :status ");
            param.put("status", statusFilter.getSelectedItem().toString().charAt(0));
        }

        withdrawalsummaryQuery = entityManager.createQuery(query.toString());

        // Binds each collected parameter by name; only the conditions actually appended have
        // entries in the map.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }
        // Adding to the observable list refreshes summaryTable through its binding.
        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());

        // Refreshes the buttons, since the previous selection may be gone once the list is
        // reloaded.
        updateButtonState();
    }

    /**
     * Buttons are refreshed after every state change, so they stay disabled outside NORMAL state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Deletes the selected header by removing all of its detail lines and marking the header 'C'.
     * The header row itself is kept.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else {
            // When performEdit returns true, every path below ends with a commit or a rollback, so
            // no transaction is left half done.
            if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
                withdrawalList.clear();
                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

                // Any payment blocks the delete; the message names the payment number of the first
                // payment in the list.
                if (!withdrawalsummary.getPaymentList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payment #: " + withdrawalsummary.getPaymentList().get(0).getPaymentNo().getPaymentNo());
                    entityManager.getTransaction().rollback();
                } else {
                    // A single detail line with return details blocks the whole delete. Nothing
                    // has been removed yet at this point, so the rollback only ends the
                    // transaction.
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        if (!withdrawalList.get(i).getWithdrawalreturndetailList().isEmpty()) {
                            JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of returns.");
                            entityManager.getTransaction().rollback();
                            return;
                        }
                    }

                    // Only a Yes answer deletes; any other answer rolls back.
                    if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

                        // The index stays at 0; every pass removes the first remaining detail.
                        for (int i = 0; i < withdrawalList.size(); i--, i++) {
                            // merge returns the managed copy; that copy is removed from the detail
                            // list, the entity manager and the header's list, so the list shrinks
                            // by one on each pass.
                            Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));
                            withdrawalList.remove(withdrawal);
                            entityManager.remove(withdrawal);
                            withdrawalsummary.getWithdrawalList().remove(withdrawal);
                        }

                        // update runs after the lines are gone, and then the status becomes 'C'.
                        // That status disables Delete in updateButtonState and fails the 'N' check
                        // in the approve handler.
                        withdrawalsummary.update();
                        withdrawalsummary.setStatus('C');

                        entityManager.getTransaction().commit();

                        JOptionPane.showMessageDialog(this, "Record deleted.");
                    } else {
                        entityManager.getTransaction().rollback();
                    }
                }
            }
        }
        // Runs on every path except the early return for return dependencies.
        updateButtonState();
    }
    
    /**
     * Finds the customer whose name equals the combo's selected text, using a native SQL query on
     * the customer table. It returns null when nothing matches or the combo does not exist.
     */
    public Customer getCustomer (Withdrawalsummary w){
        if (customerCodeField != null) {
            String customerName = customerCodeField.getSelectedItem().toString();
            StringBuilder query = new StringBuilder();
            query.append(" SELECT CustomerCode  ");
            query.append(" FROM customer  ");
            query.append(" where customer.CustomerName = ?1 ");

            // If several customers share the name, the first code returned is used; the customer
            // entity is then loaded by that code.
            List<String> customerList = entityManager.createNativeQuery(query.toString()).setParameter(1, customerName).getResultList();
            if (!customerList.isEmpty()) {
                return entityManager.find(Customer.class, customerList.get(0));
            } else {
                return null;
            }
        }else{return null;}
}
    
    /**
     * Fills the customer combo with the distinct names of customers whose type is 'C'.
     */
    public void refreshModelValues() {
        String getModels = "SELECT DISTINCT customer.customerName FROM Customer customer WHERE customer.type = 'C'";

        Query query = entityManager.createQuery(getModels);

        List<String> modelList = query.getResultList();

        // A new empty model replaces the old list. DefaultComboBoxModel selects the first element
        // added when nothing is selected, so after a refresh the first name is selected, and
        // noCustomer is false unless no names were found.
        customerCodeField.setModel(new DefaultComboBoxModel<String>());
        for (int i = 0; i < modelList.size(); i++) {
            customerCodeField.addItem(modelList.get(i));
        }
    }
    
    /**
     * Inserts a customer when the selected name matches no existing customer. This is how a name
     * typed freely into the non-strict combo becomes a real customer during save.
     */
    private void checkCustomer(Withdrawalsummary withdrawalsummary) {
        // Insert New Record if Discrepancy exists in Customer table
        if (getCustomer(withdrawalsummary) == null) {
            Customer c = new Customer();
            // The code comes from generateSeries with the prefix "C-". The area is the fixed key
            // "03", the type is 'C' to match refreshModelValues, and the status is 'A'.
            c.setCustomerCode(generateSeries("C-"));
            c.setAreaCode(entityManager.find(Area.class, "03"));
            c.setType('C');
            c.setCustomerName(customerCodeField.getSelectedItem().toString());
            c.setStatus('A');
            // persist only registers the new customer with the entity manager; it is written along
            // with the rest of the save's transaction.
            entityManager.persist(c);
        }
    }

    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addDetailButton;
    private JLabel agentLabel;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JLabel approvedByLabel;
    private JDateChooser approvedDateField;
    private JLabel approvedDateLabel;
    private JButton cancelButton;
    private JButton changeItemButton;
    /**
     * The combo holds customer names as strings, not Customer entities; getCustomer and
     * checkCustomer turn the selected name back into an entity.
     */
    private AutoCompletionComboBox customerCodeField;
    private BaseLookup customerCodeFilter;
    private JLabel customerLabel;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JLabel deliveryDateLabel;
    private JDateChooser documentDateField;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JLabel documentNoLabel;
    private JButton editButton;
    /**
     * Shared by every handler and passed to the base class and dialogs. Its one transaction is
     * begun, committed and rolled back across several methods here.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JTextField installerField;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel23;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JLabel noOfItemSLabel;
    private JFormattedTextField numberOfItemsField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton printListButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    private BaseLookup salesmanCodeField;
    private BaseLookup salesmanFilterField;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    /**
     * Entries are "All", "New" and "Approved"; only the first character of the chosen entry is
     * used.
     */
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup termCodeField;
    private JLabel termsLabel;
    private JDateChooser toDateFilter;
    private BaseLookup typeCodeField;
    private JLabel typeCodeLabel;
    /**
     * Detail lines of the selected header, as an observable list bound to withdrawalTable.
     * Handlers change it alongside the header's own withdrawal list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private JLabel withdrawalNoLabel;
    /**
     * Used only at start-up to create the empty detail list.
     */
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Headers shown in summaryTable. performFilter refills it, and the error handlers replace its
     * entries with merged copies.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Replaced by a newly built query each time performFilter runs.
     */
    private Query withdrawalsummaryQuery;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
//</editor-fold>

}
