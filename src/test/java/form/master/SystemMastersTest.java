/*
 * Covers the four System forms: user accounts, access groups with their rights, series and
 * transaction types. The access-group tests tick or clear rights in the panel's rights table,
 * save, then read usergrouprights directly with a native query through a new entity manager, so
 * the check reads the table itself. One test shows that LoginInfo keeps the rights it loaded until
 * TestSupport.login runs again. The other tests follow the add, edit, delete and refusal pattern
 * of MasterTestCase.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Area;
import entity.Series;
import entity.Transactiontype;
import entity.User;
import entity.Usergroup;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

import support.TestSupport;

/** The four forms of Masters ▸ System, opened as MainMDI opens them. */
public class SystemMastersTest extends MasterTestCase {

    @Test
    public void userAccount() throws Exception {
        open("User Account", "user", UserMaster::new);
        Area area = find(Area.class, "03");
        Usergroup group = find(Usergroup.class, "ADMIN");
        // The group is optional: msmith is saved without one, while a user without an area is
        // refused below.
        add("userCode", "jdoe", "lastName", "Doe", "firstName", "John", "password", "secret1", "areaCode", area, "groupCode", group);
        add("userCode", "msmith", "lastName", "Smith", "firstName", "Mary", "password", "secret2", "areaCode", area);
        edit("jdoe", "firstName", "Johnny");
        delete(User.class, "msmith");
        User user = TestSupport.stored(User.class, "jdoe");
        // toString is expected to give the first name, then the last name.
        assertEquals("Johnny Doe", user.toString());
        assertEquals("secret1", user.getPassword());
        assertEquals("03", user.getAreaCode().getAreaCode());
        assertEquals("ADMIN", user.getGroupCode().getGroupCode());

        add("userCode", "noarea", "lastName", "No", "firstName", "Area", "password", "secret3");
        assertRefused("Area is required.", User.class, "noarea");
    }

    private void grant(String right, boolean granted) throws Exception {
        // Looked up outside the event-thread task, then changed inside it.
        JTable rights = TestSupport.named(form, "rightsTable");
        TestSupport.onEdt(() -> {
            for (int row = 0; row < rights.getRowCount(); row++) {
                // Column 0 holds the right name and column 1 its check; a name that matches no row
                // changes nothing, so a misspelled right shows up only in the later assertions.
                if (right.equals(rights.getValueAt(row, 0))) {
                    rights.setValueAt(granted, row, 1);
                }
            }
        });
    }

    private List<?> rights(String group) {
        // The group is bound as positional parameter 1 and the rows are ordered by RightName, so
        // the result can be compared with a sorted list.
        return TestSupport.factory.createEntityManager().createNativeQuery("SELECT RightName FROM usergrouprights WHERE GroupCode = ? ORDER BY RightName")
                .setParameter(1, group).getResultList();
    }

    @Test
    public void accessGroupAndItsRights() throws Exception {
        open("Access Group", "usergroup", UsergroupMaster::new);
        click("addButton");
        fill("groupCode", "CLERK", "groupDesc", "Clerks");
        grant("Item - View", true);
        grant("Sales - Approve", true);
        click("saveButton");
        add("groupCode", "WHSE", "groupDesc", "Warehouse");
        select("CLERK");
        click("editButton");
        fill("groupDesc", "Sales Clerks");
        // After this save only Item - View remains, so saving a group replaces its right rows
        // rather than adding to them.
        grant("Sales - Approve", false);
        click("saveButton");
        delete(Usergroup.class, "WHSE");
        assertEquals("Sales Clerks", TestSupport.stored(Usergroup.class, "CLERK").getGroupDesc());
        assertEquals(Arrays.asList("Item - View"), rights("CLERK"));

        // refused for want of a code, the rights checked are saved only with the group
        click("addButton");
        fill("groupDesc", "Stock");
        grant("Item - View", true);
        click("saveButton");
        // Only the code is filled before the retry, so Item - View ticked before the refused save
        // must still be ticked when STOCK is saved.
        assertEquals("Code is required.", TestSupport.messages.get(TestSupport.messages.size() - 1));
        fill("groupCode", "STOCK");
        click("saveButton");
        assertEquals(Arrays.asList("Item - View"), rights("STOCK"));
        // ADMIN has rights in the reset data, WHSE never had any ticked, and STOCK appears once
        // although its first save was refused.
        assertEquals(Arrays.asList("ADMIN", "CLERK", "STOCK"), TestSupport.factory.createEntityManager()
                .createNativeQuery("SELECT DISTINCT GroupCode FROM usergrouprights ORDER BY GroupCode").getResultList());
    }

    @Test
    public void rightRevokedInAccessGroupIsGoneAtTheNextLogin() throws Exception {
        open("Access Group", "usergroup", UsergroupMaster::new);
        select("ADMIN");
        click("editButton");
        grant("Series - View", false);
        click("saveButton");
        // The saved change is not yet seen by the current session; LoginInfo still reports the
        // right until login runs again.
        assertTrue(LoginInfo.hasRights("Series - View"));
        TestSupport.login("admin");
        assertFalse(LoginInfo.hasRights("Series - View"));
        // Rights left ticked for ADMIN are still granted after the new login.
        assertTrue(LoginInfo.hasRights("Item - View"));
    }

    @Test
    public void series() throws Exception {
        open("Series", "series", SeriesMaster::new);
        add("seriesCode", "PO", "seriesDesc", "Purchase", "seriesLength", 6L, "lastSeries", 10L);
        // lastSeries is given only for PO; TR is saved without it.
        add("seriesCode", "TR", "seriesDesc", "Transfer", "seriesLength", 4L);
        edit("PO", "seriesDesc", "Purchase Order");
        delete(Series.class, "TR");
        Series series = TestSupport.stored(Series.class, "PO");
        assertEquals("Purchase Order", series.getSeriesDesc());
        assertEquals(6, series.getSeriesLength());
        assertEquals(10, series.getLastSeries());

        add("seriesCode", "XX", "seriesLength", 6L);
        assertRefused("Description is required.", Series.class, "XX");
    }

    @Test
    public void transactionType() throws Exception {
        open("Transaction Type", "transactiontype", TransactionTypeMaster::new);
        add("typeCode", "PO", "typeDesc", "Purchase", "seriesCode", find(Series.class, "DR"), "receiving", true);
        add("typeCode", "TR", "typeDesc", "Transfer", "seriesCode", find(Series.class, "IS"), "withdrawal", true);
        edit("PO", "typeDesc", "Purchase Order");
        delete(Transactiontype.class, "TR");
        Transactiontype type = TestSupport.stored(Transactiontype.class, "PO");
        assertEquals("PO - Purchase Order", type.toString());
        // Here getSeriesCode returns the code string itself, unlike Itemgroup, where it returns a
        // Series.
        assertEquals("DR", type.getSeriesCode());
        assertTrue(type.isReceiving());
        // Only receiving was ticked for PO, so withdrawal is expected to be false.
        assertFalse(type.isWithdrawal());

        add("typeCode", "XX", "typeDesc", "No Series");
        // Type and description are filled but no series, which is refused.
        assertRefused("Series Code is required.", Transactiontype.class, "XX");
    }
}
