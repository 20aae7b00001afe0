/*
 * Works the Supplier, Item Type, Site and Terms panels in the same way as the item masters, with
 * extra checks on generated codes, on retries after a refusal and on Cancel. Supplier and Item
 * Type rows get their keys from a series, so the test expects codes such as S-0001 and C-0002 in
 * the order rows are saved. lastMessage reads the newest collected message where a refusal is
 * followed by a retry on the same entry instead of a Cancel.
 */
package form.master;

import static org.junit.Assert.assertEquals;

import entity.Area;
import entity.Customer;
import entity.Site;
import entity.Supplier;
import entity.Terms;

import javax.swing.JSpinner;

import org.junit.Test;

import support.TestSupport;

/** Supplier, Item Type, Customer, Site and Terms of the Masters menu, opened as MainMDI opens them. */
public class SupplierCustomerSiteTermsTest extends MasterTestCase {

    private String lastMessage() {
        // Takes the last entry of TestSupport.messages; with no message collected the index is -1
        // and get throws.
        return TestSupport.messages.get(TestSupport.messages.size() - 1);
    }

    @Test
    public void supplierCodesComeFromSeriesS() throws Exception {
        open("Supplier", "supplier", SupplierMaster::new);
        // The empty name is refused; the same unsaved entry is then completed and saved, and "Pier
        // 4" typed on the refused attempt is expected to be kept on S-0001.
        add("supplierName", "", "address", "Pier 4");
        assertEquals("Name is required.", lastMessage());
        fill("supplierName", "Acme Steel");
        click("saveButton");
        // Saved second, so it is expected to get S-0002.
        add("supplierName", "Bolt Co");
        edit("S-0001", "supplierName", "Acme Steel Inc");
        delete(Supplier.class, "S-0002");
        Supplier supplier = TestSupport.stored(Supplier.class, "S-0001");
        assertEquals("Acme Steel Inc", supplier.getSupplierName());
        assertEquals("Pier 4", supplier.getAddress());
    }

    @Test
    public void itemTypesAreCustomerRowsOfTypeI() throws Exception {
        // getConstructor throws NoSuchMethodException unless CustomerMaster has a public
        // constructor taking the FormFunction type.
        CustomerMaster.class.getConstructor(CustomerMaster.FormFunction.IT.getClass()); // as MainMDI.showMenu finds it
        open("Item Type", "customer", () -> new CustomerMaster(CustomerMaster.FormFunction.IT));
        // No item types are expected in the reset database.
        assertEquals(0, table.getRowCount());
        add("customerName", "Pipes", "areaCode", find(Area.class, "03"));
        add("customerName", "Fittings");
        add("customerName", "");
        // The two earlier saves took C-0001 and C-0002, so the refused third entry must not have
        // been stored as C-0003.
        assertRefused("Name is required.", Customer.class, "C-0003");
        edit("C-0002", "customerName", "Pipe Fittings"); // after a Cancel: the panel shows the record edited
        delete(Customer.class, "C-0001");
        Customer itemType = TestSupport.stored(Customer.class, "C-0002");
        assertEquals("Pipe Fittings", itemType.getCustomerName());
        // Saved through the customer panel, yet stored with type 'I' because of the IT function.
        assertEquals('I', itemType.getType());
    }

    @Test
    public void siteCopiesAreSaved() throws Exception {
        open("Site", "site", SiteMaster::new);
        click("addButton");
        fill("siteCode", "02", "siteName", "North", "areaCode", find(Area.class, "03"));
        TestSupport.onEdt(() -> {
            JSpinner returnCopy = TestSupport.named(form, "returnCopyField");
            // The spinner is moved one step from its shown value, so the stored return copy is
            // expected to be 1, while the untouched counter copy stays 0.
            returnCopy.setValue(returnCopy.getNextValue());
        });
        click("saveButton");
        add("siteCode", "03", "siteName", "South");
        edit("02", "siteName", "North Yard");
        delete(Site.class, "03");
        Site north = TestSupport.stored(Site.class, "02");
        assertEquals("North Yard", north.getSiteName());
        assertEquals(1, north.getReturnCopy().shortValue());
        assertEquals(0, north.getCounterCopy().shortValue());

        // A site without a code is refused first; the retry with "004" is refused for its length,
        // and assertRefused then cancels the entry.
        add("siteName", "East");
        assertEquals("Site Code is required.", lastMessage());
        fill("siteCode", "004");
        click("saveButton");
        assertRefused("Code must be exactly two characters.", Site.class, "004");
    }

    @Test
    public void terms() throws Exception {
        open("Terms", "terms", TermsMaster::new);
        add("termsCode", "NET30", "termsDesc", "Net 30", "numberOfDays", 30L);
        add("termsCode", "NET60", "termsDesc", "Net 60");
        edit("NET30", "termsDesc", "Net Thirty");
        // Edit then Cancel without saving; the later edit and the stored description show the
        // cancelled text was discarded.
        click("editButton");
        fill("termsDesc", "not kept");
        click("cancelButton");
        edit("NET30", "termsDesc", "Net 30 days"); // after a Cancel: the panel shows the record edited
        delete(Terms.class, "NET60");
        Terms terms = TestSupport.stored(Terms.class, "NET30");
        assertEquals("Net 30 days", terms.getTermDesc());
        assertEquals(30, terms.getNumberOfDays().intValue());

        add("termsCode", "NET90");
        assertRefused("Description is required.", Terms.class, "NET90");

        // refused by the database, as CASH is saved: Cancel takes off the new row, not the saved one
        add("termsCode", "CASH", "termsDesc", "Cash again");
        click("cancelButton");
        // Two rows remain: NET30 and the CASH row already in the database; NET60 was deleted and
        // the cancelled duplicate is gone.
        assertEquals(2, table.getRowCount());
        select("CASH");
        // The selected CASH row must show the stored description, not "Cash again".
        assertEquals(TestSupport.stored(Terms.class, "CASH").getTermDesc(), table.getValueAt(table.getSelectedRow(), 1));
    }
}
