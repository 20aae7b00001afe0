/*
 * Lists active item groups with their series and inventory flag, narrowed by an optional raw SQL
 * condition, and returns the chosen group code.
 */
package lookup;

import entity.Itemgroup;

import javax.persistence.EntityManager;

public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(java.awt.Frame parent, String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Item Group List");
        
        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append(",SeriesCode 'Series' ");
        query.append(",Inventory 'Is Inventory' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");

        // filter is appended as-is right after the status condition, so it needs a leading space
        // and its own AND.
        if (filter != null) { 

            query.append(filter);
        }

        entityClass = Itemgroup.class;
    }
}
