/*
 * Adds the master-file button rules to the base form: after each state change it fills the filter
 * combo once and re-evaluates Edit, Delete and Print. Print needs only NORMAL and its right, while
 * Edit and Delete also need a selected row.
 */
package form.master;

import form.BaseForm;

import javax.swing.JButton;
import javax.swing.JComboBox;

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
        // Filled only while empty, so later state changes don't duplicate entries; baseTable must
        // already be set.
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
        // Index 0 ("All Columns") or no selection (-1) searches every column; index 3 filters
        // model column 2.
        return baseFilterCombo == null || baseFilterCombo.getSelectedIndex() < 1 ? new int[0] : new int[] {baseFilterCombo.getSelectedIndex() - 1};
    }
}
