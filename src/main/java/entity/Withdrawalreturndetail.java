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
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReturnDetailID", nullable = false)
    private Integer returnDetailID;
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawalID;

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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnDetailID != null ? returnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        if ((this.returnDetailID == null && other.returnDetailID != null) || (this.returnDetailID != null && !this.returnDetailID.equals(other.returnDetailID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Withdrawalreturndetail[returnDetailID=" + returnDetailID + "]";
    }
}
