/*
 * Edit form for an Area record, with code, name and status fields bound both ways to the Area held
 * in an EntityContainer. The constructor builds the components and then records which of them a
 * caller may enable: the code only when adding a record, and the name and status at any time.
 * setEntity puts an Area into the container that every binding uses as its source, and getEntity
 * reads it back, so edits made in the fields land on that object.
 */
package panel;

import entity.Area;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle.ComponentPlacement;

public class AreaPanel extends BasePanel
{
    public AreaPanel()
    {
        // This must come first, because the fields are null until initComponents creates them and
        // registering earlier would put nulls in the lists.
        initComponents();
        
        addBaseEditableOnAdd(areaCodeField);
        
        addBaseEditableAlways(areaNameField);
        addBaseEditableAlways(statusField);
    }
    
    @Override
    public Object getEntity()
    {
        return entityContainer.getArea();
    }

    @Override
    public void setEntity(Object entity)
    {
        // Anything other than an Area fails this cast with ClassCastException. The bindings reach
        // the record through the container's area property, so they stay in place when the Area is
        // swapped.
        entityContainer.setArea((Area) entity);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // statusConverter already exists here, because BasePanel's field initializers run before
        // this constructor body calls initComponents.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new panel.EntityContainer();
        areaCodeField = new javax.swing.JTextField();
        areaNameField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        statusField = new JComboBox<String>();
        jLabel6 = new javax.swing.JLabel();

        // Every field starts disabled, and the lists filled in the constructor say which ones a
        // caller may turn on.
        areaCodeField.setEnabled(false);
        areaCodeField.setName("areaCodeField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${area.areaCode}"), areaCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "areaCodeFieldText");
        // A null or unreadable source value reaches the field as null, which a JTextField shows as
        // empty text. READ_WRITE also copies typed text back into areaCode.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        areaNameField.setEnabled(false);
        areaNameField.setName("areaNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${area.areaName}"), areaNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "areaNameFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The choices come from statusConverter, which the status binding below also uses to
        // convert between the stored status and the selected item.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${area.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns: the labels sit right-aligned in the first, and the fields fill the second
        // with a preferred width of 473 that stretches with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel6)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(statusField, Alignment.TRAILING, 0, 473, Short.MAX_VALUE)
                        .addComponent(areaCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                        .addComponent(areaNameField, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The rows are code, name and status, each aligned on the baseline of its label. The last
        // gap can grow without limit, so any extra height collects below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(areaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This activates every binding added above at once, so it has to follow the last
        // addBinding.
        bindingGroup.bind();
    }


    // Variables declaration
    private javax.swing.JTextField areaCodeField;
    private javax.swing.JTextField areaNameField;
    private panel.EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    /**
     * The field is a raw JComboBox, and the unchecked suppression on initComponents covers the
     * setModel call made on it.
     */
    private javax.swing.JComboBox statusField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration
}
