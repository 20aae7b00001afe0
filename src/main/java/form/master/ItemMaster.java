/*
 * Shows every item in a sortable table bound to a JPA query and imports items in bulk from Excel
 * sheets. The inherited master form handles add, edit, save and delete through the controls handed
 * to it in the constructor. The table's selected row is bound both ways to an item panel, so the
 * selection decides what the panel edits. The import turns each sheet row into a new item, looking
 * up or creating its group and unit. Each sheet runs in its own transaction, and a failure undoes
 * both the database work and the rows added to the shared item list. The isNew flag carries state
 * from the group lookup back into the row loop, so column 0 must be handled before column 4.
 */
package form.master;

import common.LoginInfo;

import entity.Item;
import entity.Itemgroup;
import entity.Series;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemPanel;

import renderer.DecimalRenderer;

import report.ReportLoader;

public class ItemMaster extends BaseMaster{
    /**
     * Set by the group lookup to tell the import loop whether the row's group was just created. It
     * is reset to false at the start of every imported row, so a row without a group code never
     * touches a group's cost.
     */
    boolean isNew = false;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private List<Item> itemList;
    private ItemPanel itemPanel;
    private Query itemQuery;
    private JTable itemTable;
    private JButton jButton1;
    private JScrollPane jScrollPane1;
    private JButton printButton;
    private JButton saveButton;
    private BindingGroup bindingGroup;
    /**
     * When true, each newly added item starts in the DISCOUNT group; it is set once in the
     * constructor.
     */
    boolean isDiscount;
    /**
     * Builds the components first, because every setBase call below hands over a field that
     * initComponents creates; calling them earlier would register nulls with the base form.
     */
    public ItemMaster(Boolean isDiscount) {
        this.isDiscount = isDiscount;
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
        addWindowListener();
        
        // Removing by index shifts later columns left. Once Length at index 4 goes, Weight / Base
        // Price moves to 4 and is removed next, leaving Minimum, Unit and Price per Kilo at 4, 5
        // and 6. So index 6 removes Price per Kilo (Indiv). Reordering or adding columns in the
        // binding changes which columns these calls hide.
        if (!LoginInfo.hasRights("Item - View Cost")){
             
            itemPanel.hideCost();
            itemTable.getColumnModel().removeColumn(itemTable.getColumnModel().getColumn(4));
            itemTable.getColumnModel().removeColumn(itemTable.getColumnModel().getColumn(4));
            itemTable.getColumnModel().removeColumn(itemTable.getColumnModel().getColumn(6));
        }
    }  
    /**
     * Creates the persistence context, loads all items and builds the table, panel, buttons and
     * layout. The shared item list is observable, so items added or removed during import show in
     * the table without rebinding. At design time no entity manager is made and the list is empty.
     */
    private void initComponents() {
                bindingGroup = new BindingGroup();
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Sorted by group description, then item description, then specs; this fixes the list
        // order, while the table's own row sorter may reorder the view.
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs");
        itemList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new JButton();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        filterComboBox = new JComboBox<>();
        saveButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        filterField = new JTextField();
        filterButton = new JButton();
        cancelButton = new JButton();
        itemPanel = new ItemPanel();
        printButton = new JButton();
        jButton1 = new JButton();

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N

        // The READ strategy makes the table only display the list; edits reach the item through
        // the panel binding below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(entity.Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Specs");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${len}"));
        columnBinding.setColumnName("Length");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${conversion}"));
        columnBinding.setColumnName("Weight / Base Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${minimum}"));
        columnBinding.setColumnName("Minimum");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${buyUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cost}"));
        columnBinding.setColumnName("Price per Kilo (Indiv)");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // These indexes are model order before the constructor removes any columns, so 4 is Length
        // and 5 is Weight / Base Price. The renderers stay with their column objects and disappear
        // with them when the cost columns are hidden.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            itemTable.getColumnModel().getColumn(5).setCellRenderer(new DecimalRenderer());
        }

        filterComboBox.setName("filterComboBox"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        // Two-way link from the table's selected item to the panel's entity, so picking a row
        // loads it into the panel; with no selection the panel gets null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemTable, ELProperty.create("${selectedElement}"), itemPanel, BeanProperty.create("entity"), "itemPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jButton1.setText("Upload");
        jButton1.setName("jButton1"); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(itemPanel, GroupLayout.DEFAULT_SIZE, 732, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(printButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton))
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 664, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterButton)))
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(itemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(saveButton)
                        .addComponent(editButton)
                        .addComponent(addButton)
                        .addComponent(cancelButton)
                        .addComponent(deleteButton)
                        .addComponent(printButton))
                    .addComponent(jButton1)
                    )
                .addContainerGap())
        );
        // Activates the selection binding held in the group, then sizes the window to the layout's
        // preferred sizes.
        bindingGroup.bind();
        pack();
    }

    /**
     * Hands the form's own entity manager to the report loader to print the item list.
     */
    private void printButtonActionPerformed(ActionEvent evt) {

        ReportLoader.showItemList(entityManager);
    }

    /**
     * Imports items from a workbook the user picks. The first row of each sheet is a header and is
     * dropped. Each following row becomes one item, with columns in this order: group code,
     * description, specs, unit, group cost, length, selling price, minimum, cost and conversion.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileFilter(new FileNameExtensionFilter("Excel or Image Files", "xlsx", "xls", "jpg"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Select File");
        int option = fileChooser.showDialog(this, null);

        File file = fileChooser.getSelectedFile();
        // dialog was cancelled
        if (option != JFileChooser.APPROVE_OPTION || file == null) {
            return;
        }
        // Stays -1 until a sheet's transaction starts, so the catch block only rolls back and
        // trims the list when there is something to undo; after that it holds the list size at the
        // start of the current sheet.
        int listed = -1;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            Workbook workbook;
            // Only an xlsx extension, in any letter case, selects the newer format. Anything else
            // goes to the older binary reader, including jpg, names with no extension, and names
            // like .xlsx whose only dot comes first. A file not in that format makes the reader
            // throw, which lands in the catch block below.
            if ("xlsx".equals(getExtension(file))){
                workbook = new XSSFWorkbook(inputStream);
            } else{
                workbook = new HSSFWorkbook(inputStream);
            }
            for (int i = 0; i< workbook.getNumberOfSheets();i++) {
                Sheet sheet = workbook.getSheetAt(i);
                // Sheets with no first row are skipped entirely and open no transaction. Removing
                // the header from the in-memory sheet keeps the row loop below from turning it
                // into an item; the file itself is not written.
                if (sheet.getRow(0) != null) {
                    sheet.removeRow(sheet.getRow(0));
                        // Each sheet gets its own transaction, so a failure rolls back only the
                        // current sheet, and sheets already committed stay saved.
                        entityManager.getTransaction().begin();
                        listed = itemList.size();
                        for (Row row : sheet) {
                            // At least ten columns are visited even when a row ends early, so
                            // missing trailing cells read as blank; cells past the tenth are read
                            // but match no case.
                            int lastColumn = Math.max(row.getLastCellNum(), 10 );
                            Item item = new Item();
                            item.setItemCode((generateSeries("I-")));
                            // Cleared for each row so that a group created for the previous row
                            // cannot let this row's column 4 overwrite that group's cost.
                            isNew = false;

                            for (int column = 0; column < lastColumn; column++) {
                                // Blank cells come back as null and leave value empty, so they set
                                // nothing on the item.
                                Cell cell = row.getCell(column, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);
                                String value = "";

                                if (cell != null) {
                                    switch (cell.getCellType()) {
                                        case Cell.CELL_TYPE_FORMULA:
                                            // A formula cell uses its cached result. Numbers
                                            // become text the same way as numeric cells, and
                                            // anything else is read as a string that, unlike a
                                            // plain string cell, is not trimmed.
                                            value = cell.getCachedFormulaResultType() == Cell.CELL_TYPE_NUMERIC ? NumberToTextConverter.toText(cell.getNumericCellValue()) : cell.getStringCellValue();
                                            break;
                                        case Cell.CELL_TYPE_NUMERIC:
                                            // NumberToTextConverter gives the text Excel would
                                            // display, so 12.0 becomes 12 and a group code typed
                                            // as a number still matches as text.
                                            value = NumberToTextConverter.toText(cell.getNumericCellValue());
                                            break;
                                        case Cell.CELL_TYPE_STRING:
                                            value = cell.getStringCellValue().trim();
                                            break;
                                        // Boolean and error cells are ignored and leave value
                                        // empty.
                                        default:
                                            break;
                                    }
                                }
                                try {
                                    if(value != null) {
                                        if(!value.isEmpty()){
                                            switch (column) {
                                                case 0:
                                                    // Looks up or creates the group and sets isNew,
                                                    // which column 4 reads later in the same row.
                                                    item.setItemGroupCode(getItemGroupByCode(value));
                                                    System.out.println(value);
                                                    break;
                                                case 1:
                                                    item.setItemDesc(value);
                                                    break;
                                                case 2:
                                                    item.setItemSpecs(value);
                                                    break;
                                                case 3:
                                                    // Only the first four characters are matched, so a
                                                    // cell reading Kilograms finds a unit whose
                                                    // description contains Kilo; with no match the unit
                                                    // is set to null.
                                                    item.setBuyUnit(getUnitByDesc(value.substring(0, Math.min(4, value.length()))));
                                                    break;
                                                case 4:
                                                    // Group cost is set only for a group this row
                                                    // created, so existing groups keep their stored
                                                    // cost. A row with no group code keeps isNew false
                                                    // and skips this step.
                                                    if (isNew){
                                                        item.getItemGroupCode().setCost(Double.valueOf(value));
                                                    }
                                                    break;
                                                case 5:
                                                    item.setLen(Double.valueOf(value));
                                                    break;
                                                case 6:
                                                    item.setSellingPrice(Double.valueOf(value));
                                                    break;
                                                case 7:
                                                    item.setMinimum(Double.valueOf(value));
                                                    break;
                                                case 8:
                                                    item.setCost(Double.valueOf(value));
                                                    break;
                                                case 9:
                                                    item.setConversion(Double.valueOf(value));
                                                    break;
                                            }
                                        }
                                    }
                                } catch(NumberFormatException e){
                                    // Rethrown with the row index so the message tells which row
                                    // held the non-numeric text. It escapes the column loop and
                                    // reaches the outer catch, which rolls back the sheet.
                                    // getRowNum is zero-based, so the first data row after the
                                    // header reports 1.
                                    throw new NumberFormatException("Error on row: " + row.getRowNum() + " " + e.getMessage());
                                }
                            }  
                           
                            // Any text other than OK from getSaveError is shown to the user and
                            // stops the current sheet.
                            if (item.getSaveError().equals("OK")){
                                entityManager.persist(item);
                                itemList.add(item);
                            } else{
                                JOptionPane.showMessageDialog(null, "Error on row: " + row.getRowNum() + " " + item.getSaveError());
                                // The rollback undoes this sheet's persisted items and any groups
                                // created for them. Clearing the subList drops the same items from
                                // the table's list, so the database and the table stay in step.
                                // The break then skips the rest of the sheet.
                                entityManager.getTransaction().rollback();
                                itemList.subList(listed, itemList.size()).clear();
                                break;
                            }
                            
                        } 
                        
                        // After an invalid row the transaction is already rolled back and
                        // inactive, so only a sheet that finished without error is committed.
                        if (entityManager.getTransaction().isActive()){
                            entityManager.getTransaction().commit();
                        }
                        
                        
                        
                    }
                    
                }
            // Shown once all sheets are processed, including when a sheet stopped early on an
            // invalid row.
            JOptionPane.showMessageDialog(null, "Done."); 
            
        } catch (IOException | RuntimeException e) {
            // Reached for I/O errors and any runtime error, including the rethrown number errors
            // and a failed commit. If a sheet had started, its uncommitted work is rolled back and
            // the items it added to the list are removed; earlier sheets stay intact.
            if (listed >= 0) {
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
                itemList.subList(listed, itemList.size()).clear();
            }
            // The exception itself is passed as the message, so the dialog shows its toString
            // text.
            JOptionPane.showMessageDialog(this, e);
        }
        
    }
    
    /**
     * Refuses deletion while any receiving or withdrawal line refers to the item, naming the first
     * such document number so the user can find it; only when both lists are empty may the base
     * form delete.
     */
    @Override
    protected boolean canDelete(){
        Item i = (Item)fetchEntityFromList();
        
        if (!i.getReceivingList().isEmpty()){
            JOptionPane.showMessageDialog(this, "Item is being used in receiving # " + i.getReceivingList().get(0).getReceivingNo().getReceivingNo());
            return false;
        }
        
        if (!i.getWithdrawalList().isEmpty()){
            JOptionPane.showMessageDialog(this, "Item is being used in withdrawal #: " + i.getWithdrawalList().get(0).getWithdrawalNo().getWithdrawalNo());
            return false;
        }
        return true;
    }
    
    /**
     * Adds no item-specific checks and always allows the save.
     */
    @Override
    protected boolean canSave(){
        return true;
    }
    
    /**
     * On a save in ADD state, the item's code is replaced with the next number from its group's
     * series. Both the group and that group's series must be set by then, or this throws. In any
     * other state the code is left as it is.
     */
    @Override
    protected void customSave(){
        if (formState == BaseForm.FormState.ADD){
            Item i = (Item)fetchEntityFromList();
            i.setItemCode(generateSeries(i.getItemGroupCode().getSeriesCode().getSeriesCode()));
        }
    }
    
    /**
     * Lets the base form create the new item, then presets the DISCOUNT group in discount mode.
     * find returns null when no such group exists, which leaves the group empty.
     */
    @Override
    protected Object performAdd(ActionEvent evt){
        Item item = (Item)super.performAdd(evt);
        if (isDiscount){
            item.setItemGroupCode(entityManager.find(Itemgroup.class, "DISCOUNT"));
        }
        return item;
    }

    /**
     * Returns the lowercase text after the last dot, or null when the name has no dot, starts with
     * its only dot or ends with a dot. Items.XLSX gives xlsx, while .xlsx and report. give null.
     */
    public String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }

    /**
     * Matches any unit whose description contains the text anywhere. With several matches the
     * query has no ORDER BY, so which unit comes first depends on the database.
     */
    private Unitofmeasure getUnitByDesc(String substring) {
        List<Unitofmeasure> list = entityManager.createQuery("Select u from Unitofmeasure u where u.unitOfMeasureDesc LIKE :desc")
                .setParameter("desc", "%" + substring + "%").getResultList();
        if (!list.isEmpty()){
            return list.get(0);
        }
        
        return null;
    }

    /**
     * Exact lookup by group code that also sets the shared isNew flag the import loop reads for
     * column 4. A code that is not found creates and persists a new group inside the sheet's open
     * transaction, so a later rollback removes it too.
     */
    private Itemgroup getItemGroupByCode(String value) {
        List<Itemgroup> list = entityManager.createQuery("Select u from Itemgroup u where u.itemGroupCode = :code")
                .setParameter("code", value).getResultList();
        if (!list.isEmpty()){
            isNew =false;
            return list.get(0);}
        else {
            // A new group uses its code as its description, the I- series, zero cost and inventory
            // on; column 4 of the same row may then set the real cost.
            Itemgroup ig = new Itemgroup();
            ig.setItemGroupCode(value);
            ig.setItemGroupDesc(value);
            ig.setSeriesCode(entityManager.find(Series.class, "I-"));
            ig.setCost(0D);
            ig.setInventory(true);
            entityManager.persist(ig);
            isNew = true;
            return ig;
        }
    }
}
