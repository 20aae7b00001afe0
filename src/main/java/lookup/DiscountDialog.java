/*
 * Offers a pick list of active items in the DISCOUNT group and returns the item code of the chosen
 * row.
 */
package lookup;

import entity.Item;

import javax.persistence.EntityManager;

public class DiscountDialog extends LookupDialog {

    public DiscountDialog(java.awt.Frame parent, String type, EntityManager entityManager) {
        // Delegates with a null site.
        this(parent, null, type, entityManager);
    }
    
    public DiscountDialog(java.awt.Frame parent, String site, String type, EntityManager entityManager) {
        
        super(parent, entityManager);
        // With caching off, every load runs the query again instead of reusing a result set stored
        // on the parent form.
        bCache = false;                                                                                              
        setTitle("Discount List");

        query.append("SELECT ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("WHERE item.Status = 'A' ");
          
        query.append("AND ItemGroupCode = 'DISCOUNT' ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;
    }

    @Override
    protected void format() {
        
        table.getColumnModel().getColumn(0).setMaxWidth(70);
        
        // The check avoids indexing a third column when the result holds only code and
        // description.
        if (table.getColumnModel().getColumnCount() > 2) {
        
            table.getColumnModel().getColumn(2).setMaxWidth(70);
            table.getColumnModel().getColumn(2).setCellRenderer(new renderer.AmountRenderer());
        }
    }
}
