/*
 * Maps a row of the site table to a JPA entity keyed by a site code, holding the site and company
 * names, two address lines, a telephone number, an optional area link, two optional copy counts, a
 * one-character status and audit fields. Every setter assigns its field and then reports the old
 * and new value through the changeSupport inherited from BaseEntity, under the field's property
 * name. The no-argument constructor runs the inherited create() and sets status 'A', while the
 * other two only fill the fields they are given. getSaveError requires a two-character code and a
 * site name before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "site")
@NamedQueries({
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The column allows 15 characters, but getSaveError accepts only codes of exactly two, so the
    // validation is the tighter limit.
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 15)
    private String siteCode;
    @Basic(optional = false)
    @Column(name = "SiteName", nullable = false, length = 45)
    private String siteName;
    // Many sites can share one Area, and the AreaCode column holds that Area's key. The join is
    // nullable and getSaveError does not check it, so a site can have no area.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    // Company name, both address lines and the telephone number are NOT NULL columns, but
    // getSaveError does not check any of them.
    @Basic(optional = false)
    @Column(name = "CompanyName", nullable = false, length = 45)
    private String companyName;
    @Basic(optional = false)
    @Column(name = "Address1", nullable = false, length = 45)
    private String address1;
    @Basic(optional = false)
    @Column(name = "Address2", nullable = false, length = 45)
    private String address2;
    @Basic(optional = false)
    @Column(name = "TelephoneNo", nullable = false, length = 45)
    private String telephoneNo;
    // The copy counts are boxed Short values so they can be null, matching their nullable columns;
    // code that unboxes them needs a null check.
    @Column(name = "CounterCopy")
    private Short counterCopy;
    @Column(name = "ReturnCopy")
    private Short returnCopy;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Site() {
        super();
        create();
        status='A';
    }

    public Site(String siteCode) {
        this.siteCode = siteCode;
    }

    // Sets the NOT NULL code, name, status and audit fields; company name, addresses and telephone
    // stay null until set.
    public Site(String siteCode, String siteName, char status, String createdID, Date createdDate) {
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    // The change event carries the Area objects themselves rather than their codes.
    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        String oldAddress1 = this.address1;
        this.address1 = address1;
        changeSupport.firePropertyChange("address1", oldAddress1, address1);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
    }

    public Short getCounterCopy() {
        return counterCopy;
    }

    public void setCounterCopy(Short counterCopy) {
        Short oldCounterCopy = this.counterCopy;
        this.counterCopy = counterCopy;
        changeSupport.firePropertyChange("counterCopy", oldCounterCopy, counterCopy);
    }

    public Short getReturnCopy() {
        return returnCopy;
    }

    public void setReturnCopy(Short returnCopy) {
        Short oldReturnCopy = this.returnCopy;
        this.returnCopy = returnCopy;
        changeSupport.firePropertyChange("returnCopy", oldReturnCopy, returnCopy);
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
        // Hashes by code only, which agrees with equals; a null code gives 0.
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // Compares only the code, exactly and with case; two sites with null codes compare equal.
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Displays the site name, which is null for a site built with the code-only constructor.
        return siteName;
    }

    @Override
    public Object getPrimarykey() {
         return this.siteCode;
    }
    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is returned. A null or empty code gives the
        // Site Code message. "A" or "ABC" fails the length check with the "two" wording, and "MN"
        // moves on to the name check.
        if (this.siteCode == null || this.siteCode.isEmpty()) return msgValueRequired("Site Code");
        if (this.siteCode != null && this.siteCode.length() != 2) return msgStringMustBeExactly("Code", "two");
        // An empty site name is rejected as well as a null one, whereas Salesman and Shipper test
        // names only for null.
        if (this.siteName == null || this.siteName.isEmpty()) return msgValueRequired("Site Name");
        return msgNoError();
    }
}
