/*
 * JPA mapping of one payment row that ties a payment header to a withdrawal header and records the
 * amount paid toward it. Both links are many-to-one joins on document numbers, so many rows can
 * share one header on either side. Unlike the BaseEntity records, its setters fire no change
 * events and it carries no audit stamps or save checks. equals, hashCode and toString go by the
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
 * Payment line: the part of a payment (Paymentsummary) applied to one
 * withdrawal summary.
 */
@Entity
@Table(name = "payment")
public class Payment implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY: the id stays null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Integer paymentID;
    /**
     * The join column allows null, so a row may exist without a header.
     */
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo")
    @ManyToOne
    private Paymentsummary paymentNo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    /**
     * A primitive double marked not null; a new row starts at 0.0.
     */
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;

    public Payment() {
    }

    public Integer getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Integer paymentID) {
        this.paymentID = paymentID;
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        this.paymentNo = paymentNo;
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, so all unsaved rows share one hash.
        hash += (paymentID != null ? paymentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        // Unsaved rows, both with null ids, compare equal to each other.
        if ((this.paymentID == null && other.paymentID != null) || (this.paymentID != null && !this.paymentID.equals(other.paymentID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payment[paymentID=" + paymentID + "]";
    }
}
