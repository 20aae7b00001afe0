/*
 * Lays out the user account form. The password is typed into a JPasswordField, while area and
 * access group are picked through lookups bound to their codes. The form ends with the status
 * field.
 */
package panel;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import lookup.BaseLookup;

public class UserPanel extends FieldPanel {

    public UserPanel() {
        super("user");
        field("Code:", new JTextField(), "userCode", true, null);
        field("Last Name:", new JTextField(), "lastName", false, null);
        field("First Name:", new JTextField(), "firstName", false, null);
        field("Password:", new JPasswordField(), "password", false, null);
        field("Area:", lookup(BaseLookup.LookupType.Area), "areaCode", false, null);
        field("Access Group:", lookup(BaseLookup.LookupType.Usergroup), "groupCode", false, null);
        statusField();
    }
}
