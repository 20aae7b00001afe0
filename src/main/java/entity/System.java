package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Single row holding the database version (MainMDI.checkVer).
 *
 * Note: inside package entity this class shadows java.lang.System; write
 * java.lang.System in full if it is ever needed here.
 */
@Entity
@Table(name = "system")
public class System implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key is a Boolean, so the table can hold at most two rows keyed this way.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Boolean systemID;
    @Column(name = "Version", length = 10)
    private String version;

    /**
     * Plain entity without BaseEntity: no create(), no defaults, no change events from the
     * setters.
     */
    public System() {
    }

    public System(Boolean systemID) {
        this.systemID = systemID;
    }

    public Boolean getSystemID() {
        return systemID;
    }

    public void setSystemID(Boolean systemID) {
        this.systemID = systemID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Boolean.hashCode gives fixed values for true and false, and null gives 0.
        hash += (systemID != null ? systemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        if ((this.systemID == null && other.systemID != null) || (this.systemID != null && !this.systemID.equals(other.systemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For example, a row keyed true prints "entity.System[systemID=true]".
        return "entity.System[systemID=" + systemID + "]";
    }
}
