/*
 * Table cell editor for numbers: the cell opens showing its value formatted with the given
 * DecimalFormat pattern, right-aligned, and the typed text is parsed back to a Double.
 */
package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DoubleEditor extends DefaultCellEditor {

	DecimalFormat format;

	public DoubleEditor(String pattern) {

		super(new JTextField());
		format = new DecimalFormat(pattern);
		((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
		getComponent().setName("Table.editor"); // NOI18N
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		// A null cell opens as empty text.
		return super.getTableCellEditorComponent(table, value == null ? "" : format.format(value), isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {

		try {
			// Parsing reads a leading number and ignores trailing text; text with no leading
			// number gives null.
			return format.parse(super.getCellEditorValue().toString()).doubleValue();
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public boolean stopCellEditing() {

		// A null value keeps the editor open, so text that does not parse is never committed.
		return getCellEditorValue() != null && super.stopCellEditing();
	}
}
