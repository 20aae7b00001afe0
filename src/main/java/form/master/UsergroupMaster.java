/*
 * Edits access groups in UsergroupPanel and keeps their rights in step with the table. Selecting a
 * group loads its right names into the panel, and adding a group clears them. Saving replaces the
 * stored rights with the ones that are checked.
 */
package form.master;

import entity.Usergroup;

import java.awt.event.ActionEvent;
import java.util.Collections;

import panel.UsergroupPanel;

/**
 * Access groups and their rights, kept in usergrouprights (GroupCode,
 * RightName) where LoginInfo reads them at login.
 */
public class UsergroupMaster extends PanelMaster {

    public UsergroupMaster() {
        super("SELECT u FROM Usergroup u ORDER BY u.groupCode", Usergroup.class, new UsergroupPanel(),
            "Code", "${groupCode}", "Description", "${groupDesc}");
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // Rights are reloaded only in the normal state, so the boxes being changed during add or
        // edit are not replaced; with no selection the panel shows no rights.
        if (formState == FormState.NORMAL) {
            Usergroup group = (Usergroup) fetchEntityFromList();
            ((UsergroupPanel) panel).setRights(group == null ? Collections.emptyList()
                    : entityManager.createNativeQuery("SELECT RightName FROM usergrouprights WHERE GroupCode = ?").setParameter(1, group.getGroupCode()).getResultList());
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Object group = super.performAdd(evt);
        ((UsergroupPanel) panel).setRights(Collections.emptyList());
        return group;
    }

    /** Saves the checked rights with the group, in its transaction. */
    @Override
    protected void customSave() {
        Usergroup group = (Usergroup) fetchEntityFromList();
        // Deleting the group's rows first makes the save a full replace: an unchecked right is
        // removed and a kept one is not inserted a second time.
        entityManager.createNativeQuery("DELETE FROM usergrouprights WHERE GroupCode = ?").setParameter(1, group.getGroupCode()).executeUpdate();
        for (String right : ((UsergroupPanel) panel).getRights()) {
            entityManager.createNativeQuery("INSERT INTO usergrouprights (GroupCode, RightName) VALUES (?, ?)")
                    .setParameter(1, group.getGroupCode()).setParameter(2, right).executeUpdate();
        }
    }
}
