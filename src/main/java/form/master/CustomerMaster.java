package form.master;

import entity.Customer;

import java.awt.event.ActionEvent;

import panel.CustomerPanel;

/** The customer rows of one type: 'I' for the Item Type menu, 'C' for the Customer menu. */
public class CustomerMaster extends PanelMaster {

    public enum FormFunction { IT, C }

    private char type;

    public CustomerMaster(FormFunction formFunction) {
        // type(...) is static because the query is built in the super call, before the field can
        // be set.
        super("SELECT c FROM Customer c WHERE c.type = '" + type(formFunction) + "' ORDER BY c.customerName", Customer.class, new CustomerPanel(),
            "Code", "${customerCode}", "Name", "${customerName}", "Area", "${areaCode.areaName}");
        type = type(formFunction);
    }

    private static char type(FormFunction formFunction) {
        return formFunction == FormFunction.IT ? 'I' : 'C';
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Customer c = (Customer) super.performAdd(evt);
        // Gives the new record the type that this form's query selects.
        c.setType(type);
        return c;
    }

    /** The code is generated on save from series C-, as SalesEntry.checkCustomer does. */
    @Override
    protected void customSave() {
        Customer c = (Customer) fetchEntityFromList();
        // Only added records get a code; an edited record keeps its code.
        if (formState == FormState.ADD) {
            c.setCustomerCode(generateSeries("C-"));
        }
    }
}
