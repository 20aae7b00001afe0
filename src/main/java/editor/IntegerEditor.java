/*
 * Same editor, but the parsed Double is truncated to an Integer; null stays null.
 */
package editor;

public class IntegerEditor extends DoubleEditor {

	public IntegerEditor(String pattern) {

		super(pattern);
	}

	@Override
	public Object getCellEditorValue() {

		Object value = super.getCellEditorValue();
		return value == null ? null : ((Double) value).intValue();
	}
}
