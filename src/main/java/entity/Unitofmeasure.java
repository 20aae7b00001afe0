/*
 * Master-data entity for a unit of measure, keyed by a short code, with a required description and
 * a one-character status. New instances start with status 'A'. Every setter, the audit ones
 * included, fires a property-change event under the field's name with the old and new values.
 * Identity follows the code alone, the display text is the description, and getSaveError reports
 * the first missing required value.
 */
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
 * Unit of measure entity class
 */
@Entity
@Table(name = "unitofmeasure")
@NamedQueries(@NamedQuery(name = "Unitofmeasure.findAll", query = "SELECT u FROM Unitofmeasure u"))
public class Unitofmeasure extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureCode", nullable = false, length = 15)
    private String unitOfMeasureCode;
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureDesc", nullable = false, length = 45)
    private String unitOfMeasureDesc;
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
     * This is the only constructor, used both for new units and by JPA when loading, so on load
     * the stored Status replaces 'A'.
     */
    public Unitofmeasure() {
        create();
        this.status = 'A';
    }

    public String getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(String unitOfMeasureCode) {
        String oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    public String getUnitOfMeasureDesc() {
        return unitOfMeasureDesc;
    }

    public void setUnitOfMeasureDesc(String unitOfMeasureDesc) {
        String oldUnitOfMeasureDesc = this.unitOfMeasureDesc;
        this.unitOfMeasureDesc = unitOfMeasureDesc;
        changeSupport.firePropertyChange("unitOfMeasureDesc", oldUnitOfMeasureDesc, unitOfMeasureDesc);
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
        // Audit setters fire events here as well, unlike Transfersummary, whose audit setters only
        // assign.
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Mirrors equals: an instance with no code hashes to 0, and equal codes give equal hashes.
        hash += (unitOfMeasureCode != null ? unitOfMeasureCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Unitofmeasure)) {
            return false;
        }
        Unitofmeasure other = (Unitofmeasure) object;
        // Trace: both codes null, so neither clause holds and the instances count as equal; code
        // "X" against a null code, so the second clause holds and they are not equal.
        if ((this.unitOfMeasureCode == null && other.unitOfMeasureCode != null) || (this.unitOfMeasureCode != null && !this.unitOfMeasureCode.equals(other.unitOfMeasureCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description rather than the code, so two units with the same description print
        // alike; returns null before a description is set.
        return unitOfMeasureDesc;
    }

    @Override
    public Object getPrimarykey() {
        return this.unitOfMeasureCode;
    }

    @Override
    public String getSaveError() {
        // One of the three branches below always reassigns result, so this empty string is never
        // returned. The checks use isEmpty without trim, so a code of one space passes here,
        // whereas User and Usergroup trim first.
        String result = "";

        // Check fields
        if (unitOfMeasureCode == null || unitOfMeasureCode.isEmpty()) {
            result = msgValueRequired("Code");
        } else if (unitOfMeasureDesc == null || unitOfMeasureDesc.isEmpty()) {
            result = msgValueRequired("Description");
        } else {
            result = msgNoError();
        }

        return result;
    }
}
