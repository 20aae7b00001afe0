/*
 * Maps a row of the series table to a JPA entity keyed by a series code, holding a description, a
 * length, the last value issued (lastSeries), audit fields and the item groups that point at it.
 * The setters for the code, description, length, last value and the two ID fields report the old
 * and new value through the inherited changeSupport. The date setters and the item group list
 * setter only assign their field. The only constructor takes no arguments and runs the inherited
 * create(), and getSaveError checks the fields in a fixed order and returns the first failure
 * message.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "series")
@NamedQueries({
    @NamedQuery(name = "Series.findAll", query = "SELECT s FROM Series s")})
public class Series extends BaseEntity implements Serializable {
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // This list is the inverse side of the seriesCode field on Itemgroup, so the foreign key is
    // stored with each item group. Only REFRESH cascades, so persisting or removing a Series does
    // not persist or remove its item groups.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "seriesCode")
    private List<Itemgroup> itemgroupList;
    @Basic(optional = false)
    @Column(name = "SeriesLength", nullable = false)
    private int seriesLength;
    @Basic(optional = false)
    @Column(name = "SeriesDesc", nullable = false, length = 45)
    private String seriesDesc;
    // lastSeries is a long, so the counter can go past the int range; getSaveError rejects any
    // value below zero.
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private long lastSeries;
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 15)
    private String seriesCode;
    
    @Basic(optional = false)
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    public Series() {
        super();
        create();
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }
    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
    }
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // Equality uses the series code alone, exact and case-sensitive; two Series objects with
        // null codes compare equal.
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Unlike Salesman and Shipper, the display text here is the code rather than a name or
        // description.
        return seriesCode;
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    public long getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(long lastSeries) {
        long oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }
    @Override
    public Object getPrimarykey() {
        return this.seriesCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure wins. For example, code "INV", description
        // "Invoice", lastSeries -1 and length 6 stops at the negative check and returns the Last
        // Series message. With lastSeries 0 and length 0, it returns the Length message instead.
        if(this.seriesCode==null || this.seriesCode.isEmpty()) return msgValueRequired("Code");
        if(this.seriesDesc==null || this.seriesDesc.isEmpty()) return msgValueRequired("Description");
        if(this.lastSeries<0) return msgValueCannotBeNegative("Last Series");
        // Only a length of exactly zero is rejected here, so a negative length reaches
        // msgNoError().
        if(this.seriesLength==0) return msgValueCannotBeZero("Length");
        return msgNoError();
    }
     public List<Itemgroup> getItemgroupList() {
        return itemgroupList;
    }

    // Assigns the list as given and fires no change event, unlike the scalar setters.
    public void setItemgroupList(List<Itemgroup> itemgroupList) {
        this.itemgroupList = itemgroupList;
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
         this.updatedDate = updatedDate;
    }
}
