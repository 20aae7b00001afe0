/*
 * Lists the number series by code with description, length and last number, edited through
 * SeriesPanel.
 */
package form.master;

import entity.Series;

import panel.SeriesPanel;

public class SeriesMaster extends PanelMaster {

    public SeriesMaster() {
        super("SELECT s FROM Series s ORDER BY s.seriesCode", Series.class, new SeriesPanel(),
            "Code", "${seriesCode}", "Description", "${seriesDesc}", "Length", "${seriesLength}", "Last Number", "${lastSeries}");
    }
}
