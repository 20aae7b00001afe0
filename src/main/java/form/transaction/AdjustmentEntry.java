/*
 * A Swing form for stock adjustments. Each adjustment pairs a Receivingsummary, which holds the
 * stock in lines, with a Withdrawalsummary, which holds the stock out lines, and both headers
 * share one number as their key. The constructor builds the components and hands the summary
 * table, its list, the entity manager, the binding group and the main buttons to BaseTransaction,
 * whose hooks are overridden here: performAdd creates both headers, customSave numbers them,
 * canSave and performSave copy header fields across, and performDelete marks both 'C'. Selecting a
 * summary row runs rowSelectionChanged, which refills both detail lists and stores the matching
 * withdrawal header in entityContainer for the other handlers. One entity manager serves every
 * step, and Verify then Approve move both headers from 'N' to 'V' to 'A'.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Customer;
import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Supplier;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

/**
 * Adjustment form whose header fields are bound to the selected summary row and whose two detail
 * tables are rebuilt whenever that selection changes.
 */
public class AdjustmentEntry extends BaseTransaction {
    private JButton addButton;
    private JButton addResultButton;
    private JButton addSourceButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteResultButton;
    private JButton deleteSourceButton;
    private JDateChooser documentDateField;
    private JDateChooser verifiedDateField;
    private JButton editButton;
    /**
     * Holds the Withdrawalsummary that belongs to the current adjustment. performAdd sets it for a
     * new record and rowSelectionChanged sets it for a saved one. Stock out add and delete,
     * verify, approve, canSave, customSave, performSave and performDelete all read it from here.
     */
    private EntityContainer entityContainer;
    /**
     * The single entity manager behind every find, merge, persist, remove and transaction on this
     * form; the constructor also passes it to the base class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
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
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private BaseLookup preparedByField;
    private BaseLookup verifiedByField;
    /**
     * The four total fields are display only. They are rewritten by the refresh methods from the
     * visible table rows and are not bound to any entity property.
     */
    private JFormattedTextField quantityInField;
    private JFormattedTextField quantityOutField;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * Observable list bound to receivingTable. rowSelectionChanged clears and refills it in place,
     * so the table binding always sees the same list object.
     */
    private java.util.List<Receiving> receivingList;
    private JTextField receivingNoField;
    /**
     * Its query can never match a row; it only supplies the empty starting list for receivingList.
     */
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Observable list bound to summaryTable and also handed to the base class. performFilter
     * clears and refills it in place rather than replacing it.
     */
    private List<Receivingsummary> receivingsummaryList;
    /**
     * Replaced by performFilter each time a filter runs; only the list it fills stays the same
     * object.
     */
    private Query receivingsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    /**
     * Site lookup for the header, limited to the logged-in user's area code in initComponents and
     * editable only through the base class's on-add handling.
     */
    private BaseLookup siteCodeField;
    /**
     * Site lookup in the filter panel. No area filter is set on it, and when it holds an entity
     * performFilter restricts results to that site.
     */
    private BaseLookup sitefilter;
    private JFormattedTextField stockInField;
    private JFormattedTextField stockOutField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JButton verifyButton;
    /**
     * Observable list bound to withdrawalTable and filled from the current Withdrawalsummary by
     * rowSelectionChanged.
     */
    private java.util.List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Collects every table and field binding built in initComponents; it is bound once at the end
     * there and also passed to the base class.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the components first, because every setBase and addBase call below passes a field
     * that initComponents creates, and each of those fields is null until it runs.
     */
    public AdjustmentEntry() {
        
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        // The base class receives the same list object that summaryTable is bound to, which is why
        // performFilter must mutate this list instead of assigning a new one.
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // The site lookup is registered through addBaseEditableOnAdd, while the remarks field, the
        // adjustment date and the four detail buttons are registered through
        // addBaseEditableAlways. This makes the site the one header input handled differently for
        // adding and editing.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addSourceButton);
        addBaseEditableAlways(deleteSourceButton);
        addBaseEditableAlways(addResultButton);
        addBaseEditableAlways(deleteResultButton);
       setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        addWindowListener();
    }

    /**
     * Sums quantity times cost over every row in withdrawalTable, reading column 2 (Out Qty) and
     * column 3 (Cost, the item's current selling price) through the view. A row with either cell
     * null is skipped. For rows (2, 10.50) and (3, 4.00) the total is 21 + 12 = 33, which the
     * field shows as 33.00. The order of rows has no effect on the sum, so sorting the table
     * leaves the total unchanged.
     */
    private void refreshTotalStockOut() {
        double amount = 0;
        if (withdrawalTable.getRowCount() > 0) {
            for (int i = 0; i < withdrawalTable.getRowCount(); i++) {
                if (withdrawalTable.getValueAt(i, 3) != null && withdrawalTable.getValueAt(i, 2) != null) {
                    amount += ((Double) withdrawalTable.getValueAt(i, 3) * ((Double) withdrawalTable.getValueAt(i, 2)));
                }
            }
        }
        // When the table is empty the loop never runs and the field is set to 0.
        stockOutField.setValue(amount);
    }

    /**
     * Adds up the Out Qty column only, skipping null cells. The rows (2, 10.50) and (3, 4.00) give
     * 5, shown as 5.00.
     */
    private void refreshTotalQuantityOut() {
        double quantity = 0;
        if (withdrawalTable.getRowCount() > 0) {
            for (int i = 0; i < withdrawalTable.getRowCount(); i++) {
                if (withdrawalTable.getValueAt(i, 2) != null) {
                    quantity += ((Double) withdrawalTable.getValueAt(i, 2));
                }
            }
        }
        quantityOutField.setValue(quantity);
    }

    /**
     * Same calculation as the stock out total, but column 3 here is the Receiving's own stored
     * price rather than the item's selling price. A line added with a null price therefore drops
     * out of this total.
     */
    private void refreshTotalStockIN() {
        double amount = 0;
        if (receivingTable.getRowCount() > 0) {
            for (int i = 0; i < receivingTable.getRowCount(); i++) {
                if (receivingTable.getValueAt(i, 3) != null && receivingTable.getValueAt(i, 2) != null) {
                    amount += (((Double) receivingTable.getValueAt(i, 3)) * ((Double) receivingTable.getValueAt(i, 2)));

                }
            }

        }
        stockInField.setValue(amount);
    }

