package form.master;

import entity.Supplier;

import panel.SupplierPanel;

public class SupplierMaster extends PanelMaster {

    public SupplierMaster() {
        super("SELECT s FROM Supplier s ORDER BY s.supplierName", Supplier.class, new SupplierPanel(),
            "Code", "${supplierCode}", "Name", "${supplierName}", "Address", "${address}", "Contact Person", "${contactPerson}", "Phone No", "${phoneNo}");
    }

    /** The code is generated on save, as ItemMaster does; a refused save keeps the number it took. */
    @Override
    protected void customSave() {
        Supplier s = (Supplier) fetchEntityFromList();
        if (formState == FormState.ADD && s.getSupplierCode() == null) {
            s.setSupplierCode(generateSeries("S-"));
        }
    }
}
