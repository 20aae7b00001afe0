package form.master;

import entity.Customer;

import form.BaseForm;

import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.jdesktop.observablecollections.ObservableCollections;

import panel.CustomerPanel;

/** The customer rows of one type: 'I' for the Item Type menu, 'C' for the Customer menu. */
public class CustomerMaster extends BaseMaster {
    public enum FormFunction { IT, C }

    private EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    private char type;

    public CustomerMaster(FormFunction formFunction) {
        type = formFunction == FormFunction.IT ? 'I' : 'C';
        initMaster("customer", ObservableCollections.observableList(entityManager.createQuery("SELECT c FROM Customer c WHERE c.type = :type ORDER BY c.customerName")
                .setParameter("type", type).getResultList()), Customer.class, entityManager, new CustomerPanel(),
                "${customerCode}", "Code", "${customerName}", "Name", "${areaCode.areaName}", "Area");
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Customer c = (Customer) super.performAdd(evt);
        c.setType(type);
        return c;
    }

    @Override
    protected void customSave() {
        Customer c = (Customer) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD && c.getCustomerCode() == null) {
            c.setCustomerCode(generateSeries("C-"));
        }
    }
}
