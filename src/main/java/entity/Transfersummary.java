/*
 * Header entity for a transfer of items from one site to another, keyed by a string transfer
 * number and owning its lines through transferList. A new instance stamps the current time as the
 * transfer date, takes the preparer from LoginInfo and starts with an empty line list. Callers
 * then fill in the two sites and add lines, setting each line's header as well. getSaveError
 * validates the header, and persisting it cascades to every line in the list. Property-change
 * events fire only for the business fields, not for the audit fields.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Transfer of items from one site (SiteCode1, out) to another (SiteCode2, in).
 */
@Entity
@Table(name = "transfersummary")
public class Transfersummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 45)
    private String transferNo;
    @Column(name = "TransferDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date transferDate;
    /**
     * siteCode1 is the source site (reported as "From Site" by getSaveError) and siteCode2 the
     * destination ("To Site"); both reference the same SiteCode column of Site.
     */
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode1;
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode2;
    @Column(name = "Remarks")
    private String remarks;
    /**
     * Has no setter: it is set in the constructor from LoginInfo.getUser(), or by JPA when a row
     * is loaded.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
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
    /**
     * Cascade ALL makes persist, merge and remove of the header apply to each line in this list;
     * the foreign key itself comes from each Transfer's own transferNo field.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "transferNo")
    private List<Transfer> transferList;

    public Transfersummary() {
        // JPA also uses this constructor when loading, so LoginInfo.getUser() and new Date() run
        // then too, and the stored PreparedBy and TransferDate values replace them afterwards.
        create();
        preparedBy = LoginInfo.getUser();
        transferDate = new Date();
        transferList = new ArrayList<>();
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    @Override
    public int hashCode() {
        // Hash and equality depend only on transferNo, so changing the number of a header already
        // held in a HashSet or used as a HashMap key makes it unfindable there.
        return transferNo != null ? transferNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        // Two headers whose numbers are both null are equal only when they are the same instance.
        return this == other || (transferNo != null && transferNo.equals(other.transferNo));
    }

    @Override
    public String toString() {
        // Returns null until a transfer number is set.
        return transferNo;
    }

    @Override
    public Object getPrimarykey() {
        return transferNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in a fixed order and only the first failure is reported; for example, with
        // both sites empty the message names "From Site" alone.
        if (transferDate == null) {
            return msgValueRequired("Transfer Date");
        } else if (siteCode1 == null) {
            return msgValueRequired("From Site");
        } else if (siteCode2 == null) {
            return msgValueRequired("To Site");
        } else if (transferList.isEmpty()) {
            return "Record must have at least one detail.";
        }
        return msgNoError();
    }
}
