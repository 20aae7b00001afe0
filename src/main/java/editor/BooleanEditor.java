/*
 * Edits table cells with a checkbox whose component is named Table.editor.
 */
package editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class BooleanEditor extends DefaultCellEditor {

	Boolean value;

	public BooleanEditor() {

		super(new JCheckBox());
		getComponent().setName("Table.editor"); // NOI18N
	}
}
