/*
 * Persists an item group row whose optional cost is the fallback price basis for its items.
 * setCost is the one setter with side effects. When the new cost is non-null and differs from the
 * old, it walks itemList, asks each Item to reprice itself and then calls that item's update().
 * Loaded items therefore react before anything is saved. The other setters store and announce old
 * and new values through the inherited changeSupport, except setItemList, which only stores.
 * Identity, hashing and the primary key all rest on itemGroupCode.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemgroup")
@NamedQueries({
// Itemgroup.findAll loads every group row with no filter or ordering.
@NamedQuery(name = "Itemgroup.findAll", query = "SELECT i FROM Itemgroup i")})
public class Itemgroup extends BaseEntity implements Serializable {
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // The primary key, at most 15 characters, and the only field equals and hashCode compare.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 15)
    private String itemGroupCode;
    @Basic(optional = false)
    @Column(name = "ItemGroupDesc", nullable = false, length = 45)
    private String itemGroupDesc;
    // A primitive, so it reads false until set and can never be null.
    @Basic(optional = false)
    @Column(name = "Inventory", nullable = false)
    private boolean inventory;
    // Nullable; while it is null, Item.recomputePrice returns early for items of this group.
    @Column(name = "Cost")
    private Double cost;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // The inverse side of Item.itemGroupCode, so adding an item here without setting the item's
    // group does not link them. Only REFRESH cascades to the items.
    @OneToMany(cascade=CascadeType.REFRESH,mappedBy="itemGroupCode")
    private List<Item> itemList;
    // Optional, unlike the other references in this package's items, since the mapping omits
    // optional=false.
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode")
    @ManyToOne
    private Series seriesCode;
    
    // Only this constructor runs create() and defaults status to 'A'.
    public Itemgroup() {
      create();
      status='A';
    }

    // Neither this nor the five-argument constructor calls create(). Status keeps the char default
    // of zero unless passed in.
    public Itemgroup(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    public Itemgroup(String itemGroupCode, String itemGroupDesc, char status, String createdID, Date createdDate) {
        this.itemGroupCode = itemGroupCode;
        this.itemGroupDesc = itemGroupDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {
        String oldItemGroupCode=this.itemGroupCode;
    	this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc=this.itemGroupDesc;
    	this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }
   
    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost=this.cost;
    	this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
        // a changed group cost reprices every item in the group
        if (cost != null ) {
            // Double.equals compares values, so setting 12.0 when 12.0 is stored skips the loop,
            // while a change from null to a value passes. Setting null fires the event but
            // reprices nothing, and items keep their old prices.
            if (!cost.equals(oldCost)) {
              if (itemList !=null) {
                // An item with its own non-zero cost recomputes to the same price, yet update() is
                // still called on it. Example: the group cost goes from 10 to 12, and an item has
                // no own cost, conversion 2 and len 3, so its price goes from 60 to 72.
                for (Item item : itemList) {
                   item.recomputePrice();
                   item.update();
                }
              }
            }
        }
    }
    public boolean isInventory() {
        return inventory;
    }

    public void setInventory(boolean inventory) {
        boolean oldInventory=this.inventory;
    	this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus=this.status;
    	this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID=this.createdID;
    	this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID=this.updatedID;
    	this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(Series seriesCode) {
        Series oldSeriesCode=this.seriesCode;
    	this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null code hashes to 0, matching equals, which treats two null codes as equal.
        hash += (itemGroupCode != null ? itemGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        if ((this.itemGroupCode == null && other.itemGroupCode != null) || (this.itemGroupCode != null && !this.itemGroupCode.equals(other.itemGroupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description alone, so two groups with the same description print alike.
        return itemGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
      return itemGroupCode;
    }
    @Override
    public String getSaveError() {
      // The code is checked before the description, and only the first failure is reported; null
      // and empty strings both fail.
      if (itemGroupCode ==null|| itemGroupCode.isEmpty()) {
        return msgValueRequired("Item Group Code");
      }
      if (itemGroupDesc ==null || itemGroupDesc.isEmpty()) {
        return msgValueRequired("Item Group Description");
      }
      return msgNoError();
    }

    /**
     * @return the createdDate
     */
    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate the createdDate to set
     */
    @Override
    public void setCreatedDate(Date createdDate) {
         // Here, unlike in Item, the date setters announce their changes.
         Date oldCreatedDate=this.createdDate;
    	this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    /**
     * @return the updatedDate
     */
    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    /**
     * @param updatedDate the updatedDate to set
     */
    @Override
    public void setUpdatedDate(Date updatedDate) {
         Date oldUpdatedDate=this.updatedDate;
    	this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }
    
}
