/*
 * Lists active users by code, last name and first name, in database order since no ORDER BY is
 * given. Rows map to the User entity.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog
{
    public UserDialog(Frame parent, String filter, EntityManager entityManager)
    {                
        super(parent, entityManager);
        
        setTitle("User List");
        
        query.append("SELECT UserCode 'Code' ");
        query.append(",LastName 'Last Name' ");
        query.append(",FirstName 'First Name' ");
        query.append("FROM user ");
        query.append("WHERE Status = 'A' ");
        
        entityClass = User.class;
    }
}
