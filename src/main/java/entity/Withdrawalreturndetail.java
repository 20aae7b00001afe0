/*
 * Maps one return line to the withdrawalreturndetail table: a database-generated id, the
 * Withdrawal it returns against, its Withdrawalreturn header and the quantity returned. Unlike the
 * header it fires no property changes and has no save checks, and its identity rests on the
 * generated id.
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
 * Return line against one withdrawal detail.
 */
@Entity
@Table(name = "withdrawalreturndetail")
public class Withdrawalreturndetail implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY: the database assigns the id on insert, so it stays null until the line is
     * persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReturnDetailID", nullable = false)
    private Integer returnDetailID;
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawalID;
    /**
     * Owning side of the header's withdrawalreturndetailList: this field writes the ReturnNo
     * column, so it must be set for the line to be linked to its header when saved.
     */
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Withdrawalreturn returnNo;
    /**
     * A primitive double, so a line whose quantity is never set holds 0.
     */
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;

    public Withdrawalreturndetail() {
    }

    public Integer getReturnDetailID() {
        return returnDetailID;
    }

    public void setReturnDetailID(Integer returnDetailID) {
        this.returnDetailID = returnDetailID;
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        this.returnNo = returnNo;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    public int hashCode() {
        // Every unsaved line hashes to 0, so in hashed collections such lines share a bucket but
        // stay distinct under equals.
        int hash = 0;
        hash += (returnDetailID != null ? returnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // New lines have no generated id yet: they are equal only to themselves,
        // so that removing one unsaved line from a list does not remove another.
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        return this == other || (returnDetailID != null && returnDetailID.equals(other.returnDetailID));
    }

    @Override
    public String toString() {
        return "entity.Withdrawalreturndetail[returnDetailID=" + returnDetailID + "]";
    }
}
