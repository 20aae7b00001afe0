package form.master;

import form.BaseForm;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.BasePanel;

/**
 * Base of the master files: Edit, Delete and Print follow the selection and
 * the rights of the form's title; the filter combo picks the column to filter.
 */
public class BaseMaster extends BaseForm {

    private JButton basePrintButton;
    private JComboBox baseFilterCombo;

    protected void setBasePrintButton(JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
    }

    protected void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        if (baseFilterCombo != null && baseFilterCombo.getItemCount() == 0) {
            baseFilterCombo.addItem("All Columns");
            for (int i = 0; i < baseTable.getModel().getColumnCount(); i++) {
                baseFilterCombo.addItem(baseTable.getModel().getColumnName(i));
            }
        }
        rowSelectionChanged();
    }

    @Override
    protected void rowSelectionChanged() {
        boolean selected = formState == FormState.NORMAL && fetchEntityFromList() != null;
        enable(baseEditButton, selected && hasRights("Edit"));
        enable(baseDeleteButton, selected && hasRights("Delete"));
        enable(basePrintButton, formState == FormState.NORMAL && hasRights("Print"));
    }

    @Override
    protected int[] filterColumns() {
        return baseFilterCombo == null || baseFilterCombo.getSelectedIndex() < 1 ? new int[0] : new int[] {baseFilterCombo.getSelectedIndex() - 1};
    }

    /**
     * Builds a master laid out as ItemMaster: the filter row, a table of the list with the
     * columns given as pairs of property and heading, the panel bound to the selected row and
     * the Add / Edit / Delete / Save / Cancel buttons; the components are named after name.
     */
    protected void initMaster(String name, List list, Class entityClass, EntityManager entityManager, BasePanel panel, String... columns) {
        BindingGroup bindingGroup = new BindingGroup();
        JTable table = new JTable();
        JComboBox filterComboBox = new JComboBox();
        JTextField filterField = new JTextField();
        JButton filterButton = button("Filter", 'F');
        JButton[] buttons = {button("Add", 'A'), button("Edit", 'E'), button("Delete", 'D'), button("Save", 'S'), button("Cancel", 'C')};
        table.setAutoCreateRowSorter(true);
        table.setName(name + "Table"); // NOI18N
        panel.setName(name + "Panel"); // NOI18N
        filterComboBox.setName("filterComboBox"); // NOI18N
        filterField.setName("filterField"); // NOI18N

        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, list, table, name + "TableElements");
        for (int i = 0; i < columns.length; i += 2) {
            JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create(columns[i]));
            columnBinding.setColumnName(columns[i + 1]);
            columnBinding.setEditable(false);
        }
        bindingGroup.addBinding(jTableBinding);
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, table, ELProperty.create("${selectedElement}"), panel, BeanProperty.create("entity"), name + "PanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        JScrollPane jScrollPane1 = new JScrollPane(table);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        GroupLayout.SequentialGroup buttonRow = layout.createSequentialGroup();
        GroupLayout.ParallelGroup buttonBaseline = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
        for (JButton button : buttons) {
            buttonRow.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(button);
            buttonBaseline.addComponent(button);
        }
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 664, Short.MAX_VALUE)
                    .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(buttonRow))
                .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(buttonBaseline)
                .addContainerGap()
        );
        bindingGroup.bind();
        pack();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(table);
        setBaseList(list);
        setBaseClass(entityClass);
        setBaseEntityManager(entityManager);
        setBaseAddButton(buttons[0]);
        setBaseEditButton(buttons[1]);
        setBaseDeleteButton(buttons[2]);
        setBaseSaveButton(buttons[3]);
        setBaseCancelButton(buttons[4]);
        addBaseEditableOnAdd(panel.getBaseEditableOnAdd());
        addBaseEditableAlways(panel.getBaseEditableAlways());
        addWindowListener();
    }

    private static JButton button(String text, char mnemonic) {
        JButton button = new JButton(text);
        button.setMnemonic(mnemonic);
        button.setName(text.toLowerCase() + "Button"); // NOI18N
        return button;
    }
}
