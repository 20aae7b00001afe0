/*
 * JPA mapping of one receiving line: it belongs to a receiving header, names an item, and holds
 * quantity, price, amount and mileage along with the audit stamps from BaseEntity. Setting price
 * or quantity fires its own change and then recomputes amount, which fires a second change, so
 * bound views see the total move. The line is also the target of withdrawals that point back to
 * it. Unlike the other mapped classes, lines without an id equal only themselves. getSaveError
 * asks for an item and a quantity, and SyncCost reads prices from these lines.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Receiving (RR / ADJ) detail line entity class
 */
@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY: null until the row is inserted, which is the case equals treats specially.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Integer receivingID;
    // SyncCost filters lines on this header's status and orders them by its actual received date,
    // then by the line id.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    // Boxed, so null means not entered: getSaveError rejects it and recomputeAmount then yields 0.
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    // Normally derived, but setAmount can still write any value, which a later price or quantity
    // change overwrites.
    @Column(name = "Amount")
    private Double amount;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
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
    // Inverse side: the receivingID field of Withdrawal owns the join column, so changing only
    // this list changes nothing in the database.
    @OneToMany(mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;

    public Receiving() {
        create();
        // Starts empty so a new line can collect withdrawals right away.
        withdrawalList = new ArrayList<>();
    }

    // Key-only instance: no audit stamps and a null withdrawal list.
    public Receiving(Integer receivingID) {
        this.receivingID = receivingID;
    }

    public Integer getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Integer receivingID) {
        Integer oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        // Runs after the quantity event, so listeners see the quantity change before the amount
        // change; with addUpdateListener active, each event restamps the updater.
        recomputeAmount();
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Example: price 12.5 with quantity 4 sets amount to 50.0.
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    /**
     * Keeps amount = price x receivedQuantity (a null price or quantity gives 0).
     * The cost reports divide SUM(Amount) by SUM(ReceivedQuantity).
     */
    private void recomputeAmount() {
        if (price == null || receivedQuantity == null) {
            // Goes through setAmount rather than the field, so the amount change is fired as well.
            setAmount(0d);
        } else {
            setAmount(price * receivedQuantity);
        }
    }

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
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
        // One of the two names the update listener ignores, so restamping does not loop.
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        // Swaps the list reference without firing an event, so bindings are not told.
        this.withdrawalList = withdrawalList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0; unsaved lines share that hash yet stay unequal, so a hash set
        // still keeps them apart. The hash changes once the id is assigned, so a line put in a
        // hash set before saving is found again only after it is re-added.
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Checked first, so an unsaved line still equals itself despite the null-id rule below.
        if (this == object) {
            return true;
        }
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        // New lines have no generated id yet: they are equal only to themselves,
        // so that removing one unsaved line from a list does not remove another.
        if (this.receivingID == null || other.receivingID == null) {
            return false;
        }
        // Saved lines compare by id alone, so a separately loaded copy equals the original.
        return this.receivingID.equals(other.receivingID);
    }

    @Override
    public String toString() {
        return "entity.Receiving[receivingID=" + receivingID + "]";
    }

    @Override
    public Object getPrimarykey() {
        // Null for a line not yet inserted.
        return receivingID;
    }

    @Override
    public String getSaveError() {
        // Item is checked before quantity, so a line missing both reports only the item; price may
        // stay empty.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (receivedQuantity == null) {
            return msgValueRequired("Quantity");
        }
        return msgNoError();
    }
}
