/*
 * Persists a memo header that groups Withdrawal rows and reports their combined amount. The
 * constructor stamps the current date, runs the inherited create() and fills preparedBy from the
 * logged-in user when LoginInfo has one. Most setters store and announce old and new values
 * through changeSupport; setWithdrawalList only stores. getTotalAmount reads the withdrawal list,
 * and getSaveError applies no checks, so any memo passes validation here.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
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

@Entity
@Table(name = "memo")
@NamedQueries({
// Memo.findAll loads every memo row with no filter or ordering.
@NamedQuery(name = "Memo.findAll", query = "SELECT m FROM Memo m")})
public class Memo extends BaseEntity implements Serializable {
  
    private static final long serialVersionUID = 1L;
    // The primary key, at most 20 characters, and the only field used by equals, hashCode and
    // toString.
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 20)
    private String memoNo;
    // The DATE mapping stores only the calendar day, so the time part set in the constructor is
    // dropped on save.
    @Basic(optional = false)
    @Column(name = "MemoDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date memoDate;
    @Column(name = "Remarks")
    private String remarks;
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
    // Site, customer and preparer are all optional references and may stay null.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    // Persisting, merging or refreshing a memo carries the same operation to its withdrawals, but
    // removal is not cascaded. The list is the inverse side of Withdrawal.memoNo, so each
    // withdrawal must reference this memo itself for the link to be stored.
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH},mappedBy="memoNo")
    private List<Withdrawal> withdrawalList;
    @Column(name="CounterNo") 
    private String counterNo;

    
    // memoDate is assigned before create() runs. When no user is logged in, preparedBy stays null.
    public Memo() {
        memoDate = new Date();
        create();
        if (LoginInfo.getUser()!=null) {
          preparedBy=LoginInfo.getUser();
        }
    }


    public String getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(String memoNo) {
        String oldMemoNo=this.memoNo;
    	this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Date getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(Date memoDate) {
        Date oldMemoDate=this.memoDate;
    	this.memoDate = memoDate;
        changeSupport.firePropertyChange("memoDate", oldMemoDate, memoDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks=this.remarks;
    	this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode=this.siteCode;
    	this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode=this.customerCode;
    	this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy=this.preparedBy;
    	this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo=this.counterNo;
    	this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }
    
    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID=this.createdID;
    	this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate=this.createdDate;
    	this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID=this.updatedID;
    	this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate=this.updatedDate;
    	this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }
    @Override
    public int hashCode() {
        int hash = 0;
        // A null memo number hashes to 0, matching equals, which treats two null numbers as equal.
        hash += (memoNo != null ? memoNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        if ((this.memoNo == null && other.memoNo != null) || (this.memoNo != null && !this.memoNo.equals(other.memoNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null until a memo number is assigned.
        return memoNo;
    }

    @Override
    public Object getPrimarykey() {
      return memoNo;
    }

    @Override
    public String getSaveError() {
      // No field is checked, so a memo with a null number or date is not rejected at this level.
      return msgNoError();
    }
    // Sums every withdrawal amount and returns the absolute value of the total, and 0 when the
    // list is null or empty. Signs offset before the absolute value is taken. Example: -40 and -10
    // give 50, while 30 and -50 give 20.
    public double getTotalAmount(){
        double amount=0; 
   
        for(int i=0; withdrawalList != null && i<withdrawalList.size(); i++){
            amount=amount +withdrawalList.get(i).getAmount();
        }        
            
        return Math.abs(amount);
    }
}
