/*
 * JPA mapping of the paymentsummary table keyed by a payment number of up to 45 characters, with
 * an optional many-to-one link to a bank row. Its setters are plain, with no change events or
 * audit stamps. Equality and hashing use the number, so it has to be set before an instance goes
 * into a hash-based collection.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Payment header (one payment document).
 */
@Entity
@Table(name = "paymentsummary")
public class Paymentsummary implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the caller, not generated, so a new header needs its number set before it is
     * persisted.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 45)
    private String paymentNo;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;

    public Paymentsummary() {
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        this.bankCode = bankCode;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null number hashes to 0.
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        // Two headers with null numbers compare equal.
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Paymentsummary[paymentNo=" + paymentNo + "]";
    }
}
