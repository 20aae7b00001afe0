/*
 * Lays out the transaction type form: code, description, a Series lookup, the Receiving and
 * Withdrawal checkboxes, and the status field. Only the Series field needs its own converter,
 * which turns a chosen Series into its code.
 */
package panel;

import entity.Series;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.Converter;

public class TransactiontypePanel extends FieldPanel {

    public TransactiontypePanel() {
        super("transactiontype");
        field("Code:", new JTextField(), "typeCode", true, null);
        field("Description:", new JTextField(), "typeDesc", false, null);
        // the type keeps the series' code; the lookup shows the code and gives back the chosen Series
        field("Series:", lookup(BaseLookup.LookupType.Series), "seriesCode", false, new Converter() {
            @Override
            public Object convertForward(Object value) {
                // The stored code goes to the lookup unchanged.
                return value;
            }

            @Override
            public Object convertReverse(Object value) {
                // Any value other than a Series, such as null or a code that is already text,
                // passes through as it is.
                return value instanceof Series ? ((Series) value).getSeriesCode() : value;
            }
        });
        field("Receiving:", new JCheckBox(), "receiving", false, null);
        field("Withdrawal:", new JCheckBox(), "withdrawal", false, null);
        statusField();
    }
}
