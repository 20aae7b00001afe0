/*
 * Checks entity arithmetic without a database. An item's selling price is cost times conversion
 * times length, and the item's own cost wins over its group's. Withdrawal summaries recompute
 * percentage discounts and a balance, and they report a missing type when saving.
 */
package entity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;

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
        // 5 × 2 × 3 = 30 from the group's cost.
        assertEquals(30d, item.getSellingPrice(), 0.001);
        item.setCost(7d);
        // Once the item has its own cost, 7 × 2 × 3 = 42.
        assertEquals(42d, item.getSellingPrice(), 0.001);
    }

    @Test
    public void memoWithoutLinesTotalsZero() {
        assertEquals(0d, new Memo().getTotalAmount(), 0);
    }

    /** A line of the item in the group, at the price and quantity, on the summary. */
    private static Withdrawal line(Withdrawalsummary summary, String group, Double conversion, double price, double quantity) {
        // Each line gets a fresh group carrying only the given code, which is enough for the
        // summary to tell pipe lines from DISCOUNT lines.
        Item item = new Item();
        item.setItemGroupCode(new Itemgroup(group));
        item.setConversion(conversion);
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setItemCode(item);
        withdrawal.setPrice(price);
        withdrawal.setReleasedQuantity(quantity);
        summary.getWithdrawalList().add(withdrawal);
        return withdrawal;
    }

    @Test
    public void percentageDiscountsTakeTheDirectAmountAndEachOtherOffTheirBase() {
        Withdrawalsummary summary = new Withdrawalsummary();
        line(summary, "PIPE", 1d, 100, 10).setDirect1(5);
        Withdrawal first = line(summary, "DISCOUNT", 10d, 0, 0);
        Withdrawal second = line(summary, "DISCOUNT", 10d, 0, 0);
        summary.recomputeDiscount();
        // The expected figures read as 10% of 1,050. The second discount line then takes 10% of
        // the 945 left after the first, giving −94.5.
        assertEquals(-105d, first.getAmount(), 0.001);
        assertEquals(-94.5d, second.getAmount(), 0.001);
    }

    @Test
    public void discountIsTakenOffTheBalanceOnceAfterPaymentsAreReassigned() {
        Withdrawalsummary summary = new Withdrawalsummary();
        summary.setPaymentList(new ArrayList<Payment>());
        line(summary, "PIPE", 1d, 100, 1);
        summary.setDiscount(10);
        summary.reassignPayments();
        // 100 minus the discount of 10 gives 90. A discount taken off twice would give 80.
        assertEquals(90d, summary.getBalance(), 0.001);
    }

    @Test
    public void summaryWithoutATypeAsksForIt() {
        Withdrawalsummary summary = new Withdrawalsummary();
        // Number and delivery date are filled, so the only missing field left is the type.
        summary.setDocumentNo("WS-1");
        summary.setDeliveryDate(new Date());
        assertEquals("Type is required.", summary.getSaveError());
    }
}
