/*
 * Drives the main window through login, the rights-driven menu, password change, logout and form
 * opening. Scripted dialog answers are queued in TestSupport.inputs before the action that
 * prompts, and shown messages are read from TestSupport.messages. Each test starts from a reset
 * database and disposes every frame afterwards.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.User;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

public class MainMDITest {

    private MainMDI main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() throws Exception {
        // Frames are disposed on the event thread so that no window from one test is still showing
        // in the next.
        TestSupport.onEdt(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
    }

    /**
     * The login answers are queued before the window is built, because the constructor prompts for
     * them. Each array is one user and password attempt.
     */
    private void start(String[]... logins) throws Exception {
        TestSupport.inputs.addAll(Arrays.asList(logins));
        TestSupport.onEdt(() -> main = new MainMDI());
    }

    /** Every menu item, by its text without the "[n] " shortcut. */
    private Map<String, JMenuItem> menuItems() {
        // Walks the menu tree breadth first: menus are opened up into their children, and items
        // whose text starts with "[" are kept. substring(4) drops a four-character prefix such as
        // "[1] ", so "[1] Sales" is stored under "Sales". A later item with the same text replaces
        // an earlier one.
        Map<String, JMenuItem> items = new LinkedHashMap<String, JMenuItem>();
        List<Component> components = new ArrayList<Component>(Arrays.asList(main.getJMenuBar().getComponents()));
        while (!components.isEmpty()) {
            Component component = components.remove(0);
            if (component instanceof JMenu) {
                components.addAll(Arrays.asList(((JMenu) component).getMenuComponents()));
            } else if (component instanceof JMenuItem && ((JMenuItem) component).getText().startsWith("[")) {
                items.put(((JMenuItem) component).getText().substring(4), (JMenuItem) component);
            }
        }
        return items;
    }

    @Test
    public void loginRefusesAWrongUserAndPasswordThenLetsTheUserIn() throws Exception {
        // The unknown user and the wrong password are each refused with their own message, and the
        // third attempt logs in.
        start(new String[] {"nobody", "admin123"}, new String[] {"admin", "wrong"}, new String[] {"admin", "admin123"});
        assertEquals(Arrays.asList("Successfully updated to version 1.20", "Invalid User.", "Invalid Password."), TestSupport.messages);
        assertEquals("admin", LoginInfo.getUser().getUserCode());
        assertEquals("Northwind by Acme Ver 1.20", main.getTitle());
        assertEquals("1.20", TestSupport.factory.createEntityManager().createQuery("SELECT s.version FROM System s").getSingleResult());
    }

    @Test
    public void menuItemsFollowTheRightsOfTheUsersGroup() throws Exception {
        // The clerk's group holds only "Sales - View" and "Inventory - View", written in the same
        // "title - action" form as the access group panel's rows.
        TestSupport.execute("INSERT INTO usergroup (GroupCode, GroupDesc, Status) VALUES ('CLERK', 'Clerks', 'A')",
                "INSERT INTO usergrouprights VALUES ('CLERK', 'Sales - View'), ('CLERK', 'Inventory - View')",
                "INSERT INTO user (UserCode, Password, LastName, FirstName, AreaCode, GroupCode, Status) VALUES ('clerk', 'clerk1', 'Cruz', 'Ana', '03', 'CLERK', 'A')");
        start(new String[] {"clerk", "clerk1"});
        Map<String, JMenuItem> items = menuItems();
        assertTrue(items.get("Sales").isEnabled());
        assertTrue(items.get("Inventory").isEnabled());
        assertFalse(items.get("Item").isEnabled());
        assertFalse(items.get("Access Group").isEnabled());
        // Change Password is enabled even though the group holds no right named for it.
        assertTrue(items.get("Change Password").isEnabled());
    }

    @Test
    public void changePasswordChecksTheOldPasswordLengthAndRepeat() throws Exception {
        start(new String[] {"admin", "admin123"});
        JMenuItem changePassword = menuItems().get("Change Password");
        TestSupport.messages.clear();
        // The four answers test, in order: a wrong old password, a new one of 3 characters against
        // the minimum of 6, a repeat that differs, and a correct change. Each answer is queued
        // just before its click.
        for (String[] input : new String[][] {{"wrong", "secret1", "secret1"}, {"admin123", "abc", "abc"}, {"admin123", "secret1", "secret2"}, {"admin123", "secret1", "secret1"}}) {
            TestSupport.inputs.add(input);
            TestSupport.onEdt(changePassword::doClick);
        }
        assertEquals(Arrays.asList("Invalid Password.", "New Password must be at least 6 characters.", "Passwords did not match.", "Password successfully changed."),
                TestSupport.messages);
        assertEquals("secret1", TestSupport.stored(User.class, "admin").getPassword());

        // The login after logout has to succeed with the new password. An empty queue shows that
        // logout asked for exactly this answer.
        TestSupport.inputs.add(new String[] {"admin", "secret1"});
        TestSupport.onEdt(menuItems().get("Logout")::doClick);
        assertTrue(TestSupport.inputs.isEmpty());
        assertEquals("admin", LoginInfo.getUser().getUserCode());
    }

    @Test
    public void eachMenuItemOpensItsFormUnderItsTitle() throws Exception {
        start(new String[] {"admin", "admin123"});
        Map<String, String> forms = new LinkedHashMap<String, String>();
        for (String item : new String[] {"Item=master.ItemMaster", "Item Group=master.ItemgroupMaster", "Unit of Measure=master.UnitofmeasureMaster",
                "Price Updating=master.PriceMaster", "Supplier=master.SupplierMaster", "Item Type=master.CustomerMaster", "Customer=master.CustomerMaster",
                "Sales Agent=master.SalesmanMaster", "Site=master.SiteMaster", "Terms=master.TermsMaster", "User Account=master.UserMaster",
                "Access Group=master.UsergroupMaster", "Series=master.SeriesMaster", "Transaction Type=master.TransactionTypeMaster",
                "Receiving Report=transaction.ReceivingEntry", "Sales=transaction.SalesEntry", "Return=transaction.ReturnEntry",
                "Issue=transaction.IssuanceEntry", "Inventory Adjustment=transaction.AdjustmentEntry", "Transfer=transaction.TransferEntry2",
                "Receiving=report.Receiving", "Inventory=report.Inventory", "Deliveries=report.Deliveries", "Returns=report.Returns",
                "Actual Cost=report.ActualCost", "Item Movement=report.ItemMovement"}) {
            // "Item=master.ItemMaster" becomes the key "Item" with the value
            // "form.master.ItemMaster".
            forms.put(item.split("=")[0], "form." + item.split("=")[1]);
        }
        Map<String, JMenuItem> items = menuItems();
        TestSupport.messages.clear();
        for (Map.Entry<String, String> form : forms.entrySet()) {
            TestSupport.onEdt(items.get(form.getKey())::doClick);
            // Only one form is showing at a time, because each one is disposed before the next
            // click.
            BaseForm opened = (BaseForm) Arrays.stream(Window.getWindows()).filter(w -> w instanceof BaseForm && w.isShowing()).findFirst().get();
            assertEquals(form.getValue(), opened.getClass().getName());
            assertEquals(form.getKey(), opened.getBaseTitle());
            TestSupport.onEdt(opened::dispose);
        }
        // Opening every form must not show a single message.
        assertEquals(List.of(), TestSupport.messages);
    }

    @Test
    public void costSyncClosesTheFactoryItOpens() throws Exception {
        // Reaches into EclipseLink's setup for the shared factory to count open factories. The
        // cast only works with EclipseLink as the persistence provider.
        org.eclipse.persistence.internal.jpa.EntityManagerSetupImpl setup = ((org.eclipse.persistence.internal.jpa.EntityManagerFactoryImpl) TestSupport.factory).unwrap().getSetupImpl();
        int factories = setup.getFactoryCount();
        common.SyncCost.sync();
        // An equal count after sync means every factory it opened was closed again.
        assertEquals(factories, setup.getFactoryCount());
    }
}
