/*
 * Lists users by code with their names, area and access group, edited through UserPanel.
 */
package form.master;

import entity.User;

import panel.UserPanel;

public class UserMaster extends PanelMaster {

    public UserMaster() {
        super("SELECT u FROM User u ORDER BY u.userCode", User.class, new UserPanel(), "Code", "${userCode}",
            "Last Name", "${lastName}", "First Name", "${firstName}", "Area", "${areaCode}", "Access Group", "${groupCode}");
    }
}
