/*
 * Lists payment terms by code with description and number of days, edited through TermsPanel.
 */
package form.master;

import entity.Terms;

import panel.TermsPanel;

public class TermsMaster extends PanelMaster {

    public TermsMaster() {
        super("SELECT t FROM Terms t ORDER BY t.termCode", Terms.class, new TermsPanel(),
            "Code", "${termCode}", "Description", "${termDesc}", "No. of Days", "${numberOfDays}");
    }
}
