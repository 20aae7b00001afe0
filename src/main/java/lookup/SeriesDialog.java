/*
 * Lists every series with its code, description and last series value, with no status condition or
 * ordering. Rows map to the Series entity.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog
{
    public SeriesDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        
        setTitle("Series List");
        
        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesDesc 'Description' ");
        query.append(",LastSeries 'Last Series' ");
        query.append("FROM series ");
        
        entityClass = Series.class;
    }
}
