package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class EntityTest {

    private EntityManager entityManager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        entityManager = TestSupport.factory.createEntityManager();
    }

    private Unitofmeasure unit() {
        Unitofmeasure unit = new Unitofmeasure();
        unit.setUnitOfMeasureCode("PC");
        unit.setUnitOfMeasureDesc("Piece");
        return unit;
    }

    private Item newItem(Itemgroup group, Unitofmeasure unit, String code) {
        Item item = new Item();
        item.setItemCode(code);
        item.setItemGroupCode(group);
        item.setItemDesc("Pipe " + code);
        item.setBuyUnit(unit);
        item.setConversion(2d);
        item.setLen(3d);
        return item;
    }

    @Test
    public void documentsWithTheirDetailsPersistAndReadBack() {
        entityManager.getTransaction().begin();
        Unitofmeasure unit = unit();
        Itemgroup group = entityManager.find(Itemgroup.class, "MEMO");
        Item item = newItem(group, unit, "I-00001");
        Site site = entityManager.find(Site.class, "01");

        Receivingsummary receivingsummary = new Receivingsummary();
        receivingsummary.setReceivingNo("ADJ01-000001");
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        receivingsummary.setSiteCode(site);
        receivingsummary.setSupplierCode(entityManager.find(Supplier.class, "01"));
        Receiving receiving = new Receiving();
        receiving.setReceivingNo(receivingsummary);
        receiving.setItemCode(item);
        receiving.setReceivedQuantity(4d);
        receiving.setPrice(2.5);
        receivingsummary.getReceivingList().add(receiving);

        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();
        withdrawalsummary.setWithdrawalNo("DR01-000001");
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "DR"));
        withdrawalsummary.setSiteCode(site);
        withdrawalsummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        withdrawalsummary.setTermCode(entityManager.find(Terms.class, "CASH"));
        withdrawalsummary.setWithdrawalList(new java.util.ArrayList<Withdrawal>());
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setWithdrawalNo(withdrawalsummary);
        withdrawal.setItemCode(item);
        withdrawal.setPrice(10d);
        withdrawal.setReleasedQuantity(3d);
        withdrawalsummary.getWithdrawalList().add(withdrawal);

        entityManager.persist(unit);
        entityManager.persist(item);
        entityManager.persist(receivingsummary);
        entityManager.persist(withdrawalsummary);
        entityManager.getTransaction().commit();
        TestSupport.factory.getCache().evictAll();

        EntityManager reader = TestSupport.factory.createEntityManager();
        Receivingsummary readReceiving = reader.find(Receivingsummary.class, "ADJ01-000001");
        assertEquals("admin", readReceiving.getPreparedBy().getUserCode());
        assertEquals("01", readReceiving.getSupplierCode().getSupplierCode());
        assertEquals(10d, readReceiving.getReceivingList().get(0).getAmount(), 0.001);
        Withdrawalsummary readWithdrawal = reader.find(Withdrawalsummary.class, "DR01-000001");
        Withdrawal line = readWithdrawal.getWithdrawalList().get(0);
        assertEquals("Piece", line.getItemCode().getBuyUnit().getUnitOfMeasureDesc());
        assertEquals(30d, line.getAmount(), 0.001);
        assertTrue(line.getWithdrawalreturndetailList().isEmpty());
        assertEquals(1, reader.find(Item.class, "I-00001").getReceivingList().size());
    }

    @Test
    public void itemSaveErrorNamesTheFirstMissingField() {
        Item item = new Item();
        assertEquals("Item Group is required.", item.getSaveError());
        item.setItemGroupCode(entityManager.find(Itemgroup.class, "MEMO"));
        assertEquals("Item Description is required.", item.getSaveError());
        item.setItemDesc("Pipe");
        assertEquals("Buy Unit is required.", item.getSaveError());
        item.setBuyUnit(unit());
        assertEquals("OK", item.getSaveError());
    }

    @Test
    public void itemPriceTakesItsOwnCostOverTheGroupCost() {
        Itemgroup group = new Itemgroup();
        group.setCost(5d);
        Item item = newItem(group, null, "I-1");
        assertEquals(30d, item.getSellingPrice(), 0.001);
        item.setCost(7d);
        assertEquals(42d, item.getSellingPrice(), 0.001);
    }

    @Test
    public void groupCostRepricesTheItemsOfTheGroup() {
        entityManager.getTransaction().begin();
        Itemgroup group = entityManager.find(Itemgroup.class, "MEMO");
        Unitofmeasure unit = unit();
        entityManager.persist(unit);
        entityManager.persist(newItem(group, unit, "I-1"));
        entityManager.getTransaction().commit();
        entityManager.refresh(group);

        group.setCost(4d);
        assertEquals(24d, entityManager.find(Item.class, "I-1").getSellingPrice(), 0.001);
    }

    @Test
    public void rightsFollowTheUsersAccessGroup() {
        assertTrue(LoginInfo.hasRights("Sales - Approve"));
        assertFalse(LoginInfo.hasRights("Sales - Approve Everything"));
    }
}
