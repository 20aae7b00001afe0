/*
 * Lists suppliers by name with contact details, edited through SupplierPanel, and gives each new
 * supplier a generated code when it is saved.
 */
package form.master;

import entity.Supplier;

import panel.SupplierPanel;

public class SupplierMaster extends PanelMaster {

    public SupplierMaster() {
        super("SELECT s FROM Supplier s ORDER BY s.supplierName", Supplier.class, new SupplierPanel(),
            "Code", "${supplierCode}", "Name", "${supplierName}", "Address", "${address}", "Contact Person", "${contactPerson}", "Phone No", "${phoneNo}");
    }

    /** The code is generated on save, as ItemMaster does. */
    @Override
    protected void customSave() {
        Supplier s = (Supplier) fetchEntityFromList();
        // Only a new supplier gets a code; an edited one keeps the code it already has.
        if (formState == FormState.ADD) {
            s.setSupplierCode(generateSeries("S-"));
        }
    }
}
