/*
 * Lists active transaction types that are flagged for receiving and belong to the RR series,
 * showing code, description and series. Rows map to the Transactiontype entity. The class binds no
 * parameters and does not override format.
 */
package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ReceivingTypeDialog extends LookupDialog
{
    public ReceivingTypeDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        
        setTitle("Receiving Type List");
        
        query.append("SELECT TypeCode 'Type Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append(",SeriesCode 'Series Code' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' ");
        query.append("AND Receiving = true ");
        query.append("AND SeriesCode = 'RR' ");
    
        entityClass = Transactiontype.class;
    }
}
