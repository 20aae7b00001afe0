/*
 * Lists request lines joined to their request summaries and items, showing ID, request number,
 * date, item description and requested quantity. Optional site conditions narrow the list, and
 * rows map to the Request entity. No ORDER BY is added, so row order is left to the database.
 * format sizes all five columns and renders the date and quantity.
 */
package lookup;

import entity.Request;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class RequestDialog extends LookupDialog
{
    public RequestDialog(Frame parent, String siteCode1, String siteCode2, EntityManager entityManager)
    {
        super(parent, entityManager);

        setTitle("Request List");
        
        query.append("  SELECT RequestID 'ID' ");
        query.append("        ,request.RequestNo 'Request #' ");
        query.append("        ,RequestDate 'Date' ");
        query.append("        ,ItemDesc 'Description' ");
        query.append("        ,Quantity 'Requested' ");
        query.append("    FROM requestsummary ");
        query.append("    JOIN request ");
        query.append("      ON request.RequestNo = requestsummary.RequestNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = request.ItemCode ");
        // WHERE 1 = 1 lets each optional condition start with AND whether or not an earlier one
        // was added. With both site codes null, every request line is listed.
        query.append("   WHERE 1 = 1 ");
        
        // Each ? is followed at once by its value, so parameter order matches placeholder order
        // whichever conditions are present.
        if(siteCode2 != null)
        {
            query.append("     AND SiteCode1 = ? ");
            parameters.add(siteCode2);
        }
        
        if(siteCode1 != null)
        {
            query.append("     AND SiteCode2 = ? ");
            parameters.add(siteCode1);
        }

        entityClass = Request.class;
    }
    
    @Override
    protected void format()
    {
        // Preferred widths follow the SELECT order, with the description at 300 as the widest.
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
                
        // Column 2 is Date and column 4 is the requested quantity.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
    }
}
