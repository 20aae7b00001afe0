/*
 * Lists units of measure ordered by description, showing code and description, edited through
 * UnitofmeasurePanel.
 */
package form.master;

import entity.Unitofmeasure;

import panel.UnitofmeasurePanel;

public class UnitofmeasureMaster extends PanelMaster {

    public UnitofmeasureMaster() {
        super("SELECT u FROM Unitofmeasure u ORDER BY u.unitOfMeasureDesc", Unitofmeasure.class, new UnitofmeasurePanel(),
            "Code", "${unitOfMeasureCode}", "Description", "${unitOfMeasureDesc}");
    }
}
