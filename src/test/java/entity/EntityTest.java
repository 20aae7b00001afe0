package entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EntityTest {

    @Test
    public void itemPriceTakesItsOwnCostOverTheGroupCost() {
        Itemgroup group = new Itemgroup();
        group.setCost(5d);
        Item item = new Item();
        item.setItemGroupCode(group);
        item.setConversion(2d);
        item.setLen(3d);
        assertEquals(30d, item.getSellingPrice(), 0.001);
        item.setCost(7d);
        assertEquals(42d, item.getSellingPrice(), 0.001);
    }
}
