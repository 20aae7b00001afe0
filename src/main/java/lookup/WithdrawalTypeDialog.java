/*
 * Builds the query for a list of active transaction types flagged for withdrawals, showing each
 * type's code, description and series code.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class WithdrawalTypeDialog extends LookupDialog 
{
    /**
     * Creates new form WithdrawalTypeDialog
     */
    public WithdrawalTypeDialog(Frame parent, String filter, EntityManager entityManager) 
    {
        super(parent, entityManager);
        
        setTitle("Withdrawal Type List");

        query.append("SELECT TypeCode 'Type Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append(",SeriesCode 'Series Code' ");
        query.append("FROM transactiontype ");
        // No value is added to parameters, so the statement has no placeholders.
        query.append("WHERE Status = 'A' ");
        query.append("AND Withdrawal = true ");
        
        entityClass = Transactiontype.class;
    }
}
