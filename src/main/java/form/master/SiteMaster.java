package form.master;

import entity.Site;

import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.jdesktop.observablecollections.ObservableCollections;

import panel.SitePanel;

public class SiteMaster extends BaseMaster {
    private EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();

    public SiteMaster() {
        initMaster("site", ObservableCollections.observableList(entityManager.createQuery("SELECT s FROM Site s ORDER BY s.siteCode").getResultList()),
                Site.class, entityManager, new SitePanel(),
                "${siteCode}", "Code", "${siteName}", "Name", "${areaCode.areaName}", "Area", "${companyName}", "Company Name");
    }

    /** The copies start at 0, a Short as the spinners count them; the printed forms read them. */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Site site = (Site) super.performAdd(evt);
        site.setCounterCopy((short) 0);
        site.setReturnCopy((short) 0);
        return site;
    }
}
