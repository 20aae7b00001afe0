/*
 * Builds the entry window for stock transfers between two sites on top of BaseTransaction. The
 * base receives the summary table, the list, the entity class, the entity manager and the buttons,
 * and runs filter, add, edit, save, cancel and delete. Selecting a transfer refills the detail
 * list from its own transfer lines. Adding or removing items changes both lists together. The
 * from-site decides which items can be picked and which number series a new transfer takes. There
 * is no approval step, so the buttons depend only on the selection, the form state and the user's
 * rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;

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
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import report.ReportLoader;

/**
 * Items moved from one site (out) to another (in); a saved transfer moves stock.
 */
public class TransferEntry2 extends BaseTransaction {

    /**
     * One entity manager per window, created from the "PU" persistence unit. The summary query,
     * the item finds for new lines and printing all use it.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Loaded once, at construction, in transfer-number order, and kept observable so the table
     * binding follows rows that are added and removed.
     */
    private final List<Transfersummary> transfersummaryList = ObservableCollections.observableList(
            entityManager.createQuery("SELECT t FROM Transfersummary t ORDER BY t.transferNo", Transfersummary.class).getResultList());
    /**
     * Lines of the selected transfer only. It is a separate list from the entity's own transfer
     * list, so every change to lines goes to both.
     */
    private final List<Transfer> transferList = ObservableCollections.observableList(new ArrayList<Transfer>());
    private final BindingGroup bindingGroup = new BindingGroup();
    private final JTable summaryTable = new JTable();
    private final JTable detailTable = new JTable();
    private final JTextField filterField = new JTextField();
    private final JTextField transferNoField = new JTextField();
    private final JDateChooser transferDateField = new JDateChooser();
    private final BaseLookup siteCode1Field = new BaseLookup();
    private final BaseLookup siteCode2Field = new BaseLookup();
    private final BaseLookup preparedByField = new BaseLookup();
    private final JTextField remarksField = new JTextField();
    private final JButton filterButton = button("Filter", "filterButton");
    private final JButton addButton = button("Add", "addButton");
    private final JButton editButton = button("Edit", "editButton");
    private final JButton deleteButton = button("Delete", "deleteButton");
    private final JButton saveButton = button("Save", "saveButton");
    private final JButton cancelButton = button("Cancel", "cancelButton");
    private final JButton printButton = button("Print", "printButton");
    private final JButton addDetailButton = button("Add Item", "addDetailButton");
    private final JButton deleteDetailButton = button("Remove Item", "deleteDetailButton");

