package form.master;

import entity.Site;

import java.awt.event.ActionEvent;

import panel.SitePanel;

public class SiteMaster extends PanelMaster {

    public SiteMaster() {
        // Area follows the areaCode relation to show the area's name rather than the related
        // entity itself.
        super("SELECT s FROM Site s ORDER BY s.siteCode", Site.class, new SitePanel(),
            "Code", "${siteCode}", "Name", "${siteName}", "Area", "${areaCode.areaName}", "Company Name", "${companyName}");
    }

    /** The copies start at 0, a Short as the spinners count them; the printed forms read them. */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // super.performAdd creates the Site; the counts are then set on that same instance.
        Site site = (Site) super.performAdd(evt);
        site.setCounterCopy((short) 0);
        site.setReturnCopy((short) 0);
        return site;
    }
}
