/*
 * Lists open purchase order lines, meaning active orders whose ordered quantity exceeds what was
 * received. The list can be narrowed to one supplier and one site, and it returns the chosen
 * line's PurchasingID from column 0.
 */
package lookup;

import entity.Purchasing;

import javax.persistence.EntityManager;

public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(java.awt.Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        
        super(parent, entityManager);
        setTitle("Purchasing List");

        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // Outstanding quantity, so for example 10 ordered and 4 received shows 6.
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN site ");
        query.append("ON purchasingsummary.SiteCode = site.SiteCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        
        // Each optional condition adds its ? and its value together, which keeps parameters in
        // placeholder order.
        if (supplierCode != null) {
        
            query.append("AND SupplierCode = ? ");
            parameters.add(supplierCode);
        }
        
        if (siteCode != null) {
        
            query.append("AND purchasingsummary.SiteCode = ? ");
            parameters.add(siteCode);
        }
        
        // Fully received lines, whose balance would be zero or less, are left out.
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Purchasing.class;
    }
}
