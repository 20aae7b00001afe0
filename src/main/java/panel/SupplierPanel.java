/*
 * Shows one Supplier record as a form of text fields and a status combo box, each tied to a
 * property of the supplier held in entityContainer. The constructor builds and binds every
 * component through initComponents and then hands most fields to BasePanel's
 * addBaseEditableAlways. setEntity swaps the supplier inside entityContainer, and because every
 * binding reads through that container's supplier, that one call loads a record into the whole
 * form. getEntity returns the same object, whose properties hold whatever the user typed, since
 * each binding is READ_WRITE.
 */
package panel;

import entity.Supplier;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class SupplierPanel extends BasePanel {

    private JTextField addressField;
    private JTextField cellNoField;
    private JTextField contactPersonField;
    private JTextField emailField;
    /**
     * Source object for every binding in this panel; each EL path begins with its supplier
     * property, so it must exist before any binding is created.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField phoneNoField;
    private JTextField remarksField;
    private JComboBox statusField;
    private JTextField supplierCodeField;
    private JTextField supplierNameField;
    /**
     * Collects all the panel's bindings so they can be activated together by a single bind() call
     * at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    /** Creates new form SupplierPanel */
    public SupplierPanel() {
        // Must run first: every field is null until initComponents creates it, and the
        // registration calls below would otherwise receive null.
        initComponents();

        // Every field is created disabled in initComponents, and these calls give the field
        // components to BasePanel; supplierCodeField and the labels are not passed here, so they
        // are left out of this registration.
        addBaseEditableAlways(supplierNameField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(phoneNoField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(cellNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(emailField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the supplier now held by entityContainer, which the READ_WRITE bindings have
        // kept in step with the fields.
        return entityContainer.getSupplier();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast means any argument that is not a Supplier throws ClassCastException before the
        // container is touched; null passes the cast and reaches setSupplier.
        entityContainer.setSupplier((Supplier) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Created before any binding so that each addBinding call below has a group to join.
        bindingGroup = new BindingGroup();

        // Created ahead of the fields because every binding below names it as its source.
        entityContainer = new EntityContainer();
        jLabel4 = new JLabel();
        addressField = new JTextField();
        contactPersonField = new JTextField();
        jLabel2 = new JLabel();
        supplierCodeField = new JTextField();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        statusField = new JComboBox();
        supplierNameField = new JTextField();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        phoneNoField = new JTextField();
        remarksField = new JTextField();
        jLabel8 = new JLabel();
        cellNoField = new JTextField();
        jLabel9 = new JLabel();
        emailField = new JTextField();
        jLabel10 = new JLabel();

        jLabel4.setText("Address:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Starts disabled, like every input on this panel, so nothing can be typed until the field
        // is enabled again.
        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        // READ_WRITE copies supplier.address into the field's text and copies edits back into the
        // supplier, so no explicit save step is needed to move the typed text into the entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.address}"), addressField, BeanProperty.create("text"), "addressFieldtext");
        // Both the null case and the unreadable-path case show an empty string, so a supplier with
        // no address, or no supplier at all, leaves the field blank instead of failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Each key release goes to addressFieldKeyReleased, so per-keystroke handling for this
        // field belongs in that method.
        addressField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                addressFieldKeyReleased(evt);
            }
        });

        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.contactPerson}"), contactPersonField, BeanProperty.create("text"), "contactPersonFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        // Bound READ_WRITE like the other text fields, so whatever text this field holds is
        // written back to supplier.supplierCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.supplierCode}"), supplierCodeField, BeanProperty.create("text"), "supplierCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Contact Person:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The combo's items come from the same statusConverter that converts the bound value
        // below, so the listed choices and the conversion share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds selectedItem, not text; null status and an unreadable path both map to null, which
        // leaves the combo with no selection, and statusConverter translates between the entity's
        // status and the displayed item in both directions.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        supplierNameField.setEnabled(false);
        supplierNameField.setName("supplierNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.supplierName}"), supplierNameField, BeanProperty.create("text"), "supplierNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel5.setText("Phone No:");
        jLabel5.setName("jLabel5"); // NOI18N

        phoneNoField.setEnabled(false);
        phoneNoField.setName("phoneNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.phoneNo}"), phoneNoField, BeanProperty.create("text"), "phoneNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // This label shares a baseline row with remarksField in the vertical layout below, so it
        // is the caption shown beside that field.
        jLabel8.setText("Nature of Business:");
        jLabel8.setName("jLabel8"); // NOI18N

        cellNoField.setEnabled(false);
        cellNoField.setName("cellNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.cellNo}"), cellNoField, BeanProperty.create("text"), "cellNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Cell No:");
        jLabel9.setName("jLabel9"); // NOI18N

        emailField.setEnabled(false);
        emailField.setName("emailField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.email}"), emailField, BeanProperty.create("text"), "emailFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Each key release in the email field goes to emailFieldKeyReleased.
        emailField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                emailFieldKeyReleased(evt);
            }
        });

        jLabel10.setText("Email:");
        jLabel10.setName("jLabel10"); // NOI18N

        // GroupLayout needs both a horizontal and a vertical group; every component must appear in
        // each.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels form one column aligned to their trailing edge so their text ends next to the
        // fields; the contact person row also holds the Cell No label and cellNoField after a
        // fixed 49-pixel gap, and both of those fields can stretch from preferred widths of 132
        // and 115. statusField sits outside the group that ends in a container gap, so it extends
        // to the panel's right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(phoneNoField, GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCodeField, GroupLayout.Alignment.LEADING)
                            .addComponent(addressField, GroupLayout.Alignment.LEADING)
                            .addComponent(supplierNameField, GroupLayout.Alignment.LEADING)
                            .addComponent(emailField, GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(contactPersonField, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                                .addGap(49, 49, 49)
                                .addComponent(jLabel9)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cellNoField, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE))
                            .addComponent(remarksField))
                        .addContainerGap())))
        );
        // Each row pairs a field with its label on a shared baseline, in the order code, name,
        // address, phone, email, remarks, contact person with cell number, and status; the gap
        // before the status row can grow without limit, so extra height collects there and keeps
        // status at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(supplierNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(phoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(cellNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Activates the bindings added above, which fills the fields from the current supplier; it
        // runs last so that every binding is already in the group.
        bindingGroup.bind();
    }//GEN-END:initComponents

    /**
     * Target of the address field's key listener, called after each key release.
     */
    private void addressFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_addressFieldKeyReleased
}//GEN-LAST:event_addressFieldKeyReleased

    /**
     * Target of the email field's key listener, called after each key release.
     */
    private void emailFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_emailFieldKeyReleased
}//GEN-LAST:event_emailFieldKeyReleased
}
