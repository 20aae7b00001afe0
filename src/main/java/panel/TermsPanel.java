/*
 * Shows one Terms record, with code, description, day count, reference date and status, as a form
 * bound to the terms object inside entityContainer. initComponents builds and binds the components
 * and must run before the constructor registers the inputs with BasePanel. setEntity replaces the
 * terms object that every binding reads through, and getEntity returns it with the user's edits
 * already written back by the READ_WRITE bindings.
 */
package panel;

import converter.ReferenceDateConverter;

import entity.Terms;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class TermsPanel extends BasePanel {

    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JFormattedTextField numberOfDaysField;
    private JComboBox referenceDateField;
    private JComboBox statusField;
    private JTextField termsCodeField;
    private JTextField termsDescField;
    private BindingGroup bindingGroup;

    /** Creates new form TermsPanel */
    public TermsPanel() {
        initComponents();

        // termsCodeField goes through addBaseEditableOnAdd while the other four inputs go through
        // addBaseEditableAlways, so the code field is registered differently from the rest.
        addBaseEditableOnAdd(termsCodeField);
        addBaseEditableAlways(termsDescField);
        addBaseEditableAlways(numberOfDaysField);
        addBaseEditableAlways(referenceDateField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the terms object held by entityContainer, kept in step with the fields by the
        // READ_WRITE bindings.
        return entityContainer.getTerms();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Terms argument throws ClassCastException at the cast; null passes through to
        // setTerms.
        entityContainer.setTerms((Terms) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        numberOfDaysField = new JFormattedTextField();
        termsDescField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        termsCodeField = new JTextField();
        referenceDateField = new JComboBox();
        statusField = new JComboBox();
        jLabel5 = new JLabel();

        jLabel3.setText("No. of Days");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setText("Reference Date");
        jLabel4.setName("jLabel4"); // NOI18N

        // The integer NumberFormat parses and formats whole numbers using the default locale's
        // rules, so grouping separators may appear in larger values.
        numberOfDaysField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        numberOfDaysField.setEnabled(false);
        numberOfDaysField.setName("numberOfDaysField"); // NOI18N

        // Binds the formatted field's value property rather than its text, so edits reach
        // terms.numberOfDays only after the field commits its text to a value, which with the
        // default focus-lost behaviour happens when the field loses focus; integerConverter maps
        // between the formatter's Number and the entity's property.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.numberOfDays}"), numberOfDaysField, BeanProperty.create("value"), "numberOfDaysFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        termsDescField.setEnabled(false);
        termsDescField.setName("termsDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.termDesc}"), termsDescField, BeanProperty.create("text"), "termsDescFieldText");
        // Unlike the supplier form, a null or unreadable description is passed to the field as
        // null rather than an empty string.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        termsCodeField.setEnabled(false);
        termsCodeField.setName("termsCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.termCode}"), termsCodeField, BeanProperty.create("text"), "termsCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The two fixed strings are the only choices; selecting index -1 starts the combo with
        // nothing chosen until a bound value sets it.
        referenceDateField.setModel(new DefaultComboBoxModel(new String[] { "Delivery Date", "Invoice Date" }));
        referenceDateField.setSelectedIndex(-1);
        referenceDateField.setEnabled(false);
        referenceDateField.setName("referenceDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.referenceDate}"), referenceDateField, BeanProperty.create("selectedItem"), "referenceDateFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // ReferenceDateConverter translates between the entity's referenceDate and the combo's
        // string items, so a value it cannot map cannot be selected in either direction.
        binding.setConverter(new ReferenceDateConverter());
        bindingGroup.addBinding(binding);

        // This status combo uses its own two-item model but converts through the shared
        // statusConverter, so that converter must accept these two strings.
        statusField.setModel(new DefaultComboBoxModel(new String[] { "Active", "Inactive" }));
        statusField.setSelectedIndex(-1);
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${terms.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status");
        jLabel5.setName("jLabel5"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels sit in one trailing-aligned column and the five inputs in a second column, each
        // with a preferred width of 368 and free to stretch with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(termsCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .addComponent(termsDescField, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .addComponent(numberOfDaysField, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .addComponent(referenceDateField, 0, 368, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 368, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows run code, description, days, reference date and status; the first three align on
        // the baseline, the last two by edge, and the bottom container gap can grow so extra
        // height gathers below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(termsCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(termsDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(numberOfDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(referenceDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The reference date and status rows are aligned by edge rather than baseline, so linking
        // each label's height to its combo keeps the label text level with the combo.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, referenceDateField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, statusField});

        // Runs after every addBinding call so all five bindings become active together and the
        // fields fill from the current terms object.
        bindingGroup.bind();
    }//GEN-END:initComponents
}
