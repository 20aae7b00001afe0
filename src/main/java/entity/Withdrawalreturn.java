/*
 * Maps a return header to the withdrawalreturn table: a caller-supplied return number as key, the
 * site, customer and preparing user as many-to-one links, a one-character status, audit columns,
 * and the list of Withdrawalreturndetail lines that cascade with it. A new instance starts with
 * status 'N', the current date, the user LoginInfo returns as preparer and an empty line list. The
 * header-field setters fire property changes through the changeSupport field inherited from
 * BaseEntity, so listeners registered there see each edit. getSaveError is the gate a form checks
 * before persisting, and identity, hashing and the primary key all rest on the return number
 * alone.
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
 * Customer return against delivered lines; counts in stock once approved (Status 'A').
 */
@Entity
@Table(name = "withdrawalreturn")
public class Withdrawalreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key is assigned by the caller, not generated; hashCode, equals, toString and
     * getPrimarykey all read this field.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;
    @Column(name = "ReturnDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @Column(name = "Remarks")
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    /**
     * Primitive char, so it can never be null; the constructor presets 'N', and setStatus reports
     * the old and new values boxed as Character.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    /**
     * Audit columns behind the overridden BaseEntity accessors below; unlike the header setters,
     * their setters fire no property change.
     */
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
     * Inverse side of the link: Withdrawalreturndetail.returnNo writes the ReturnNo column, so a
     * line added to this list must also point back here through its setReturnNo, or it is stored
     * without a header; CascadeType.ALL persists, merges and removes the lines along with the
     * header.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;

    /**
     * create() runs before the defaults are set; preparedBy has no setter, so the preparer fixed
     * here stays. When JPA loads a row it also runs this constructor, then overwrites the mapped
     * fields with the stored values.
     */
    public Withdrawalreturn() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        returnDate = new Date();
        // Starts empty so getSaveError's isEmpty test works on a record that has no lines yet.
        withdrawalreturndetailList = new ArrayList<>();
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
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

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    /**
     * Returns the live list itself, so callers add and remove lines directly on it.
     */
    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    @Override
    public int hashCode() {
        // An unnumbered header hashes to 0, in line with equals, where it is equal only to itself.
        return returnNo != null ? returnNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        return this == other || (returnNo != null && returnNo.equals(other.returnNo));
    }

    @Override
    public String toString() {
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: a record with neither
     * site nor customer yields the Site message. BaseForm.performSave compares the result with
     * msgNoError() to decide whether to persist.
     */
    @Override
    public String getSaveError() {
        if (returnDate == null) {
            return msgValueRequired("Return Date");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (withdrawalreturndetailList.isEmpty()) {
            return "Record must have at least one detail.";
        }
        return msgNoError();
    }
}
