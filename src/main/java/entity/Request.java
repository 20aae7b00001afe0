/*
 * Maps the request table to a JPA entity that holds only its generated RequestID, with equality,
 * hashing and toString built on that key. Unlike the other entities here it does not extend
 * BaseEntity, and its setter fires no event.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Transfer request line (used as the entity class of lookup/RequestDialog).
 */
@Entity
@Table(name = "request")
public class Request implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY generation the database assigns the value on insert, so requestID is null for
     * a new instance until it is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Integer requestID;

    public Request() {
    }

    public Integer getRequestID() {
        return requestID;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes to 0 while the ID is null, so the hash changes once the database assigns an ID.
        hash += (requestID != null ? requestID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        if ((this.requestID == null && other.requestID != null) || (this.requestID != null && !this.requestID.equals(other.requestID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints, for example, "entity.Request[requestID=7]", or "requestID=null" before the
        // insert.
        return "entity.Request[requestID=" + requestID + "]";
    }
}
