/*
 * Maps one row of the receivingsummary table to a JPA entity that heads a list of Receiving lines,
 * each of which points back through its own receivingNo attribute. The no-argument constructor
 * fills defaults for a new document. The one-argument constructor sets only the key. Every setter
 * except setReceivingList stores the value and then passes the old and new values to the inherited
 * changeSupport under the property name. equals, hashCode and getPrimarykey all rest on
 * receivingNo, and getSaveError checks the supplier before handing the line list to the inherited
 * list check.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Receiving (RR / ADJ) header entity class
 */
@Entity
@Table(name = "receivingsummary")
@NamedQueries({
    // The findAll query loads every header with no filter or ordering.
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is a caller-supplied string of up to 45 characters and is not generated here, so it
    // must be set before the row is saved.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Each ManyToOne joins on the referenced table's code column, so these fields hold whole
    // entities and their setters take entities rather than code strings.
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "ShipperCode", referencedColumnName = "ShipperCode")
    @ManyToOne
    private Shipper shipperCode;
    // The prepared, approved and verified links all join on UserCode; approvedBy and verifiedBy
    // each have their own date column, which is set separately.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @JoinColumn(name = "VerifiedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User verifiedBy;
    @Column(name = "VerifiedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date verifiedDate;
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
    // The Receiving side owns this link, so a line must carry its own receivingNo for the link to
    // be stored. Persist, merge and refresh cascade to the lines but removal does not, so deleting
    // a header through JPA does not delete its lines.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receiving> receivingList;

    // Calls the inherited create() first, then sets status 'N', the document date to now,
    // preparedBy to whatever LoginInfo.getUser() returns, and an empty list so lines can be added
    // at once.
    public Receivingsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        receivingList = new ArrayList<>();
    }

    public Receivingsummary(String receivingNo) {
        this.receivingNo = receivingNo;
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        // The event fires after the assignment, so a listener that reads the bean sees the new
        // key; changing the key also changes hashCode.
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public char getStatus() {
        return status;
    }

    // For a header from the no-argument constructor, the first call here reports 'N' as the old
    // value.
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Shipper getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(Shipper shipperCode) {
        Shipper oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    // preparedBy starts as the value from LoginInfo.getUser(), so the first event from this setter
    // carries that value as its old value.
    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public User getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(User verifiedBy) {
        User oldVerifiedBy = this.verifiedBy;
        this.verifiedBy = verifiedBy;
        changeSupport.firePropertyChange("verifiedBy", oldVerifiedBy, verifiedBy);
    }

    public Date getVerifiedDate() {
        return verifiedDate;
    }

    public void setVerifiedDate(Date verifiedDate) {
        Date oldVerifiedDate = this.verifiedDate;
        this.verifiedDate = verifiedDate;
        changeSupport.firePropertyChange("verifiedDate", oldVerifiedDate, verifiedDate);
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

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Unlike the other setters this one fires no property-change event, and it keeps the given
    // list object itself rather than a copy.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Returns 0 when the list is null, as after the one-argument constructor, instead of throwing;
    // otherwise it returns the line count, for example 3 after three lines are added.
    public int getNumberOfItems() {
        if (receivingList != null) {
            return receivingList.size();
        }
        return 0;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only receivingNo feeds the hash, so a null key hashes to 0, and a header whose key
        // changes while it sits in a hash set or map is left in the wrong bucket.
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // Returns false when exactly one key is null or when both are set and differ; two headers
        // whose keys are both null pass and compare equal.
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the bare key, so the result is null for a new header until setReceivingNo is
        // called.
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    @Override
    public String getSaveError() {
        // The supplier is checked first, so a header with no supplier returns that message without
        // its lines being checked; otherwise the result is whatever the inherited getSaveError
        // gives for receivingList.
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return getSaveError(receivingList);
    }
}