    /**
     * Adds up the In Qty column of receivingTable and skips rows whose quantity is null. With
     * nothing loaded the field shows 0.00.
     */
    private void refreshTotalQuantityIN() {
        double quantity = 0;
        if (receivingTable.getRowCount() > 0) {
            for (int i = 0; i < receivingTable.getRowCount(); i++) {
                if (receivingTable.getValueAt(i, 2) != null) {
                    quantity += ((Double) receivingTable.getValueAt(i, 2));

                }
            }

        }
        quantityInField.setValue(quantity);
    }

    /**
     * Creates the persistence objects, observable lists and components, binds them, and lays out
     * both panels. Every binding is collected in bindingGroup and bound only once at the end.
     * Under Beans.isDesignTime the entity manager and the queries are null and the lists are
     * empty, so a GUI builder can render the form without a database.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Persistence unit "PU" yields the one entity manager that the whole form shares.
        entityManager = Beans.isDesignTime()
                ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The opening list holds only summaries with type code 'ADJ' that also match a status
        // literal, and typeCode is fetched in the same query. The Load button goes through
        // performFilter instead, which has no status condition.
        receivingsummaryQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT r FROM Receivingsummary r JOIN FETCH r.typeCode t WHERE r.status = 'N 'AND  t.typeCode = 'ADJ'");
        // Wrapping the result in an observable list is what makes later clear and addAll calls
        // appear as rows in summaryTable.
        receivingsummaryList = Beans.isDesignTime()
                ? java.util.Collections.emptyList()
                : ObservableCollections
                .observableList(receivingsummaryQuery.getResultList());
        // The condition 0 = 1 never holds, so these queries return empty lists. Their only purpose
        // is to give the detail tables observable lists to bind to, which rowSelectionChanged
        // fills later.
        receivingQuery = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.emptyList()
                : ObservableCollections
                .observableList(receivingQuery.getResultList());
        // Created before the components so that the handlers and base hooks always find a
        // container, even before any record is selected.
        entityContainer = new EntityContainer();
        withdrawalQuery = Beans.isDesignTime()
                ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime()
            ? Collections.emptyList()
            : ObservableCollections
                .observableList(withdrawalQuery
                    .getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        addResultButton = new JButton();
        receivingNoField = new JTextField();
        documentDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        deleteResultButton = new JButton();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        receivedDateField = new JDateChooser();
        jLabel13 = new JLabel();
        receiptNoField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        jLabel7 = new JLabel();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        withdrawalTable = new JTable();
        addSourceButton = new JButton();
        deleteSourceButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        stockOutField = new JFormattedTextField();
        stockInField = new JFormattedTextField();
        jLabel10 = new JLabel();
        quantityOutField = new JFormattedTextField();
        jLabel18 = new JLabel();
        quantityInField = new JFormattedTextField();
        verifiedByField = new BaseLookup();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        verifiedDateField = new JDateChooser();
        verifyButton = new JButton();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();
        sitefilter = new BaseLookup();
        jLabel21 = new JLabel();
        
       

        // Preferred window size, 1100 by 600; pack at the end of initComponents works from these
        // sizes.
        setPreferredSize(new Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting is enabled on all three tables. That is why code reading a selected row converts
        // the view index to a model index before using the list.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        
        // Binds receivingsummaryList to summaryTable READ_WRITE with four read-only columns, so
        // rows follow changes to the observable list.
        JTableBinding jTableBinding = SwingBindings
            .createJTableBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
            receivingsummaryList, summaryTable,
            "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${receivingNo}"));
        columnBinding.setColumnName("Adjustment No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${receiptNo}"));
        columnBinding.setColumnName("Document No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${actualReceivedDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        
        jScrollPane1.setViewportView(summaryTable);
        // The guard is met once bind has created the columns. Columns 2 and 3 receive the shared
        // dateRenderer and statusRenderer, and the status column is capped at 80 px.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        // Preferred size of the right-hand panel; the content-pane layout asks for 790 px wide and
        // lets it grow.
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Disabled because preparedBy is taken over onto the withdrawal header in customSave and
        // is not typed here.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        
        // Each header field below follows the table's selected element through a READ_WRITE
        // binding, so edits in a field write back into the selected Receivingsummary. When no row
        // is selected the source is unreadable and the field receives null, or an empty string for
        // text fields.
        Binding binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                    ELProperty.create("${selectedElement.preparedBy}"),
                preparedByField,
                BeanProperty.create("entity"),
                "preparedByFieldEntity"
                );
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);

        addResultButton.setMnemonic('t');
        addResultButton.setText("Add Stock In");
        addResultButton.setName("addResultButton"); // NOI18N
        // Opens the item picker and appends stock in lines to the current adjustment.
        addResultButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addResultButtonActionPerformed(evt);
            }
        });

        // The adjustment number is assigned by customSave when a new record is saved, so it is
        // shown but never typed.
        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N
        
        // Text fields map a null or unreadable source to an empty string, so clearing the
        // selection empties the field instead of leaving the previous number.
        binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.receivingNo}"),
                receivingNoField,
                BeanProperty.create("text"),
                "receivingNoFieldText"
                );
        binding12.setSourceNullValue("");
        binding12.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding12);


        // Every date chooser uses the shared dateFormat pattern, so all dates on the form look the
        // same.
        documentDateField.setDateFormatString(dateFormat);

        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N
        
        // Document Date follows documentDate on the selected summary; this form sets no value into
        // it and only binds it.
        binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.documentDate}"),
                documentDateField,
                BeanProperty.create("date"),
                "documentDateFieldDate"
                );
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);


        approvedDateField.setDateFormatString(dateFormat);

        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        
        // approvedDate is written by approveButtonActionPerformed and by performEdit when an
        // approved record is edited; this binding only displays it.
        binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.approvedDate}"),
                approvedDateField,
                BeanProperty.create("date"),
                "approvedDateFieldDate"
                );
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);


        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Adjustment No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // receivingTable shows the stock in lines of the selected adjustment.
        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        
        // Four read-only columns: the item's group description reached through
        // itemCode.itemGroupCode, the item itself, receivedQuantity, and the line's stored price.
        // The refresh methods read columns 2 and 3 by index.
        jTableBinding = SwingBindings
            .createJTableBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
            receivingList, receivingTable,
            "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${itemCode.itemGroupCode.itemGroupDesc}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${receivedQuantity}"));
        columnBinding.setColumnName("In Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${price}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        
        jScrollPane2.setViewportView(receivingTable);
        // The Item column prefers 400 px and In Qty is capped at 100 px. The Cost column gets a
        // DoubleEditor with pattern #,##0.00 and the shared amountRenderer.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(400);
            receivingTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(2).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        deleteResultButton.setText("Delete Stock In");
        deleteResultButton.setName("deleteResultButton"); // NOI18N
        // Removes the selected stock in line unless withdrawals are linked to it.
        deleteResultButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteResultButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        // Moves a verified adjustment to approved; updateButtonState enables this button only for
        // status 'V'.
        approveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        // Disabled because the approver is always set from the logged-in user in the approve
        // handler and in performEdit.
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
         
        binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.approvedBy}"),
                approvedByField,
                BeanProperty.create("entity"),
                "approvedByFieldEntity"
                );
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);

       

        jLabel11.setText("Adjustment Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        // This chooser is labelled "Adjustment Date" in the layout but is bound to
        // actualReceivedDate. performFilter uses that same property for its date range, and
        // canSave copies it to the withdrawal header as the delivery date.
        receivedDateField.setDateFormatString(dateFormat);

        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N
         binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.actualReceivedDate}"),
                receivedDateField,
                BeanProperty.create("date"),
                "receivedDateFieldDate"
                );
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);


        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Verified By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Sits beside the "Remarks:" label even though it is bound to receiptNo. This is why
        // canSave reports a missing receiptNo as "Remarks", while the summary table lists the same
        // value as "Document No.".
        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N
         binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.receiptNo}"),
                receiptNoField,
                BeanProperty.create("text"),
                "receiptNoFieldText"
                );
        binding12.setSourceNullValue("");
        binding12.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding12);


        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // withdrawalTable shows the stock out lines of the withdrawal header kept in
        // entityContainer.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        
        // The Cost column reads itemCode.sellingPrice, which is the item's price at display time
        // and not the price stored on the Withdrawal by addSourceButtonActionPerformed.
        // refreshTotalStockOut multiplies by this column.
        jTableBinding = SwingBindings
            .createJTableBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
            withdrawalList,
            withdrawalTable,
            "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${itemCode.itemGroupCode.itemGroupDesc}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${releasedQuantity}"));
        columnBinding.setColumnName("Out Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty
                .create("${itemCode.sellingPrice}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // A null or unreadable cell is shown as null, and the stock out refresh methods skip such
        // cells.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        
        jScrollPane3.setViewportView(withdrawalTable);
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(400);
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(2).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        addSourceButton.setMnemonic('c');
        addSourceButton.setText("Add Stock Out");
        addSourceButton.setName("addSourceButton"); // NOI18N
        // Opens the item picker and appends stock out lines to the withdrawal header in
        // entityContainer.
        addSourceButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addSourceButtonActionPerformed(evt);
            }
        });

       

        deleteSourceButton.setText("Delete Stock Out");
        deleteSourceButton.setName("deleteSourceButton"); // NOI18N
        
    // Removes the selected stock out line unless payments have been recorded against it.
    deleteSourceButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                deleteSourceButtonActionPerformed(evt);
            }
        });

   
        siteCodeField.setEnabled(false);
       
        // Restricts the site lookup to the logged-in user's area. LoginInfo.getUser() and its area
        // code are both dereferenced here, so a logged-in user with an area must exist before the
        // form is built.
        siteCodeField.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());       
        
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        
          binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.siteCode}"),
                siteCodeField,
                BeanProperty.create("entity"),
                "siteCodeFieldEntity"
                );
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);


        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8.setText("Total Cost :");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel9.setText("Total Cost :");
        jLabel9.setName("jLabel9"); // NOI18N

        // The total fields use the pattern #,##0.00, so a total of 1234.5 is shown as 1,234.50.
        // The refresh methods store Double values that this formatter renders.
        stockOutField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        stockOutField.setHorizontalAlignment(SwingConstants.RIGHT);
        stockOutField.setName("stockOutField"); // NOI18N

        stockInField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        stockInField.setHorizontalAlignment(SwingConstants.RIGHT);
        stockInField.setName("stockInField"); // NOI18N

        jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel10.setText("Total Qty :");
        jLabel10.setName("jLabel10"); // NOI18N

        quantityOutField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        quantityOutField.setHorizontalAlignment(SwingConstants.RIGHT);
        quantityOutField.setName("quantityOutField"); // NOI18N

        jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel18.setText("Total Qty :");
        jLabel18.setName("jLabel18"); // NOI18N

        quantityInField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        quantityInField.setHorizontalAlignment(SwingConstants.RIGHT);
        quantityInField.setName("quantityInField"); // NOI18N

        // Disabled because the verifier is set from the logged-in user in
        // verifyButtonActionPerformed.
        verifiedByField.setEnabled(false);
        verifiedByField.setLookupType(BaseLookup.LookupType.User);
        verifiedByField.setName("verifiedByField"); // NOI18N
           
        binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                    summaryTable,
                    ELProperty.create("${selectedElement.verifiedBy}"),
                verifiedByField,
                BeanProperty.create("entity"));
            binding12.setSourceNullValue(null);
            binding12.setSourceUnreadableValue(null);
            bindingGroup.addBinding(binding12);

       
        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Prepared By:");
        jLabel19.setName("jLabel19"); // NOI18N

        jLabel20.setText("Verified Date:");
        jLabel20.setName("jLabel20"); // NOI18N

        verifiedDateField.setDateFormatString(dateFormat);

        verifiedDateField.setEnabled(false);
        verifiedDateField.setName("verifiedDateField"); // NOI18N
        // verifiedDate is stamped with the current time when the record is verified.
        binding12 = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE,
                summaryTable,
                ELProperty.create("${selectedElement.verifiedDate}"),
                verifiedDateField,
                BeanProperty.create("date"));
            binding12.setSourceNullValue(null);
            binding12.setSourceUnreadableValue(null);
            bindingGroup.addBinding(binding12);


            verifyButton.setMnemonic('v');
            verifyButton.setText("Verify");
            verifyButton.setName("verifyButton"); // NOI18N
            // Moves a new adjustment to verified; updateButtonState enables this button only for
            // status 'N'.
            verifyButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    verifyButtonActionPerformed(evt);
                }
            });

            // Horizontal layout of the right panel. It holds two label and field columns for the
            // header, then the full-width detail scroll panes, the stock in totals row, the action
            // buttons aligned right, and the stock out totals row. The left column holds
            // Adjustment No., Remarks, Prepared By, Verified By and Approved By; the right column
            // holds Site, Adjustment Date, Approved Date, Document Date and Verified Date.
            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            jPanel1Layout
                .setHorizontalGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        jPanel1Layout
                            .createSequentialGroup()
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.TRAILING)
                                    .addGroup(
                                        GroupLayout.Alignment.LEADING,
                                        jPanel1Layout
                                            .createSequentialGroup()
                                            .addGroup(
                                                jPanel1Layout
                                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING,
                                                                false)
                                                            .addComponent(
                                                                jLabel7,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                81,
                                                                GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(
                                                                jLabel6,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                93,
                                                                GroupLayout.PREFERRED_SIZE)
                                                            .addGroup(
                                                                jPanel1Layout
                                                                    .createSequentialGroup()
                                                                    .addContainerGap()
                                                                    .addComponent(
                                                                        jLabel1,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)))

                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createSequentialGroup()
                                                            .addContainerGap()
                                                            .addGroup(
                                                                jPanel1Layout
                                                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                    .addComponent(
                                                                        jLabel13,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        81,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(
                                                                        jLabel19,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        81,
                                                                        GroupLayout.PREFERRED_SIZE))))

                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(
                                                jPanel1Layout
                                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(
                                                        receiptNoField)
                                                    .addComponent(
                                                        approvedByField,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                    .addComponent(
                                                        preparedByField,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        0,
                                                        Short.MAX_VALUE)
                                                    .addComponent(
                                                        receivingNoField)
                                                    .addComponent(
                                                        verifiedByField,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        0,
                                                        Short.MAX_VALUE))
                                            .addGap(30, 30, 30)
                                            .addGroup(
                                                jPanel1Layout
                                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createSequentialGroup()
                                                            .addGroup(
                                                                jPanel1Layout
                                                                    .createParallelGroup(
                                                                        GroupLayout.Alignment.TRAILING)
                                                                    .addComponent(
                                                                        jLabel5)
                                                                    .addComponent(
                                                                        jLabel11)
                                                                    .addComponent(
                                                                        jLabel14))
                                                            .addPreferredGap(
                                                                LayoutStyle.ComponentPlacement.RELATED)
                                                            .addGroup(
                                                                jPanel1Layout
                                                                    .createParallelGroup(
                                                                        GroupLayout.Alignment.LEADING,
                                                                        false)
                                                                    .addComponent(
                                                                        siteCodeField,
                                                                        GroupLayout.Alignment.TRAILING,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        168,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(
                                                                        approvedDateField,
                                                                        GroupLayout.Alignment.TRAILING,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        168,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(
                                                                        receivedDateField,
                                                                        GroupLayout.Alignment.TRAILING,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        168,
                                                                        GroupLayout.PREFERRED_SIZE)))

                                            .addGroup(
                                                jPanel1Layout
                                                    .createSequentialGroup()
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING,
                                                                false)
                                                            .addComponent(
                                                                jLabel20,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                            .addComponent(
                                                                jLabel12,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addGroup(
                                                                jPanel1Layout
                                                                    .createSequentialGroup()
                                                                    .addGap(11,
                                                                        11,
                                                                        11)
                                                                    .addComponent(
                                                                        documentDateField,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        168,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                            .addGroup(
                                                                GroupLayout.Alignment.TRAILING,
                                                                jPanel1Layout
                                                                    .createSequentialGroup()
                                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                    .addComponent(
                                                                        verifiedDateField,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        168,
                                                                        GroupLayout.PREFERRED_SIZE))))))

                                    .addComponent(jScrollPane3,
                                        GroupLayout.Alignment.LEADING)
                                    .addComponent(jScrollPane2,
                                        GroupLayout.Alignment.LEADING)
                                    .addGroup(
                                        jPanel1Layout
                                            .createSequentialGroup()
                                            .addContainerGap()
                                            .addComponent(jLabel9)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(
                                                stockInField,
                                                GroupLayout.PREFERRED_SIZE,
                                                150,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel18)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(
                                                quantityInField,
                                                GroupLayout.PREFERRED_SIZE,
                                                150,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                            .addComponent(addResultButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(deleteResultButton))
                                    .addGroup(
                                        GroupLayout.Alignment.LEADING,
                                        jPanel1Layout
                                            .createSequentialGroup()
                                            .addGap(0, 0, Short.MAX_VALUE)
                                            .addComponent(verifyButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(approveButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(addButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(editButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(deleteButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(saveButton)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(cancelButton)))
                            .addGap(6, 6, 6))
                    .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        jPanel1Layout
                            .createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLabel8)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(stockOutField,
                                GroupLayout.PREFERRED_SIZE, 150,
                                GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel10)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(quantityOutField,
                                GroupLayout.PREFERRED_SIZE, 150,
                                GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED, 99,
                                Short.MAX_VALUE)
                            .addComponent(addSourceButton)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(deleteSourceButton)
                            .addContainerGap()));
            // Vertical order from top to bottom: the number and site row, the remarks and
            // adjustment date row, the prepared, verified and document date rows, the approved
            // row, and the action buttons. Below them come the stock out table (205 px preferred),
            // its totals and buttons, the stock in table (204 px), and its totals and buttons.
            jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(
                        jPanel1Layout
                            .createSequentialGroup()
                            .addContainerGap()
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.TRAILING)
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel1)
                                            .addComponent(receivingNoField,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel14))
                                    .addComponent(siteCodeField,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel6)
                                            .addComponent(receiptNoField,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel11))
                                    .addComponent(receivedDateField,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.TRAILING,
                                        false)
                                    .addGroup(
                                        jPanel1Layout
                                            .createSequentialGroup()
                                            .addGroup(
                                                jPanel1Layout
                                                    .createParallelGroup(GroupLayout.Alignment.LEADING)

                                                    .addComponent(
                                                        documentDateField,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING,
                                                                false)
                                                            .addComponent(
                                                                jLabel19,
                                                                GroupLayout.Alignment.LEADING,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                            .addComponent(
                                                                preparedByField,
                                                                GroupLayout.Alignment.LEADING,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)))
                                            .addGroup(
                                                jPanel1Layout
                                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createSequentialGroup()
                                                            .addGap(7, 7, 7)
                                                            .addGroup(
                                                                jPanel1Layout
                                                                    .createParallelGroup(
                                                                        GroupLayout.Alignment.TRAILING)
                                                                    .addComponent(
                                                                        verifiedByField,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                    .addComponent(
                                                                        jLabel13)))
                                                    .addGroup(
                                                        jPanel1Layout
                                                            .createSequentialGroup()
                                                            .addGap(6, 6, 6)
                                                            .addComponent(
                                                                verifiedDateField,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))))

                                    .addGroup(
                                        jPanel1Layout
                                            .createSequentialGroup()
                                            .addComponent(
                                                jLabel12,
                                                GroupLayout.PREFERRED_SIZE,
                                                28,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                            .addComponent(
                                                jLabel20,
                                                GroupLayout.PREFERRED_SIZE,
                                                28,
                                                GroupLayout.PREFERRED_SIZE)))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel7)
                                    .addComponent(approvedByField,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel5)
                                    .addComponent(approvedDateField,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.BASELINE)
                                    .addComponent(addButton)
                                    .addComponent(saveButton)
                                    .addComponent(cancelButton)
                                    .addComponent(editButton)
                                    .addComponent(approveButton)
                                    .addComponent(deleteButton)
                                    .addComponent(verifyButton))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPane3,
                                GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel10)
                                            .addComponent(quantityOutField,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                            .addComponent(addSourceButton)
                                            .addComponent(jLabel8)
                                            .addComponent(stockOutField,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addComponent(deleteSourceButton)))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPane2,
                                GroupLayout.DEFAULT_SIZE, 204, Short.MAX_VALUE)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel1Layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING,
                                            false)
                                    .addComponent(deleteResultButton,
                                        GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel18)
                                            .addComponent(quantityInField,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                    .addGroup(
                                        jPanel1Layout
                                            .createParallelGroup(
                                                GroupLayout.Alignment.BASELINE)
                                            .addComponent(
                                                addResultButton,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                            .addComponent(jLabel9)
                                            .addComponent(stockInField,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)))

                            .addContainerGap()));

            // The linkSize groups give labels and their fields the same height, so rows line up
            // even where a lookup or date chooser is taller than a plain label.
            jPanel1Layout.linkSize(
                SwingConstants.VERTICAL,
                new Component[] { jLabel6, receiptNoField });

            jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {
                    documentDateField, receivingNoField });

            jPanel1Layout
                .linkSize(
                    SwingConstants.VERTICAL,
                    new Component[] { jLabel11, jLabel13, jLabel5, preparedByField,
                            receivedDateField });

            jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {
                    approvedByField, jLabel7 });

            jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {
                    jLabel14, siteCodeField });

            // The stock out totals and their two buttons share one height, so that row stays level
            // even though its groups are built separately.
            jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {
                    addSourceButton, deleteSourceButton, jLabel10, jLabel8,
                    quantityOutField, stockOutField });

            // The filter panel holds the search text, the site filter, the date range and the Load
            // button, and sits above the summary table.
            jPanel2.setName("jPanel2"); // NOI18N

            toDateFilter.setDateFormatString(dateFormat);
            toDateFilter.setName("toDateFilter"); // NOI18N

            jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
            jLabel16.setText("To:");
            jLabel16.setName("jLabel16"); // NOI18N

            jLabel15.setText("Date:");
            jLabel15.setName("jLabel15"); // NOI18N

            fromDateFilter.setDateFormatString(dateFormat);
            fromDateFilter.setName("fromDateFilter"); // NOI18N

            filterButton.setMnemonic('L');
            filterButton.setText("Load");
            filterButton.setName("filterButton"); // NOI18N
            // The Load button is also registered with the base class in the constructor through
            // setBaseFilterButton.
            filterButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    filterButtonActionPerformed(evt);
                }
            });

            jLabel17.setText("Search:");
            jLabel17.setName("jLabel17"); // NOI18N

            searchFilter.setName("searchFilter"); // NOI18N
           
            
            
            // Unlike siteCodeField, this lookup has no area filter, so any site can be chosen for
            // filtering.
            sitefilter.setLookupType(BaseLookup.LookupType.Site);
            sitefilter.setName("sitefilter"); // NOI18N

            
            jLabel21.setText("Site:");
            jLabel21.setName("jLabel21"); // NOI18N

            // Search and Site labels share one trailing-aligned column with their inputs beside
            // them. Date and To come next with the two date choosers, and the Load button sits
            // under them.
            GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
            jPanel2.setLayout(jPanel2Layout);
            jPanel2Layout
                .setHorizontalGroup(jPanel2Layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(
                        jPanel2Layout
                            .createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addGroup(
                                jPanel2Layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel17)
                                    .addComponent(jLabel21))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                            .addComponent(
                                searchFilter,
                                GroupLayout.DEFAULT_SIZE,
                                150,
                                Short.MAX_VALUE)
                                .addComponent(
                                        sitefilter,
                                        GroupLayout.PREFERRED_SIZE, 0,
                                        Short.MAX_VALUE))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(
                                jPanel2Layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel15,
                                        GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel16,
                                        GroupLayout.Alignment.TRAILING,
                                        GroupLayout.PREFERRED_SIZE, 27,
                                        GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(
                                jPanel2Layout
                                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(toDateFilter,
                                        GroupLayout.DEFAULT_SIZE, 150,
                                        Short.MAX_VALUE)
                                    .addComponent(fromDateFilter,
                                        GroupLayout.DEFAULT_SIZE, 150,
                                        Short.MAX_VALUE)
                                    .addComponent(filterButton,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))
                            .addContainerGap()));
            // The From and Site row comes first, then the To and Search row, then Load, with any
            // extra height left below the button.
            jPanel2Layout.setVerticalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    GroupLayout.Alignment.TRAILING,
                    jPanel2Layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            jPanel2Layout
                                .createParallelGroup(
                                    GroupLayout.Alignment.TRAILING)
                                .addGroup(
                                    jPanel2Layout
                                        .createParallelGroup(
                                            GroupLayout.Alignment.LEADING)
                                        .addComponent(fromDateFilter,
                                            GroupLayout.PREFERRED_SIZE,
                                            GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel15))
                             .addGroup(
                                        jPanel2Layout
                                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(
                                                jLabel21,
                                                GroupLayout.PREFERRED_SIZE,
                                                28,
                                                GroupLayout.PREFERRED_SIZE)
                                            .addComponent(
                                                    sitefilter,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE))

                                )
                        .addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(
                            jPanel2Layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(toDateFilter,
                                    GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE)
                                .addGroup(
                                    jPanel2Layout
                                        .createParallelGroup(
                                            GroupLayout.Alignment.BASELINE)
                                        .addComponent(searchFilter,
                                            GroupLayout.PREFERRED_SIZE,
                                            GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel17,
                                            GroupLayout.PREFERRED_SIZE, 28,
                                            GroupLayout.PREFERRED_SIZE))
                                .addComponent(jLabel16))
                        .addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                            Short.MAX_VALUE)));
            // Gives both date choosers and their labels the same height.
            jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {
                    fromDateFilter, jLabel15, jLabel16, toDateFilter });

            // Content pane layout: the filter panel is stacked over the summary table on the left,
            // and the detail panel fills the rest of the width on the right.
            GroupLayout layout = new GroupLayout(getContentPane());
            getContentPane().setLayout(layout);
            layout
                .setHorizontalGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(
                        layout
                            .createSequentialGroup()
                            .addGroup(
                                layout
                                    .createParallelGroup(
                                        GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jScrollPane1, 0, 0,
                                        Short.MAX_VALUE)
                                    .addComponent(jPanel2,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jPanel1,
                                GroupLayout.DEFAULT_SIZE, 790, Short.MAX_VALUE)));
            layout
                .setVerticalGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(
                        layout
                            .createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPane1,
                                GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE)
                            .addContainerGap())
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING,
                        GroupLayout.DEFAULT_SIZE, 691, Short.MAX_VALUE));
            
     // Binding the group only now, after every table and header binding has been added, starts all
     // of them together against the loaded summaries.
     bindingGroup.bind();
		
     // Sizes the window from the preferred sizes set above.
     pack();
    }

    /**
     * Adds stock in lines chosen in an ItemDialog to both the selected Receivingsummary and
     * receivingList, so the entity graph and the table stay in step. The dialog's right edge lines
     * up with the button's right edge and its bottom sits 5 px above the button. For example, a
     * 110 px button at (800, 600) and a 400 by 300 dialog give the point (510, 295).
     */
    private void addResultButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(this, "NORMAL", getBaseEntityManager());
        Point p = addResultButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addResultButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // The picked keys are read right after setVisible returns, so this handler depends on the
        // dialog blocking until it is closed.
        itemDialog.loadData();
        itemDialog.setVisible(true);
        // A null key list skips the loop, but both stock in totals are still recomputed below.
        if (itemDialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                // Reloading the item from the database means its current selling price is copied
                // into the new line.
                entityManager.refresh(item);
                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);

