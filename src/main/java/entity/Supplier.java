package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Supplier entity class
 */
@Entity
@Table(name = "supplier")
@NamedQueries(@NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s"))
public class Supplier extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key holds up to 15 characters and is not generated; getSaveError does not check it, so
     * it must be set some other way before the row is saved.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 15)
    private String supplierCode;
    /**
     * The column lengths here (100, 255 and 45) are the mapped limits; the setters below do not
     * check length.
     */
    @Column(name = "SupplierName", length = 100)
    private String supplierName;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "ContactPerson", length = 45)
    private String contactPerson;
    @Column(name = "PhoneNo", length = 45)
    private String phoneNo;
    @Column(name = "CellNo", length = 45)
    private String cellNo;
    @Column(name = "Email", length = 100)
    private String email;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    /**
     * As a primitive char this is never null; new suppliers from the no-argument constructor get
     * 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
     * Calls the inherited create() and then sets status 'A'; the one-argument constructor does
     * neither, for building a reference to an existing code.
     */
    public Supplier() {
        create();
        this.status = 'A';
    }

    public Supplier(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        // Fired after the assignment, so listeners see the new code; because the code is the key,
        // hashCode changes too.
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        String oldPhoneNo = this.phoneNo;
        this.phoneNo = phoneNo;
        changeSupport.firePropertyChange("phoneNo", oldPhoneNo, phoneNo);
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        String oldCellNo = this.cellNo;
        this.cellNo = cellNo;
        changeSupport.firePropertyChange("cellNo", oldCellNo, cellNo);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // For a new supplier, the first change reports 'A' as the old value.
        changeSupport.firePropertyChange("status", oldStatus, status);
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
        // The audit setters override BaseEntity accessors and fire events in the same way as the
        // data setters.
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the code feeds the hash, so a null code gives 0; a supplier stored in a hash set
        // must not have its code changed while it is there.
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        // Returns false when exactly one code is null or when both are set and differ; two
        // suppliers whose codes are both null compare equal.
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, so suppliers appear by name where toString is used, and as null when
        // no name is set.
        return supplierName;
    }

    @Override
    public Object getPrimarykey() {
        return supplierCode;
    }

    @Override
    public String getSaveError() {
        // trim() makes a name of only spaces count as blank, so "   " gives the Name message; any
        // other non-null name returns msgNoError().
        if (supplierName == null || supplierName.trim().isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
