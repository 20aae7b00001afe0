/*
 * Edits one Site record through a form of ten inputs: code, name, area lookup, company name, two
 * address lines, telephone, counter and return copy counts, and status. initComponents builds each
 * widget, binds it READ_WRITE to a path under entityContainer's site, lays out the form and only
 * then activates the group. setEntity replaces that site and getEntity returns it. All inputs
 * start disabled, and the constructor hands the code field to addBaseEditableOnAdd and the other
 * nine to addBaseEditableAlways. A null or unreadable site value appears as empty text in the text
 * fields, as zero in the spinners and as null in the lookup and status.
 */
package panel;

import entity.Site;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;

public class SitePanel extends BasePanel {

    private JTextField address1Field;
    private JTextField address2Field;
    /**
     * A BaseLookup rather than a text field; it exchanges the area as a whole value through its
     * entity property.
     */
    private BaseLookup areaCodeField;
    private JTextField companyNameField;
    private JSpinner counterCopyField;
    /**
     * Root of every binding path; the site it holds is the record the form shows and edits.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSpinner returnCopyField;
    private JTextField siteCodeField;
    private JTextField siteNameField;
    private JComboBox statusField;
    private JTextField telephoneNoField;
    private BindingGroup bindingGroup;

    /**
     * The fields must exist before they are registered, so initComponents runs first; otherwise
     * each registration call would receive null.
     */
    public SitePanel() {
        initComponents();

        // The code field is the only one in this panel registered through the on-add variant; the
        // other nine fields use the always variant.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(siteNameField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(companyNameField);
        addBaseEditableAlways(address1Field);
        addBaseEditableAlways(address2Field);
        addBaseEditableAlways(telephoneNoField);
        addBaseEditableAlways(counterCopyField);
        addBaseEditableAlways(returnCopyField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getSite();
    }

    /**
     * A non-Site argument throws ClassCastException at the cast; null passes and is stored in the
     * container unchanged.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setSite((Site) entity);
    }

    /**
     * Every field is created, configured and bound before the layout is built, and
     * bindingGroup.bind runs last so no binding is live while widgets are still being set up.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        siteCodeField = new JTextField();
        siteNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox();
        jLabel6 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        companyNameField = new JTextField();
        address1Field = new JTextField();
        address2Field = new JTextField();
        jLabel4 = new JLabel();
        telephoneNoField = new JTextField();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        counterCopyField = new JSpinner();
        returnCopyField = new JSpinner();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();

        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "siteCodeFieldText");
        // A null or unreadable siteCode shows as an empty string. This setting affects only the
        // site-to-field direction, so clearing the field writes back an empty string, not null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        siteNameField.setEnabled(false);
        siteNameField.setName("siteNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.siteName}"), siteNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "siteNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The inherited statusConverter provides both the combo's item model and the converter
        // below, so what the combo lists matches what the binding converts.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The converter translates between site.status and the combo's items in both directions of
        // this READ_WRITE binding.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        areaCodeField.setEnabled(false);
        // The lookup type is set before the binding is created, so the lookup is configured for
        // areas when it first receives a value.
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N
        // Bound on the lookup's entity property, so site.areaCode is read and written as a whole
        // object; null or unreadable values stay null instead of becoming empty text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.areaCode}"), areaCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Area:");
        jLabel3.setName("jLabel3"); // NOI18N

        companyNameField.setEnabled(false);
        companyNameField.setName("companyNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.companyName}"), companyNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "companyNameFieldText");
        // Same convention as the other text fields: a missing company name shows as an empty
        // string.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        address1Field.setEnabled(false);
        address1Field.setName("address1Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.address1}"), address1Field, org.jdesktop.beansbinding.BeanProperty.create("text"), "address1FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        address2Field.setEnabled(false);
        address2Field.setName("address2Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.address2}"), address2Field, org.jdesktop.beansbinding.BeanProperty.create("text"), "address2FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Company Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        telephoneNoField.setEnabled(false);
        telephoneNoField.setName("telephoneNoField"); // NOI18N
        // Telephone is bound as plain text; nothing in this panel checks its format.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.telephoneNo}"), telephoneNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "telephoneNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Address1:");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel7.setText("Address2:");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("Telephone:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The model starts at a Short of 0 with no minimum or maximum and a step of 1, so the
        // model itself puts no range on the count.
        counterCopyField.setModel(new SpinnerNumberModel(Short.valueOf((short)0), null, null, Short.valueOf((short)1)));
        counterCopyField.setEnabled(false);
        counterCopyField.setName("counterCopyField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.counterCopy}"), counterCopyField, org.jdesktop.beansbinding.BeanProperty.create("value"), "counterCopyFieldValue");
        // A null or unreadable counterCopy shows as 0 in the spinner instead of leaving it without
        // a value.
        binding.setSourceNullValue(0);
        binding.setSourceUnreadableValue(0);
        bindingGroup.addBinding(binding);

        // Same unbounded Short model and step of 1 as counterCopyField.
        returnCopyField.setModel(new SpinnerNumberModel(Short.valueOf((short)0), null, null, Short.valueOf((short)1)));
        returnCopyField.setEnabled(false);
        returnCopyField.setName("returnCopyField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${site.returnCopy}"), returnCopyField, org.jdesktop.beansbinding.BeanProperty.create("value"), "returnCopyFieldValue");
        // As with counterCopy, a missing returnCopy shows as 0.
        binding.setSourceNullValue(0);
        binding.setSourceUnreadableValue(0);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Counter Copies:");
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel10.setText("Return Copies:");
        jLabel10.setName("jLabel10"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label column is right-aligned and holds nine labels; jLabel10 is outside it because
        // it sits inside the copies row. Fields share a left-aligned column that prefers 421
        // pixels for code, name and status. In the copies row, a growable gap between
        // counterCopyField and jLabel10 pushes the return-copy label and spinner to the right edge
        // as the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(counterCopyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(returnCopyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(telephoneNoField)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, 421, Short.MAX_VALUE)
                    .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
                    .addComponent(siteNameField, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)
                    .addComponent(address2Field, GroupLayout.Alignment.TRAILING)
                    .addComponent(companyNameField)
                    .addComponent(address1Field, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // The rows run code, name, area, company, address1, address2, telephone, copies and
        // status. The gap before the copies row can grow to Short.MAX_VALUE, so extra height opens
        // below telephone and keeps the copies and status rows at the bottom. The area row is
        // leading-aligned rather than baseline-aligned, with the lookup preferring 27 pixels and
        // its label 10; the spinners prefer 28.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(siteNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(companyNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(address1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(address2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(telephoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(counterCopyField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(returnCopyField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Gives areaCodeField and jLabel3 the larger of their preferred heights. With the 27 and
        // 10 set above, both become 27, so the label matches the lookup's height in the
        // leading-aligned area row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {areaCodeField, jLabel3});

        // Activates all eleven bindings added above together; a binding added to the group after
        // this call would not be bound by it.
        bindingGroup.bind();
    }
}
