/*
 * Lays out the series form: code, description, a length converted by integerConverter, and a last
 * number field given no converter.
 */
package panel;

import javax.swing.JTextField;

public class SeriesPanel extends FieldPanel {

    public SeriesPanel() {
        super("series");
        field("Code:", new JTextField(), "seriesCode", true, null);
        field("Description:", new JTextField(), "seriesDesc", false, null);
        field("Length:", numberField(), "seriesLength", false, integerConverter);
        field("Last Number:", numberField(), "lastSeries", false, null);
    }
}
