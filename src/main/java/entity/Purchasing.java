/*
 * JPA mapping of a purchasing row with a database-generated id and a many-to-one link, joined on
 * the item code, to the item it concerns. It has no audit stamps, change events or save checks;
 * equals, hashCode and toString all go by the id.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Purchase order line.
 */
@Entity
@Table(name = "purchasing")
public class Purchasing implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY: the id stays null until the database inserts the row and assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Integer purchasingID;
    /**
     * The join column allows null, so a row may carry no item.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;

    public Purchasing() {
    }

    public Integer getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Integer purchasingID) {
        this.purchasingID = purchasingID;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0.
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // Rows not yet inserted all have a null id and so compare equal to each other.
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Purchasing[purchasingID=" + purchasingID + "]";
    }
}