                // The item count is read before and after the add, and both values go into the
                // event, so anything bound to numberOfItems on the header updates.
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(item);
                // The item's selling price is copied as is, with no fallback to 0 as in the stock
                // out handler. A null price leaves the row out of the cost total.
                receiving.setPrice(item.getSellingPrice());
                receivingList.add(receiving);

            }
            // Selects the last row, which is the line just added, and moves focus to its Item
            // column.
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(1, 1);
        }
       refreshTotalStockIN();
       refreshTotalQuantityIN();
    }

    /**
     * Approves the selected adjustment. When performEdit returns true and the header's status is
     * 'V', both headers get status 'A' with the current user and time as approver, the withdrawal
     * header is persisted, and the transaction is committed. Any other status, 'N' included, shows
     * the already-approved message and rolls back. Both branches end the entity manager's
     * transaction, so this code expects one to be active whenever performEdit returns true.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // The withdrawal header comes from entityContainer, which rowSelectionChanged filled
            // for the row now selected.
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            if (receivingsummary.getStatus() == 'V') {
                receivingsummary.setStatus('A');
                // merge returns a copy of the logged-in user that this entity manager manages, and
                // that copy is the one assigned as approver on both headers.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new Date());
                entityManager.persist(withdrawalsummary);
               
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the details and recomputes the buttons, so Approve is disabled again now
            // that the status is 'A'.
            rowSelectionChanged();
        }
    }

    /**
     * Removes the selected stock in line, or shows a message when none is selected; the totals are
     * recomputed either way.
     */
    private void deleteResultButtonActionPerformed(ActionEvent evt) {
        if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // The table can be sorted, so the view row is converted to a model index before
            // indexing the list. With five rows sorted in descending order, view row 0 can be
            // model row 4.
            Receiving receiving = receivingList.get(receivingTable
                    .convertRowIndexToModel(receivingTable.getSelectedRow()));

            // A line with withdrawals in its list is kept, and nothing else in the else branch
            // runs.
            if (receiving.getWithdrawalList() != null && !receiving.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
            } else {
                // The line is dropped from every collection holding it: the item's receiving list,
                // the table list, the entity manager and the header's list. After that the
                // header's numberOfItems event fires with the old and new counts.
                receiving.getItemCode().getReceivingList().remove(receiving);
                receivingList.remove(receiving);
                entityManager.remove(receiving);
                Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                int oldNumberOfItems = receivingSummary.getNumberOfItems();
                receivingSummary.getReceivingList().remove(receiving);
                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                // Selection moves to the last remaining row and focus to the Item column.
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(1, 1);
            }

        }

        refreshTotalStockIN();
        refreshTotalQuantityIN();
    }

    /**
     * Adds stock out lines chosen in an ItemDialog to the withdrawal header in entityContainer and
     * to withdrawalList. The dialog is placed 150 px right of the button's left edge minus its
     * width, and 120 px below the button's top minus its height. For a button at (800, 400) and a
     * 400 by 300 dialog the point is (550, 220).
     */
    private void addSourceButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        ItemDialog itemDialog = new ItemDialog(this, "NORMAL", getBaseEntityManager());
        Point p = addSourceButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + 150, p.y - itemDialog.getHeight() + 120);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);
        if (itemDialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                // Refreshing the item before reading it gives the line the selling price currently
                // stored in the database.
                entityManager.refresh(item);
                Withdrawal withdrawal = new Withdrawal();
                withdrawal.setItemCode(item);
                withdrawal.setWithdrawalNo(withdrawalsummary);
                // An item without a selling price gives the line a price of 0 rather than null.
                if (item.getSellingPrice() != null) {
                    withdrawal.setPrice(item.getSellingPrice());
                } else {
                    withdrawal.setPrice(0d);
                }
                withdrawalsummary.getWithdrawalList().add(withdrawal);
                withdrawalList.add(withdrawal);
                // The row is reselected inside the loop, so when the loop ends the last added line
                // is the one selected.
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(1, 1);
            }
        }
        refreshTotalStockOut();
        refreshTotalQuantityOut();
    }

    /**
     * Removes the selected stock out line unless its paid amount is above zero; the totals are
     * recomputed in every case.
     */
    private void deleteSourceButtonActionPerformed(ActionEvent evt) {
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // Converts the sorted view row to the model index, as the stock in delete does.
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable
                    .convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            if (withdrawal.getPaidAmount() > 0d) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
            } else {
                // The line leaves the table list, the entity manager and the header's list. Then
                // numberOfItems fires with the counts read before and after the removal.
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);
                Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(1, 1);
            }

        }
        refreshTotalStockOut();
        refreshTotalQuantityOut();
    }

    /**
     * Verifies the selected adjustment. When performEdit returns true and the status is 'N', both
     * headers move to 'V' with the current user and time as verifier, the withdrawal header is
     * persisted, and the transaction is committed. Any other status shows the already-verified
     * message and rolls back, which leaves both headers unchanged.
     */
    private void verifyButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('V');
                receivingsummary.setVerifiedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setVerifiedDate(new Date());
                withdrawalsummary.setStatus('V');
                withdrawalsummary.setVerifiedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setVerifiedDate(new Date());
                entityManager.persist(withdrawalsummary);              
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been verified.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already verified.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the record so that updateButtonState can now offer Approve instead of
            // Verify.
            rowSelectionChanged();
        }
    }

    private void filterButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Deletion is never refused at this level; performDelete itself checks for linked withdrawals
     * and asks for confirmation.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Before validating, this copies the site, the document number (receiptNo) and the delivery
     * date (actualReceivedDate) from the receiving header onto the withdrawal header. Those copies
     * stay in place even when validation then fails. A missing or empty receiptNo blocks the save
     * under the name "Remarks", matching the field's label.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        withdrawalsummary.setSiteCode(receivingsummary.getSiteCode());
        withdrawalsummary.setDocumentNo(receivingsummary.getReceiptNo());
        withdrawalsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());
        if (receivingsummary.getReceiptNo() == null || receivingsummary.getReceiptNo().isEmpty()) {
            JOptionPane.showMessageDialog(this, receivingsummary.msgValueRequired("Remarks"));
            return false;
        }
        // getSaveError is compared by string equality, so changing either message text changes
        // which withdrawal errors block the save.
        String withdrawalError = withdrawalsummary.getSaveError();
        // a withdrawal without detail lines is still allowed to be saved
        if (!withdrawalError.equals(withdrawalsummary.msgNoError()) && !withdrawalError.equals("Record must have at least one detail.")) {
            JOptionPane.showMessageDialog(this, withdrawalError);
            return false;
        } else {

            return true;
        }
    }

    /**
     * Rebuilds both detail tables for the summary row now selected. Fresh TableRowSorters drop the
     * sort order left from the previous record, and the lists are then cleared. With a row
     * selected, the receiving lines come from the summary and the withdrawal header is looked up.
     * The totals are recomputed in every case, so they fall to zero when nothing is selected.
     */
    @Override
    protected void rowSelectionChanged() {
          receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
          receivingList.clear();
          receivingTable.getTableHeader().resizeAndRepaint();
          withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
          withdrawalList.clear();
          withdrawalTable.getTableHeader().resizeAndRepaint();
      if (summaryTable.getSelectedRow() != -1) {
              Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
              // The lines are copied into the bound list, so later additions to receivingList are
              // also added to the summary's own list by the handlers that make them.
              receivingList.addAll(receivingsummary.getReceivingList());
              if (!receivingList.isEmpty()) {
                  receivingTable.setRowSelectionInterval(0, 0);
                 receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
              }
              
            // A new summary has no number until customSave runs, so the lookup is skipped and
            // entityContainer keeps the withdrawal header that performAdd made.
            if (receivingsummary.getReceivingNo() != null) {              
                // The withdrawal header is found with the receiving number as its primary key,
                // which is the pairing customSave sets up. merge returns the managed instance, and
                // that instance is stored in entityContainer.
                Withdrawalsummary withdrawalsummary = entityManager
                    .merge(entityManager.find(Withdrawalsummary.class,receivingsummary.getReceivingNo()));
               withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
               entityContainer.setWithdrawalsummary(withdrawalsummary);
                        if (withdrawalTable.getRowCount() > 0) {
                            withdrawalTable.setRowSelectionInterval(0, 0);
                        }
                    }
                    // Buttons are recomputed only when a row is selected. Otherwise they change
                    // only through the next setFormState call.
                    updateButtonState();

                }
        refreshTotalStockIN();
        refreshTotalStockOut();
        refreshTotalQuantityIN();
        refreshTotalQuantityOut();
        // The base class's selection handling runs last, after both lists and all totals are
        // current.
        super.rowSelectionChanged();
    }

    /**
     * Recomputes the button states and the editable quantity columns. All four state buttons start
     * disabled and both quantity columns start enabled. Only in NORMAL state with a row selected
     * are the quantity columns turned off and buttons enabled by status and rights. Example:
     * status 'V' with the Approve and Delete rights enables Approve and Delete but leaves Verify
     * and Edit off.
     */
    private void updateButtonState() {
         approveButton.setEnabled(false);
         verifyButton.setEnabled(false);
         editButton.setEnabled(false);
         deleteButton.setEnabled(false);
         enableColumn(receivingTable,"In Qty",true);
         enableColumn(withdrawalTable,"Out Qty",true);
         // In ADD or EDIT state, or with no selection, all four buttons stay disabled and the
         // quantity columns stay enabled.
         if (summaryTable.getSelectedRow() != -1) {
              Receivingsummary r = (Receivingsummary) fetchEntityFromList();
              if(formState==BaseForm.FormState.NORMAL){
                enableColumn(receivingTable,"In Qty",false);
                enableColumn(withdrawalTable,"Out Qty",false);
                if(r.getStatus()=='N' &&
                          LoginInfo.hasRights(baseTitle+" - Delete") ){
                  deleteButton.setEnabled(false);
              }
                 if (r.getStatus() == 'V' &&
                          LoginInfo.hasRights(baseTitle+" - Approve")) {
                              approveButton.setEnabled(true);
                          }

                          if (r.getStatus() == 'N'
                           && LoginInfo.hasRights(baseTitle+" - Verify"))  {
                        verifyButton.setEnabled(true);
                          }
                 // Editing needs the "Edit Approved" right for status 'A' and the plain "Edit"
                 // right for status 'N'. Records in 'V' or 'C' never get Edit.
                 if(r.getStatus()=='A' && LoginInfo.hasRights(baseTitle+" - Edit Approved")){
                 editButton.setEnabled(true);
                    }                            
                 if(r.getStatus()=='N' && LoginInfo.hasRights(baseTitle+" - Edit")){
                 editButton.setEnabled(true);
                 }
                 // Delete is offered for every status except 'C', which performDelete sets, so a
                 // record cannot be deleted twice.
                 if(r.getStatus()!='C' && LoginInfo.hasRights(baseTitle+" - Delete")){
                 deleteButton.setEnabled(true);
                           }
              
              }
                  
         }  
       
    }

    /**
     * Lets the base class create the new Receivingsummary and then builds its paired
     * Withdrawalsummary. Both get the 'ADJ' transaction type and site "01", which customSave and
     * performSave use later for numbering and lookups. The delivery date set to now is replaced by
     * actualReceivedDate in canSave. The empty line list lets addSourceButtonActionPerformed
     * append at once, and the header goes into entityContainer because rowSelectionChanged cannot
     * find an unnumbered one.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
       Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
       Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
       receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
       withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
       receivingsummary.setSiteCode(entityManager.find(Site.class, "01"));
       withdrawalsummary.setSiteCode(entityManager.find(Site.class, "01"));
       withdrawalsummary.setDeliveryDate(new Date());
       withdrawalsummary.setWithdrawalList(new ArrayList<Withdrawal>());
       entityContainer.setWithdrawalsummary(withdrawalsummary);
       return receivingsummary;
    }

    /**
     * Reads the selected detail rows before super.performEdit and reselects them after it returns,
     * so the user keeps their position in both tables when entering edit mode.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
      int receivingRow = receivingTable.getSelectedRow();
      int withdrawalRow = withdrawalTable.getSelectedRow();
      super.performEdit(evt);
    if (receivingRow != -1) {
              selectRow(receivingTable, receivingRow);
          }
      if (withdrawalRow != -1) {
              selectRow(withdrawalTable, withdrawalRow);
          }
      Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
      // Editing an approved record stamps the approval again with the current user and time.
      if (receivingsummary.getStatus() == 'A') {
              receivingsummary.setApprovedDate( new Date());
              receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
          }
     }

    /**
     * Runs only for a new record. It generates the adjustment number from the type's series code
     * and the site code, and gives the withdrawal header the same number. That shared key is what
     * rowSelectionChanged later uses to find the header. The preparer is also copied before the
     * header is persisted.
     */
    @Override
    protected void customSave() {
        if(formState==BaseForm.FormState.ADD){
      Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
      receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(),
        receivingsummary.getSiteCode().getSiteCode()));
      Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
      withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
      withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());
      entityManager.persist(withdrawalsummary);
      }
    }

    /**
     * Each state change in the base class is followed by a fresh updateButtonState, so the buttons
     * and quantity columns always match the current state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Builds a JPQL query from whichever filters are filled in and refills receivingsummaryList in
     * place. For search "12" with only a from date, the query adds (receiptNo LIKE :search OR
     * receivingNo LIKE :search) and actualReceivedDate >= :fromDate, with search bound to "%12%".
     * Both date bounds are inclusive. Unlike the opening query there is no status condition, and
     * results are ordered by status, descending.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
  
        receivingsummaryList.clear();
        // Each optional clause puts its own key in the map, and every key is bound in the loop
        // below, so every named parameter in the query gets a value.
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.typeCode = 'ADJ' ");
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText()+ "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (sitefilter.getEntity() != null) {
            query.append("AND receivingsummary.siteCode = :siteCode ");
            param.put("siteCode",sitefilter.getEntity());
        }
      

        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        query.append("  order by receivingsummary.status desc "); 
        System.out.println(query);
        // Only the query field is replaced; the list bound to summaryTable stays the same object
        // and is filled by addAll.
        receivingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }

        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }

    /**
     * Cancels the selected adjustment. First it refuses if any stock in line has withdrawals, then
     * asks for confirmation. After that it removes every stock in and stock out line and marks
     * both headers 'C' instead of removing them. Every path inside the performEdit branch ends
     * with a commit or a rollback of the transaction.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        
         if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        } else {
          if (performEdit(entityManager, summaryTable, receivingsummaryList)) { 
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // The withdrawal header from entityContainer is merged so that changes to its list and
            // status apply to the managed instance.
            Withdrawalsummary withdrawalsummary = entityManager.merge(entityContainer.getWithdrawalsummary());
            // A single line with withdrawals aborts the whole delete before the confirmation
            // dialog, rolls back, and returns without reaching updateButtonState.
            for (int i = 0; i < receivingList.size(); i++) {
                if(receivingList.get(i).getWithdrawalList()!=null
                  && !receivingList.get(i).getWithdrawalList().isEmpty()){
                    JOptionPane.showMessageDialog(this,"This item has issuances and cannot be deleted.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this,
                    "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // always takes the first element, since each pass removes it from the list
                for (int i = 0; i < receivingList.size(); i--, i++) {
                   // Each line is merged before removal, so the entity manager removes its managed
                   // copy. The line is also dropped from the table list and from the header's
                   // list.
                   Receiving receiving = receivingList.get(i);
                   receivingList.remove(receiving);
                   entityManager.remove(entityManager.merge(receiving));
                   receivingsummary.getReceivingList().remove(receiving);           
                }
                for (int i = 0; i < withdrawalList.size(); i--, i++) {
                   Withdrawal withdrawal = withdrawalList.get(i);
                   withdrawalList.remove(withdrawal);
                   entityManager.remove(entityManager.merge(withdrawal));
                   withdrawalsummary.getWithdrawalList().remove(withdrawal);
                }
                // Both headers stay in the database with status 'C'. updateButtonState then
                // withholds Delete, Edit, Verify and Approve for them.
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                receivingsummary.update();              
                receivingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");

            } else {
                // Answering No rolls back, which leaves the lines and headers as they were.
                entityManager.getTransaction().rollback();
            }

          }
           // Runs after a commit, after a rollback, or when performEdit returns false, but not
           // after the early return for lines with withdrawals.
           updateButtonState();
         }
        
    }

    /**
     * Shows the record number, which customSave assigns when a new record is saved.
     */
    @Override
   protected void afterSave() {
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        JOptionPane.showMessageDialog(null, rs.getReceivingNo()+ " is now subject for approval");
    }

    /**
     * Links the receiving header to a Supplier and the withdrawal header to a Customer, each found
     * with the site code as its key. When no such row exists, find returns null and the link is
     * cleared. The base class's save then runs.
     */
    @Override
    protected void performSave(ActionEvent evt) {
       Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class,receivingsummary.getSiteCode().getSiteCode()));
        withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, receivingsummary.getSiteCode().getSiteCode()));
        super.performSave(evt);
    }

   
}
