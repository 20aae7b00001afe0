/*
 * Builds a complete master form from a JPQL query, an entity class, an edit panel and column
 * pairs. It loads the query result into an observable list, binds the list read-only to a table,
 * and binds the table's selected element to the panel's entity property, so choosing a row shows
 * that record in the panel. It then lays out the filter row, table, panel and buttons and hands
 * all of them to BaseForm, whose perform methods drive adding, editing, saving and deleting. Each
 * form opens its own entity manager factory on the PU unit, which BaseForm.dispose closes.
 */
package form.master;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.BasePanel;

/**
 * A master laid out as ItemMaster: the filter row, the table of the records,
 * the panel of the selected record and the Add / Edit / Delete / Save / Cancel
 * buttons. Names of the components: "&lt;entity&gt;Table", "&lt;entity&gt;Panel",
 * "addButton" and so on.
 */
public class PanelMaster extends BaseMaster {

    /**
     * Field initialisers run before the constructor body, so the query below already has a
     * manager.
     */
    protected EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    protected BasePanel panel;

    /** columns: pairs of column name and EL expression of the record. */
    protected PanelMaster(String query, Class entityClass, BasePanel panel, String... columns) {
        this.panel = panel;
        // Observable so the table binding sees the rows that performAdd, performCancel and
        // performDelete add, replace or remove.
        List list = ObservableCollections.observableList(entityManager.createQuery(query).getResultList());
        // The lower-cased simple name prefixes the component names: Itemgroup gives
        // "itemgroupTable" and "itemgroupPanel".
        String name = entityClass.getSimpleName().toLowerCase();
        JTable table = new JTable();
        // Lets users sort by header; performFilter later installs its own sorter in place of this
        // one.
        table.setAutoCreateRowSorter(true);
        table.setName(name + "Table"); // NOI18N
        panel.setName(name + "Panel"); // NOI18N
        // READ: the table only displays the list, and edits reach the entities through the panel
        // binding.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, list, table);
        // Steps through the arguments two at a time, so an even count is expected: "Code",
        // "${customerCode}" makes one column.
        for (int i = 0; i < columns.length; i += 2) {
            tableBinding.addColumnBinding(ELProperty.create(columns[i + 1])).setColumnName(columns[i]).setEditable(false);
        }
        tableBinding.bind();
        // READ_WRITE between the table's selectedElement and the panel's entity property, so
        // selecting a row pushes that record into the panel.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, table, ELProperty.create("${selectedElement}"), panel, BeanProperty.create("entity"));
        // With no row selected, or an unreadable selection, the panel receives null instead of
        // keeping the previous record.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.bind();
        JScrollPane scrollPane = new JScrollPane(table);
        JComboBox filterComboBox = new JComboBox();
        filterComboBox.setName("filterComboBox"); // NOI18N
        JTextField filterField = new JTextField();
        filterField.setName("filterField"); // NOI18N
        JButton filterButton = button("Filter", 'F'), addButton = button("Add", 'A'), editButton = button("Edit", 'E');
        JButton deleteButton = button("Delete", 'D'), saveButton = button("Save", 'S'), cancelButton = button("Cancel", 'C');

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addComponent(filterButton))
            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 664, Short.MAX_VALUE)
            .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(addButton)
                .addComponent(editButton)
                .addComponent(deleteButton)
                .addComponent(saveButton)
                .addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(filterButton))
            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
            .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(addButton)
                .addComponent(editButton)
                .addComponent(deleteButton)
                .addComponent(saveButton)
                .addComponent(cancelButton)));
        // Sizes the frame from the preferred and default sizes given in the layout.
        pack();

        // Each base setter stores the component, and the button setters also attach the listener
        // that calls the matching perform method.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(table);
        setBaseList(list);
        setBaseClass(entityClass);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // The panel supplies which of its fields are editable only when adding and which whenever
        // editing.
        addBaseEditableOnAdd(panel.getBaseEditableOnAdd());
        addBaseEditableAlways(panel.getBaseEditableAlways());
        // Installs the listener that rolls back an open transaction when the window closes.
        addWindowListener();
    }

    private static JButton button(String text, char mnemonic) {
        JButton button = new JButton(text);
        button.setMnemonic(mnemonic);
        // Lower-cased text plus "Button": "Delete" gives "deleteButton".
        button.setName(text.toLowerCase() + "Button"); // NOI18N
        return button;
    }
}
