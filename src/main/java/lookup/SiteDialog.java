/*
 * Lists active sites with code, name and area, optionally limited to one area. Rows map to the
 * Site entity. format gives the code column a preferred width of 80.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog
{
    public SiteDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        
        setTitle("Site List");
        
        query.append("SELECT SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append(",AreaCode 'Area' ");
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");
        // A non-null filter is bound as an area code parameter rather than appended as SQL text,
        // so only sites in that area are listed.
        if(filter != null)
        {
            query.append("AND AreaCode = ? ");
            parameters.add(filter);
        }
        
        entityClass = Site.class;
    }
    
    @Override
    protected void format()
    {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
