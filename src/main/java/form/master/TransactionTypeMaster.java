/*
 * Lists transaction types by code with description and series, edited through
 * TransactiontypePanel; the receiving and withdrawal flags show as Yes or No.
 */
package form.master;

import entity.Transactiontype;

import panel.TransactiontypePanel;

public class TransactionTypeMaster extends PanelMaster {

    public TransactionTypeMaster() {
        super("SELECT t FROM Transactiontype t ORDER BY t.typeCode", Transactiontype.class, new TransactiontypePanel(),
            "Code", "${typeCode}", "Description", "${typeDesc}", "Series", "${seriesCode}",
            "Receiving", "${receiving ? 'Yes' : 'No'}", "Withdrawal", "${withdrawal ? 'Yes' : 'No'}");
    }
}
