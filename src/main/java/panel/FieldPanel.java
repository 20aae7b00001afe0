/*
 * Lays out label-and-field rows in a two-column GroupLayout and binds each field to a path under
 * the panel's property on an EntityContainer. Subclass constructors call field() once for each
 * row, in display order. getEntity and setEntity read and write that same container property, and
 * field() registers each field with the base's Add-only or always-editable list.
 */
package panel;

import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;

/**
 * A panel of labelled fields, one a row, each bound to a property of the
 * entity that the EntityContainer holds under the panel's property name.
 * A field is named after its property: "&lt;property&gt;Field".
 */
public abstract class FieldPanel extends BasePanel {

    /**
     * The one holder shared by getEntity, setEntity and every field binding.
     */
    private final EntityContainer entityContainer = new EntityContainer();
    private final String property;
    private final BeanProperty entityProperty;
    private final GroupLayout layout = new GroupLayout(this);
    /**
     * Labels share one right-aligned column and fields one left-aligned column. rows stacks one
     * centred group per row, so rows appear in the order they are added.
     */
    private final GroupLayout.ParallelGroup labels = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
    private final GroupLayout.ParallelGroup fields = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    private final GroupLayout.SequentialGroup rows = layout.createSequentialGroup();

    protected FieldPanel(String property) {
        this.property = property;
        entityProperty = BeanProperty.create(property);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(labels).addGroup(fields));
        layout.setVerticalGroup(rows);
    }

    @Override
    public Object getEntity() {
        return entityProperty.getValue(entityContainer);
    }

    @Override
    public void setEntity(Object entity) {
        entityProperty.setValue(entityContainer, entity);
    }

    /** Adds a row of the label and the component. */
    protected void row(String label, JComponent component) {
        JLabel jLabel = new JLabel(label);
        labels.addComponent(jLabel);
        // Fields start 400 pixels wide and can grow without limit. Vertically they keep their
        // preferred height.
        fields.addComponent(component, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE);
        rows.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(jLabel)
            .addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    /** Adds a row of the field bound to the entity's property; editable on Add only or always. */
    protected void field(String label, JComponent field, String path, boolean onAdd, Converter converter) {
        field.setName(path + "Field"); // NOI18N
        // Starts disabled. onAdd decides which of the base's editable lists it joins.
        field.setEnabled(false);
        row(label, field);
        // The bound property is chosen by component type, with BaseLookup checked first. For
        // example, a JComboBox binds "selectedItem" and any other component falls back to "text".
        String target = field instanceof BaseLookup ? "entity" : field instanceof JFormattedTextField ? "value"
                : field instanceof JCheckBox ? "selected" : field instanceof JComboBox ? "selectedItem" : "text";
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer,
                ELProperty.create("${" + property + "." + path + "}"), field, BeanProperty.create(target));
        // A check box needs a boolean, so a null or unreadable source, such as when no entity is
        // set, shows as unchecked. Other fields show null.
        binding.setSourceNullValue(field instanceof JCheckBox ? false : null);
        binding.setSourceUnreadableValue(field instanceof JCheckBox ? false : null);
        // The converter may be null for fields bound without conversion.
        binding.setConverter(converter);
        binding.bind();
        if (onAdd) {
            addBaseEditableOnAdd(field);
        } else {
            addBaseEditableAlways(field);
        }
    }

    protected JFormattedTextField numberField() {
        return new JFormattedTextField(NumberFormat.getIntegerInstance());
    }

    protected BaseLookup lookup(BaseLookup.LookupType lookupType) {
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(lookupType);
        return lookup;
    }

    protected void statusField() {
        // The status combo uses statusConverter for both its model and its binding, and it is
        // registered as always editable.
        field("Status:", new JComboBox(statusConverter.getModel()), "status", false, statusConverter);
    }
}
