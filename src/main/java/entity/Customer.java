/*
 * JPA mapping of the customer table, keyed by a code of up to 15 characters, with an optional area
 * link and single-character type and status flags. Each setter fires a property change with the
 * old and new value, so bound forms and the update listener of BaseEntity see every edit.
 * Equality, hashing and getPrimarykey all use the code alone. toString gives the name for display,
 * and getSaveError asks only for a non-blank name.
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
 * Customer entity class
 */
@Entity
@Table(name = "customer")
@NamedQueries(@NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c"))
public class Customer extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the caller, not generated, so a new customer needs its code set before it is
     * persisted.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 15)
    private String customerCode;
    @Column(name = "CustomerName", length = 100)
    private String customerName;
    /**
     * A primitive char marked not null; the no-arg constructor starts new customers at 'C'.
     */
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    /**
     * New customers start at 'A' through the no-arg constructor.
     */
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
     * create stamps creator and date first; status and type are then written straight to the
     * fields, so no change event fires for them.
     */
    public Customer() {
        create();
        this.status = 'A';
        this.type = 'C';
    }

    /**
     * Builds an instance holding only the key, without audit stamps or the starting flag values.
     */
    public Customer(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        // Fired after the assignment; PropertyChangeSupport sends nothing when old and new values
        // are equal and non-null, so setting the same code twice is silent.
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        // The chars are boxed for the event, so setting the same flag again compares equal and
        // fires nothing.
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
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
        // updatedID and updatedDate are the two names the update listener in BaseEntity ignores,
        // so restamping does not start another update.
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
        // Only the code feeds the hash, matching equals; a null code hashes to 0.
        int hash = 0;
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // Two customers that both have a null code count as equal here, since neither clause
        // applies.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null, so any list or renderer using toString shows names
        // rather than codes.
        return customerName;
    }

    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    @Override
    public String getSaveError() {
        // trim makes a name of only spaces count as missing; no other field is checked.
        if (customerName == null || customerName.trim().isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
