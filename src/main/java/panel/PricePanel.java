/*
 * Shows an item group's code, description and price per kilo above a read-only table of the
 * group's items. The table is bound to this panel's own entity property, so setEntity has to
 * announce each change for the table to follow it.
 */
package panel;

import converter.DoubleConverter;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.Collections;

import javax.swing.JFormattedTextField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.DecimalRenderer;

/** An item group's price per kilo, and its items with the prices that price gives them. */
public class PricePanel extends FieldPanel {

    public PricePanel() {
        super("itemgroup");
        field("Code:", new JTextField(), "itemGroupCode", true, null);
        field("Description:", new JTextField(), "itemGroupDesc", false, null);
        field("Price per Kilo:", new JFormattedTextField(new DecimalFormat("#,##0.00")), "cost", false, new DoubleConverter());

        JTable itemTable = new JTable();
        itemTable.setName("itemTable"); // NOI18N
        // Reads only, from this panel through ${entity.itemList}, so edits in the table never flow
        // back to the entity.
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${entity.itemList}"), itemTable);
        String[] columns = {"Code", "${itemCode}", "Description", "${itemDesc}", "Specs", "${itemSpecs}", "Length", "${len}",
            "Weight / Base Price", "${conversion}", "Price per Kilo (Indiv)", "${cost}", "Cost", "${sellingPrice}"};
        // The array pairs each header with the expression for its column, so stepping by two reads
        // one column per pass. The array must keep an even length.
        for (int i = 0; i < columns.length; i += 2) {
            binding.addColumnBinding(ELProperty.create(columns[i + 1])).setColumnName(columns[i]).setEditable(false);
        }
        // A null entity, a null item list, or a path that cannot be read all show as an empty
        // table instead of leaving the table stale.
        binding.setSourceNullValue(Collections.emptyList());
        binding.setSourceUnreadableValue(Collections.emptyList());
        binding.bind();
        // Columns 3 to 6 are Length, Weight / Base Price, Price per Kilo (Indiv) and Cost. Only
        // Weight / Base Price gets the DecimalRenderer.
        itemTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        itemTable.getColumnModel().getColumn(4).setCellRenderer(new DecimalRenderer());
        itemTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        itemTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        JScrollPane scrollPane = new JScrollPane(itemTable);
        scrollPane.setPreferredSize(new Dimension(600, 150));
        row("Items:", scrollPane);
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is read before super.setEntity replaces it. The "entity" event is what
        // makes the table binding re-read ${entity.itemList}. As with any property change event,
        // nothing fires when the old and new entities are equal.
        Object old = getEntity();
        super.setEntity(entity);
        firePropertyChange("entity", old, entity);
    }
}
