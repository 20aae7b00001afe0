/*
 * JPA entity for one line of a transfer: a quantity of one item, tied to its Transfersummary
 * header through the TransferNo join column. Unlike the other entities it does not extend
 * BaseEntity. Its setters fire no property-change events, and it has no save check of its own.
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
 * Item line of a transfer.
 */
@Entity
@Table(name = "transfer")
public class Transfer implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Integer transferID;
    /**
     * Owning side of Transfersummary.transferList: the TransferNo column is written from this
     * field, so a line added to the header's list must also have this set to that header.
     */
    @JoinColumn(name = "TransferNo", referencedColumnName = "TransferNo")
    @ManyToOne
    private Transfersummary transferNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;

    public Transfer() {
    }

    public Transfersummary getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(Transfersummary transferNo) {
        this.transferNo = transferNo;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
