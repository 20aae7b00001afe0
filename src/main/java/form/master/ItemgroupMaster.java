/*
 * Lists item groups ordered by description in a PanelMaster with five bound columns.
 */
package form.master;

import entity.Itemgroup;

import panel.ItemgroupPanel;

public class ItemgroupMaster extends PanelMaster {

    public ItemgroupMaster() {
        super("SELECT i FROM Itemgroup i ORDER BY i.itemGroupDesc", Itemgroup.class, new ItemgroupPanel(),
            "Code", "${itemGroupCode}", "Description", "${itemGroupDesc}", "Series", "${seriesCode}",
            "Price per Kilo", "${cost}", "Is Inventory", "${inventory ? 'Yes' : 'No'}");
        // Column 3, Price per Kilo, uses the amount renderer.
        baseTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
    }
}
