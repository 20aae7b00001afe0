/*
 * Keeps the signed-in user and the right names of that user's group as static state for the whole
 * program; setUser reloads the rights, which hasRights then checks.
 */
package common;

import entity.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;

/**
 * The logged-in user and the rights of the user's access group.
 */
public class LoginInfo {

    private static User user;
    private static Set<String> rights = new HashSet<String>();

    public static User getUser() {
        return user;
    }

    public static void setUser(User user, EntityManager entityManager) {
        LoginInfo.user = user;
        // Replaced on every call, so no right outlives its user; a null user or a user without a
        // group leaves it empty.
        rights = new HashSet<String>();
        if (user != null && user.getGroupCode() != null) {
            List<?> list = entityManager.createNativeQuery("SELECT RightName FROM usergrouprights WHERE GroupCode = ?")
                    .setParameter(1, user.getGroupCode().getGroupCode()).getResultList();
            for (Object right : list) {
                rights.add(right.toString());
            }
        }
    }

    public static boolean hasRights(String right) {
        return rights.contains(right);
    }
}
