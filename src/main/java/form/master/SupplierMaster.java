package form.master;

import entity.Supplier;

import form.BaseForm;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.jdesktop.observablecollections.ObservableCollections;

import panel.SupplierPanel;

public class SupplierMaster extends BaseMaster {
    private EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();

    public SupplierMaster() {
        initMaster("supplier", ObservableCollections.observableList(entityManager.createQuery("SELECT s FROM Supplier s ORDER BY s.supplierName").getResultList()),
                Supplier.class, entityManager, new SupplierPanel(),
                "${supplierCode}", "Code", "${supplierName}", "Name", "${address}", "Address", "${contactPerson}", "Contact Person", "${phoneNo}", "Phone No");
    }

    @Override
    protected void customSave() {
        Supplier s = (Supplier) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD && s.getSupplierCode() == null) {
            s.setSupplierCode(generateSeries("S-"));
        }
    }
}
