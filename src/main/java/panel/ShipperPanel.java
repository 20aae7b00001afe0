/*
 * Edits one Shipper record through a form with code, name and status inputs. initComponents
 * creates the widgets, binds each one to a path under entityContainer's shipper, lays them out and
 * then activates the bindings. setEntity replaces that shipper and getEntity returns it, so the
 * form and the caller share the same object. Every input is created disabled. The constructor then
 * passes the code field to addBaseEditableOnAdd and the other two to addBaseEditableAlways, and
 * nothing in this class enables them itself.
 */
package panel;

import entity.Shipper;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

public class ShipperPanel extends BasePanel {

    /**
     * Source object of every binding below. getEntity and setEntity go through its shipper
     * property, so it must exist before they are called, which the constructor ensures by running
     * initComponents.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JTextField shipperCodeField;
    private JTextField shipperNameField;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first because it creates the fields handed to the registration
     * calls; registering earlier would pass null.
     */
    public ShipperPanel() {
        initComponents();

        // Only the code field goes through the on-add variant, while name and status use the
        // always variant, so moving a field between them changes how the inherited logic treats
        // it.
        addBaseEditableOnAdd(shipperCodeField);
        addBaseEditableAlways(shipperNameField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getShipper();
    }

    /**
     * Anything that is not a Shipper throws ClassCastException here; null passes the cast and is
     * handed to the container unchanged.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setShipper((Shipper) entity);
    }

    /**
     * The order is group and container, then each field with its binding, then the layout, and
     * binding last, so no binding goes live against a half-built form.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        shipperCodeField = new JTextField();
        shipperNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox();
        jLabel6 = new JLabel();

        shipperCodeField.setEnabled(false);
        shipperCodeField.setName("shipperCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${shipper.shipperCode}"), shipperCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "shipperCodeFieldText");
        // A null or unreadable code sets the text to null, which a JTextField shows as empty.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        shipperNameField.setEnabled(false);
        shipperNameField.setName("shipperNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${shipper.shipperName}"), shipperNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "shipperNameFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The inherited statusConverter supplies both the combo's items and the converter set
        // below, so selected items and converted status values come from one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${shipper.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit right-aligned in one column and fields in a second column that prefers 473
        // pixels and may grow, so widening the panel widens only the fields; statusField's minimum
        // is 0, so it can shrink below the text fields.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel6)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, 473, Short.MAX_VALUE)
                .addComponent(shipperCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                .addComponent(shipperNameField, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE))
                .addContainerGap())
                );
        // One baseline-aligned row each for code, name and status. The closing gap can grow to
        // Short.MAX_VALUE, so extra height collects below the status row rather than spreading the
        // rows apart.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(shipperCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(shipperNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // Activates every binding added above at once; a binding added to the group after this
        // call would not be bound by it.
        bindingGroup.bind();
    }
}
