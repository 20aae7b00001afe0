package form.master;

import entity.Itemgroup;

import panel.PricePanel;

/**
 * Price Updating: a new price per kilo of an item group reprices its items
 * (Itemgroup.setCost); saving the group stores their new prices.
 */
public class PriceMaster extends PanelMaster {

    public PriceMaster() {
        super("SELECT i FROM Itemgroup i ORDER BY i.itemGroupDesc", Itemgroup.class, new PricePanel(),
            "Code", "${itemGroupCode}", "Description", "${itemGroupDesc}", "Price per Kilo", "${cost}");
        // Column 2 is Price per Kilo, the third header/property pair given to super, so it takes
        // the amount renderer.
        baseTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
    }
}
