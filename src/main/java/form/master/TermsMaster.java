package form.master;

import entity.Terms;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.jdesktop.observablecollections.ObservableCollections;

import panel.TermsPanel;

public class TermsMaster extends BaseMaster {
    private EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();

    public TermsMaster() {
        initMaster("terms", ObservableCollections.observableList(entityManager.createQuery("SELECT t FROM Terms t ORDER BY t.termCode").getResultList()),
                Terms.class, entityManager, new TermsPanel(),
                "${termCode}", "Code", "${termDesc}", "Description", "${numberOfDays}", "No. of Days");
    }
}
