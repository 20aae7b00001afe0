/*
 * Opens its own persistence unit and walks every item in one transaction. For each item it copies
 * the price of the newest receiving line whose header has status 'A' into the item's latest cost,
 * taking the latest actual received date first and the highest line id to break ties. Items with
 * no such line keep their cost.
 */
package common;

import entity.Item;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Brings each item's latest cost to the price of its latest approved receiving.
 */
public class SyncCost {

    public static void sync() {
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("PU");
        EntityManager entityManager = factory.createEntityManager();
        try {
            entityManager.getTransaction().begin();
            List<Item> items = entityManager.createQuery("SELECT i FROM Item i").getResultList();
            for (Item item : items) {
                List<Double> prices = entityManager.createQuery("SELECT r.price FROM Receiving r WHERE r.itemCode = :item AND r.receivingNo.status = 'A' ORDER BY r.receivingNo.actualReceivedDate DESC, r.receivingID DESC")
                        .setParameter("item", item).setMaxResults(1).getResultList();
                if (!prices.isEmpty()) {
                    item.setLatestCost(prices.get(0));
                }
            }
            entityManager.getTransaction().commit();
        } finally {
            // Still active only when commit was not reached, so a failure undoes every cost change
            // before closing.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            entityManager.close();
            factory.close();
        }
    }
}
