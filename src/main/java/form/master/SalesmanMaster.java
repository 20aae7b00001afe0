/*
 * Lists salesmen by name with code and commission, edited through SalesmanPanel; the commission
 * column, index 2, uses the amount renderer.
 */
package form.master;

import entity.Salesman;

import panel.SalesmanPanel;

public class SalesmanMaster extends PanelMaster {

    public SalesmanMaster() {
        super("SELECT s FROM Salesman s ORDER BY s.salesManName", Salesman.class, new SalesmanPanel(),
            "Code", "${salesManCode}", "Name", "${salesManName}", "Commission", "${commission}");
        baseTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
    }
}
