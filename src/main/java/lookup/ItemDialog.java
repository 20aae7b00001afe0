/*
 * Lists active items for selection, optionally with a computed stock figure for one site. The
 * constructors chain down to the full one and pass null for any missing site or filter. type picks
 * which item groups are shown, and the chosen row returns its item code. format widens the text
 * columns and renders the seventh column as a quantity when a site was given.
 */
package lookup;

import entity.Item;

import javax.persistence.EntityManager;

public class ItemDialog extends LookupDialog {

    public ItemDialog(java.awt.Frame parent, String type, EntityManager entityManager) {
        this(parent, null, type, entityManager);
    }
    
    public ItemDialog(java.awt.Frame parent, String site, String type, EntityManager entityManager) {
        this(parent, site, null, type, entityManager);
    }

    public ItemDialog(java.awt.Frame parent, String site, String filter, String type, EntityManager entityManager) {
        
        super(parent, entityManager);
        setTitle("Item List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemGroupDesc 'Group' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",Color ");
        query.append(",Len 'Length' ");
        
        // Available is received at the site (active receivings), plus transferred in, plus
        // returned at the site (active returns), minus transferred out, minus withdrawn. Each term
        // falls back to 0 when it has no rows, so for example 10 + 3 + 1 − 2 − 5 gives 7. The site
        // is added five times, once for each placeholder, in order.
        if (site != null) {
        
            query.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND receivingsummary.siteCode = ? AND receivingsummary.Status = 'A' ), 0) ");
            parameters.add(site);
            query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode2 = ? ), 0)  ");
            parameters.add(site);
            query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND withdrawalreturn.siteCode = ? AND withdrawalreturn.Status = 'A' ), 0) ");
            parameters.add(site);
            query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = ? ), 0)  ");
            parameters.add(site);
            // Withdrawals of type ADJ count only when active, while other types count in any
            // status.
            query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode AND withdrawalsummary.siteCode = ? AND 1 = (CASE WHEN TypeCode = 'ADJ' THEN Status = 'A' ELSE 1 END) ), 0) 'Available' ");
            parameters.add(site);
        }
        
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("WHERE item.Status = 'A' ");
        
        // type must not be null. NORMAL shows every group except MEMO and DISCOUNT, and any other
        // value is taken as the one group code to show.
        if (type.equals("NORMAL")) {
        
            query.append(" AND itemgroup.ItemGroupCode NOT IN ('MEMO', 'DISCOUNT') ");
        }
        else {
        
            query.append(" AND itemgroup.ItemGroupCode = ? ");
            parameters.add(type);
        }
        
        // filter is raw SQL text placed right after the conditions and right before ORDER BY. It
        // should therefore start with a space and AND, and end with a space.
        if (filter != null) {
            query.append(filter);
        }
        
        query.append("ORDER BY ItemDesc, ItemSpecs, Color, Len ");
        
        System.out.println(query);

        entityClass = Item.class;
    }

    @Override
    protected void format() {
        
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        
        // Column 6 exists only when the Available column was added.
        if (table.getColumnModel().getColumnCount() > 6)
            table.getColumnModel().getColumn(6).setCellRenderer(new renderer.QuantityRenderer());
    }
}