    public TransferEntry2() {
        initComponents();
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // Date, remarks and the line buttons are registered as always editable. Both sites are
        // editable only on Add: the from-site feeds the number generated on save and limits which
        // items can be picked.
        addBaseEditableAlways(transferDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableOnAdd(siteCode1Field);
        addBaseEditableOnAdd(siteCode2Field);
        setFieldProperties(transferDateField);
        addWindowListener();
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
                // Removes the selected rows from the displayed lines and from the selected
                // transfer's own list together.
                removeSelectedDetails(detailTable, transferList, ((Transfersummary) fetchEntityFromList()).getTransferList());
            }
        });
    }

    private void initComponents() {
        setBaseBindingGroup(bindingGroup);
        transferNoField.setName("transferNoField");
        transferNoField.setEnabled(false);
        transferDateField.setName("transferDateField");
        siteCode1Field.setName("siteCode1Field");
        siteCode1Field.setLookupType(BaseLookup.LookupType.Site);
        // Only the from-site lookup is filtered by the logged-in user's area code. The to-site
        // lookup gets no filter.
        siteCode1Field.setFilter(LoginInfo.getUser().getAreaCode().getAreaCode());
        siteCode2Field.setName("siteCode2Field");
        siteCode2Field.setLookupType(BaseLookup.LookupType.Site);
        preparedByField.setName("preparedByField");
        preparedByField.setEnabled(false);
        remarksField.setName("remarksField");
        filterField.setName("filterField");
        summaryTable.setName("summaryTable");
        detailTable.setName("detailTable");
        bind(summaryTable, "transferNo", transferNoField, "text");
        bind(summaryTable, "transferDate", transferDateField, "date");
        bind(summaryTable, "siteCode1", siteCode1Field, "entity");
        bind(summaryTable, "siteCode2", siteCode2Field, "entity");
        bind(summaryTable, "preparedBy", preparedByField, "entity");
        bind(summaryTable, "remarks", remarksField, "text");

        // The summary columns are read-only, so Quantity in the detail table is the only editable
        // cell in the window.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable);
        tableBinding.addColumnBinding(ELProperty.create("${transferNo}")).setColumnName("Transfer No").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${transferDate}")).setColumnName("Date").setColumnClass(Date.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${siteCode1}")).setColumnName("From").setColumnClass(Site.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${siteCode2}")).setColumnName("To").setColumnClass(Site.class).setEditable(false);
        bindingGroup.addBinding(tableBinding);
        tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, transferList, detailTable);
        // The Group column reads the item's group description through the item's group, one level
        // deeper than the Item column.
        tableBinding.addColumnBinding(ELProperty.create("${itemCode.itemGroupCode.itemGroupDesc}")).setColumnName("Group").setColumnClass(String.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${itemCode}")).setColumnName("Item").setColumnClass(Item.class).setEditable(false);
        tableBinding.addColumnBinding(ELProperty.create("${quantity}")).setColumnName("Quantity").setColumnClass(Double.class);
        bindingGroup.addBinding(tableBinding);
        bindingGroup.bind();

        // Column indexes follow the binding order: summary 1 is Date, detail 1 is Item and detail
        // 2 is Quantity. They exist only after bind().
        summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        detailTable.getColumnModel().getColumn(1).setPreferredWidth(300);
        detailTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        // Quantity accepts a double shown with up to two decimals. For example, 2500 is shown as
        // 2,500.
        detailTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.##"));

        layoutEntry(filterField, filterButton, summaryTable, new Object[][] {
            {"Transfer No:", transferNoField, "Transfer Date:", transferDateField},
            {"From Site:", siteCode1Field, "Prepared By:", preparedByField},
            {"To Site:", siteCode2Field},
            {"Remarks:", remarksField}},
            new JButton[] {addButton, editButton, deleteButton, saveButton, cancelButton, printButton},
            detailTable, addDetailButton, deleteDetailButton);
    }

    /**
     * A from-site must be set, or a message is shown and nothing changes. The item dialog is
     * opened for that site in "NORMAL" mode. Once it closes, each chosen item code is found in
     * this entity manager and becomes a new line that points back to the transfer. The line is
     * added to the entity's list and to the displayed list.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        if (transfersummary.getSiteCode1() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else {
            ItemDialog itemDialog = new ItemDialog(this, transfersummary.getSiteCode1().getSiteCode(), "NORMAL", entityManager);
            itemDialog.setLocationRelativeTo(null);
            itemDialog.loadData();
            itemDialog.setVisible(true);
            for (Object itemCode : itemDialog.getPrimaryKeyList()) {
                Transfer transfer = new Transfer();
                transfer.setTransferNo(transfersummary);
                transfer.setItemCode(entityManager.find(Item.class, itemCode));
                transfersummary.getTransferList().add(transfer);
                transferList.add(transfer);
            }
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Report errors of type JRException are shown to the user as a message instead of
            // being thrown.
            ReportLoader.showTransfers(((Transfersummary) fetchEntityFromList()).getTransferNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void customSave() {
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            transfersummary.setTransferNo(generateTransactionSeries("TF", transfersummary.getSiteCode1().getSiteCode()));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        transferList.clear();
        if (transfersummary != null) {
            transferList.addAll(transfersummary.getTransferList());
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Edit, Delete and Print each need a selected row, a NORMAL form and the matching right.
     * Quantity cells become editable as soon as the form leaves NORMAL.
     */
    private void updateButtonState() {
        boolean selected = fetchEntityFromList() != null && formState == FormState.NORMAL;
        editButton.setEnabled(selected && hasRights("Edit"));
        deleteButton.setEnabled(selected && hasRights("Delete"));
        printButton.setEnabled(selected && hasRights("Print"));
        enableColumn(detailTable, "Quantity", formState != FormState.NORMAL);
    }
}
