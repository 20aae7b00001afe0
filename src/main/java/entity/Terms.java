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
 * Terms entity class
 */
@Entity
@Table(name = "terms")
@NamedQueries(@NamedQuery(name = "Terms.findAll", query = "SELECT t FROM Terms t"))
public class Terms extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key holds up to 15 characters and is supplied by the caller; getSaveError rejects it
     * when it is null or blank.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "TermCode", nullable = false, length = 15)
    private String termCode;
    @Column(name = "TermDesc", length = 45)
    private String termDesc;
    /**
     * A boxed Integer, so the value can be null and code doing arithmetic on it must handle null;
     * no default is set here.
     */
    @Column(name = "NumberOfDays")
    private Integer numberOfDays;
    @Column(name = "ReferenceDate")
    private char referenceDate;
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
     * Calls the inherited create() first, then sets the two char defaults that a new term starts
     * with.
     */
    public Terms() {
        create();
        this.status = 'A';
        this.referenceDate = 'D';
    }

    public Terms(String termCode) {
        this.termCode = termCode;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        String oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getTermDesc() {
        return termDesc;
    }

    public void setTermDesc(String termDesc) {
        String oldTermDesc = this.termDesc;
        this.termDesc = termDesc;
        changeSupport.firePropertyChange("termDesc", oldTermDesc, termDesc);
    }

    public Integer getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(Integer numberOfDays) {
        Integer oldNumberOfDays = this.numberOfDays;
        this.numberOfDays = numberOfDays;
        // Old and new values may be null here, and the event carries them as they are.
        changeSupport.firePropertyChange("numberOfDays", oldNumberOfDays, numberOfDays);
    }

    public char getReferenceDate() {
        return referenceDate;
    }

    public void setReferenceDate(char referenceDate) {
        char oldReferenceDate = this.referenceDate;
        this.referenceDate = referenceDate;
        changeSupport.firePropertyChange("referenceDate", oldReferenceDate, referenceDate);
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
        // Only the code feeds the hash, so a null code hashes to 0.
        hash += (termCode != null ? termCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Terms)) {
            return false;
        }
        Terms other = (Terms) object;
        // Returns false when exactly one code is null or when both are set and differ; two terms
        // whose codes are both null compare equal.
        if ((this.termCode == null && other.termCode != null) || (this.termCode != null && !this.termCode.equals(other.termCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description, not the code, so two unequal terms with the same description look
        // identical wherever toString is used.
        return termDesc;
    }

    @Override
    public Object getPrimarykey() {
        return termCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and return at the first failure: code "N30" with description "  "
        // gives the Description message, and a blank code is reported even when the description is
        // blank too. numberOfDays and referenceDate are not checked here.
        if (termCode == null || termCode.trim().isEmpty()) {
            return msgValueRequired("Code");
        } else if (termDesc == null || termDesc.trim().isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
