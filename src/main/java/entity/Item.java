/*
 * Persists an inventory item row and keeps its selling price derived from a cost, a conversion
 * factor and a length. Most property setters store the value and then announce the old and new
 * values through the inherited changeSupport. The exceptions are the two date setters and the list
 * setters. setLen, setCost and setConversion then call recomputePrice, which may chain into
 * setSellingPrice and a second announcement. The item's own cost is preferred over the cost of its
 * Itemgroup, and Itemgroup.setCost calls back into recomputePrice for each item in its list when
 * the group cost changes. getSaveError reports the first missing required reference or field.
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
@Table(name = "item")
@NamedQueries({
// Item.findAll loads every item row with no filter or ordering.
@NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable { 
  
    private static final long serialVersionUID = 1L;
    // The item code is the primary key and the only field equals and hashCode use. Changing it
    // after the item is placed in a HashSet, or used as a HashMap key, leaves it filed under the
    // old hash.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Column(name = "ItemSpecs", length= 100)
    private String itemSpecs;
    @Column (name="Color", length=45)
    private String color;
    @Column(name = "len")
    private Double len;
    // Starts as 'A' from the constructor; nothing in this class restricts which characters may be
    // stored.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The column is non-null but the field is a boxed Double, so null can sit here in memory;
    // recomputePrice skips repricing while it is null or not positive.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable=false)
    private Double conversion;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Minimum")
    private Double minimum;
    @Column(name = "Cost")
    private Double cost;
    // Stored and announced only; recomputePrice reads cost, never latestCost.
    @Column(name = "LatestCost")
    private Double latestCost;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Required by getSaveError, and overwritten whenever setBuyUnit runs.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    
    // The three child lists are the inverse side of each child's itemCode reference, so the
    // children own the links. Only REFRESH cascades, so persisting or merging an item does not
    // save changes made to these children.
    @OneToMany(cascade=CascadeType.REFRESH, mappedBy="itemCode")
    private List<Purchasing> purchasingList;

    @JoinColumn(name = "BuyUnit", referencedColumnName="UnitOfMeasureCode", nullable=false)
    @ManyToOne(optional=false)
    private Unitofmeasure buyUnit;
    
    @OneToMany(cascade=CascadeType.REFRESH, mappedBy="itemCode")
    private List<Receiving> receivingList;

    @OneToMany(cascade=CascadeType.REFRESH, mappedBy="itemCode")
    private List<Withdrawal> withdrawalList;
    

    
    
    // Fields are assigned directly instead of through setters, so a new item fires no events for
    // its starting status 'A' and minimum 0.0, and no price is computed yet.
    public Item() {
        create();
        status='A';
        minimum=0.0;
    }
    
    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode=this.itemCode;
    	this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc=this.itemDesc;
    	this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs=this.itemSpecs;
    	this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        String oldColor=this.color;
    	this.color = color;
        changeSupport.firePropertyChange("color", oldColor, color);
    }

    public Double getLen() {
        return len;
    }

    // Announces the new length first, then reprices. recomputePrice leaves sellingPrice untouched
    // when any input is missing or not positive, so a length set to null or 0 keeps the old price.
    public void setLen(Double len) {
        Double oldLen=this.len;
    	this.len = len;
        changeSupport.firePropertyChange("len", oldLen, len);
        recomputePrice();
    }

    public char getStatus() {
        return status;
    }
    
    public Double getCost() {
        return cost;
    }

    // A non-null, non-zero cost overrides the group cost in recomputePrice; setting it to null or
    // 0 makes the next reprice fall back to the group cost.
    public void setCost(Double cost) {
        Double oldCost=this.cost;
    	this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
        recomputePrice();
    }
    public Double getLatestCost() {
        return latestCost;
    }

    // Unlike setCost, this does not trigger repricing.
    public void setLatestCost(Double latestCost) {
        Double oldLatestCost=this.latestCost;
    	this.latestCost = latestCost;
        changeSupport.firePropertyChange("latestCost", oldLatestCost, latestCost);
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

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit=this.useUnit;
    	this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode=this.itemGroupCode;
    	this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    // Copies the buy unit into the use unit through setUseUnit, so listeners see a buyUnit change
    // followed by a useUnit change, and any use unit chosen earlier is replaced. Set a different
    // use unit after the buy unit to keep them distinct.
    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit=this.buyUnit;
    	this.buyUnit = buyUnit;
         changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
        setUseUnit(buyUnit);
    }
    
    
    // Hash comes from the item code alone; a null code hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    // Two items are equal when both codes are null or the codes are equal strings; every other
    // field is ignored.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Appends specs and color only when they are non-empty. Example: desc "Bolt", specs "M8",
        // color "" gives "Bolt, M8".
        return itemDesc + (itemSpecs != null && !itemSpecs.isEmpty() ? ", " + itemSpecs : "") + (color !=null && !color.isEmpty() ?  ", " + color : "" ) ;
    }

    @Override
    public Object getPrimarykey() {
      return itemCode;
    }
    
    // Checks run in a fixed order and only the first failure is returned: group, description (null
    // or empty), buy unit, use unit. Because setBuyUnit also fills the use unit, the last check
    // usually passes once a buy unit is chosen.
    @Override
    public String getSaveError() {
      if (itemGroupCode ==null) {
        return msgValueRequired("Item Group");
      }
      if (itemDesc==null || itemDesc.isEmpty() ) {
        return msgValueRequired("Item Description");
      }
      if (buyUnit ==null) {
        return msgValueRequired("Buy Unit");
      }
      if (useUnit ==null) {
        return msgValueRequired("Use Unit");
      }
      return msgNoError();
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }
    
     public Double getConversion() {
        return conversion;
    }

    // Announces, then reprices with the new factor.
    public void setConversion(Double conversion) {
        Double oldConversion=this.conversion;
    	this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
        recomputePrice();
    }
    
    // A stored null reads as 0.0, so callers never get null here even though the column and the
    // setter allow it.
    public Double getSellingPrice() {
        double price_sell=0;
        if (sellingPrice != null) {
          price_sell=sellingPrice;
        }
        return price_sell;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice=this.sellingPrice;
    	this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

     /**
     * @return the minimum
     */
    public Double getMinimum() {
        return minimum;
    }

    /**
     * @param minimum the minimum to set
     */
    public void setMinimum(Double minimum) {
        Double oldMinimum = this.minimum;
        this.minimum = minimum;
        changeSupport.firePropertyChange("minimum", oldMinimum, minimum);
    }
    
    
        
    // Returns with no change unless a group is set, and the group cost, conversion and len are all
    // non-null. When it does compute, sellingPrice is replaced through setSellingPrice, so
    // listeners see the new price.
    public void recomputePrice() {
      double price;
      
      if (itemGroupCode ==null) return;
     if (itemGroupCode.getCost()==null || conversion==null || len==null) {
        return;
     } else {
        // the item's own cost wins over the group cost when it is set
        price = (cost!=null && cost!=0) ? cost : itemGroupCode.getCost();
        // The positivity test applies to whichever cost was chosen. Example: an own cost of -5 is
        // non-zero, so it is chosen, and the method returns without ever using the group cost.
        if (price <=0 ) {
            return;
        } else if (conversion<=0 || len<=0) {
          return;
        }
        // The leading 1 * leaves the product unchanged; the result passes through round2 before
        // being stored. Example: own cost null, group cost 12.5, conversion 2.0, len 3.0 gives
        // 75.0.
        setSellingPrice(round2(1 * price * conversion * len));

      }

    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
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
        // Unlike most setters in this class, the two date setters assign without announcing a
        // change.
        this.createdDate = createdDate;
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
        this.updatedDate = updatedDate;
    }

    
    // Scans receivingList for the largest getCurrentMileage value. Starting from 0 means an empty
    // list returns 0 and only positive readings can raise the result. Example: readings 120.0,
    // 95.5 and 130.2 return 130.2.
    public Double getLastMileage () {
      Double mileage=0d;
      for (int i=0; i<receivingList.size();i++) {
        if (receivingList.get(i).getCurrentMileage()>mileage) {
          mileage=receivingList.get(i).getCurrentMileage();
        }
      }
      return mileage;
    }
}
