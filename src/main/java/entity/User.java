/*
 * Entity for a user account, keyed by user code and linked to an Area and a Usergroup. The no-arg
 * constructor prepares a new account with status 'A', while the String constructor only records a
 * code. Every setter fires a property-change event under the field's name with the old and new
 * values. Equality and hashing use the code alone, toString gives the person's name, and
 * getSaveError returns the first missing required field.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * User account entity class
 */
@Entity
@Table(name = "user")
@NamedQueries(@NamedQuery(name = "User.findAll", query = "SELECT u FROM User u"))
public class User extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;
    /**
     * Stored exactly as the String given to setPassword, in a column of length 45; setPassword
     * hands the old and new values to every property-change listener.
     */
    @Column(name = "Password", length = 45)
    private String password;
    @Column(name = "LastName", length = 45)
    private String lastName;
    @Column(name = "FirstName", length = 45)
    private String firstName;
    /**
     * areaCode is required by getSaveError; groupCode is not checked and may stay null.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode")
    @ManyToOne
    private Usergroup groupCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * JPA also uses this constructor when loading, so a loaded row holds status 'A' only until the
     * stored Status is applied.
     */
    public User() {
        create();
        this.status = 'A';
    }

    /**
     * Skips create() and the 'A' default, so status keeps the char zero value until set.
     */
    public User(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String oldLastName = this.lastName;
        this.lastName = lastName;
        changeSupport.firePropertyChange("lastName", oldLastName, lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        String oldFirstName = this.firstName;
        this.firstName = firstName;
        changeSupport.firePropertyChange("firstName", oldFirstName, firstName);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        // Audit fields fire events too, like every other setter in this class.
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        // Equal codes hash alike; a user without a code hashes to 0.
        int hash = 0;
        hash += (userCode != null ? userCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Same rule as Unitofmeasure: two users with null codes compare equal, and a null code
        // never equals a set one.
        if ((this.userCode == null && other.userCode != null) || (this.userCode != null && !this.userCode.equals(other.userCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Each null name part becomes an empty string before the parts are joined with a space,
        // then trim drops the edge spaces. First "X" and last "Y" give "X Y"; null and "Y" give
        // "Y"; both null give an empty string. Inner spaces remain, so "X " and "Y" give "X  Y".
        return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    @Override
    public String getSaveError() {
        // Fields are tested in the order Code, Password, Last Name, First Name, Area, with trim,
        // so whitespace-only text counts as missing. Only the first failure is returned; for
        // example, a blank password and no area yield only the Password message.
        if (userCode == null || userCode.trim().isEmpty()) {
            return msgValueRequired("Code");
        } else if (password == null || password.trim().isEmpty()) {
            return msgValueRequired("Password");
        } else if (lastName == null || lastName.trim().isEmpty()) {
            return msgValueRequired("Last Name");
        } else if (firstName == null || firstName.trim().isEmpty()) {
            return msgValueRequired("First Name");
        } else if (areaCode == null) {
            return msgValueRequired("Area");
        }
        return msgNoError();
    }
}
