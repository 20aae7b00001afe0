/*
 * Minimal JPA mapping of the customeritem table that exposes only its database-generated id. It
 * does not extend BaseEntity, so it has no audit stamps, change events or save checks. Equality
 * and hashing follow the id, and toString prints it.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Customer item (only used as a type in panel/EntityContainer).
 */
@Entity
@Table(name = "customeritem")
public class Customeritem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY: the id stays null until the row is inserted and the database assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerItemID", nullable = false)
    private Integer customerItemID;

    public Customeritem() {
    }

    public Integer getCustomerItemID() {
        return customerItemID;
    }

    public void setCustomerItemID(Integer customerItemID) {
        this.customerItemID = customerItemID;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0.
        hash += (customerItemID != null ? customerItemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customeritem)) {
            return false;
        }
        Customeritem other = (Customeritem) object;
        // Before insert both ids are null, so unsaved instances compare equal to each other.
        if ((this.customerItemID == null && other.customerItemID != null) || (this.customerItemID != null && !this.customerItemID.equals(other.customerItemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Customeritem[customerItemID=" + customerItemID + "]";
    }
}
