/*
 * Entity for one detail line of a withdrawal, holding the item, quantity, price, five percentage
 * factors, a direct add-on and the paid part of the amount. Changing quantity, price, any
 * percentage or direct1 fires that property's event and then calls recomputeAmount.
 * recomputeAmount sets amount through setAmount, so amount and balance events follow;
 * setPaidAmount fires a balance event as well. The line links to its Withdrawalsummary header, a
 * detail site, a Memo, a Receiving row and any return details that point back at it. Identity
 * rests on the generated id.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
 * Withdrawal (DR / IS / ADJ) detail line entity class
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database identity column assigns this on insert, so it is null on a new line until the
    // row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Integer withdrawalID;
    // Owning side of the link to the header: the WithdrawalNo column is written from this field.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Column(name = "Seq")
    private Integer seq;
    // Boxed, so a null quantity or price is allowed; recomputeAmount then sets amount to 0.
    @Column(name = "ReleasedQuantity")
    private Double releasedQuantity;
    @Column(name = "Price")
    private Double price;
    // Held as fractions: the formula multiplies by (1 + value), so 0.1 raises the price by 10% and
    // -0.05 lowers it by 5%.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private double percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private double percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private double percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private double percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private double percentage5;
    // Added to the adjusted unit price before the quantity is applied, so it counts once per unit.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Normally derived by recomputeAmount; a value set directly through setAmount stays only until
    // the next change to quantity, price, a percentage or direct1.
    @Column(name = "Amount")
    private Double amount;
    // Primitive and non-null; getBalance subtracts it from amount.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCodeDetail;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;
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
    // Inverse side with no cascade: each Withdrawalreturndetail's withdrawalID field holds the
    // link, and saving this line does not save the entries in this list.
    @OneToMany(mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;

    // The annotations sit on fields, so when loading, JPA fills the fields directly after this
    // constructor runs. No setters run, no events fire, and the stored Amount is kept rather than
    // recomputed.
    public Withdrawal() {
        create();
        percentage1 = 0;
        percentage2 = 0;
        percentage3 = 0;
        percentage4 = 0;
        percentage5 = 0;
        direct1 = 0;
        paidAmount = 0;
        withdrawalreturndetailList = new ArrayList<>();
    }

    // Skips create() and leaves withdrawalreturndetailList null, unlike the no-arg constructor.
    public Withdrawal(Integer withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    public Integer getWithdrawalID() {
        return withdrawalID;
    }

    // Changing the id changes equals and hashCode, so a line already held in a hash-based
    // collection stops being found there.
    public void setWithdrawalID(Integer withdrawalID) {
        Integer oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        // Runs after the quantity event, so listeners see quantity, then amount, then balance.
        recomputeAmount();
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    public double getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(double percentage1) {
        double oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public double getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(double percentage2) {
        double oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public double getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(double percentage3) {
        double oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public double getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(double percentage4) {
        double oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public double getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(double percentage5) {
        double oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public double getDirect1() {
        return direct1;
    }

    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        // The old balance is read before amount is replaced; read afterwards, the balance event
        // would carry equal old and new values.
        double oldBalance = getBalance();
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        // As in setAmount, the balance is captured first so its event reports the real change; for
        // example, amount 230 with paid going from 50 to 80 moves the balance from 180 to 150.
        double oldBalance = getBalance();
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    /**
     * Unpaid part of the line: amount - paidAmount (a null amount counts as 0).
     */
    public double getBalance() {
        // Example: amount 230 with paidAmount 50 gives 180; a null amount with 50 paid gives -50.
        return (amount != null ? amount : 0d) - paidAmount;
    }

    /**
     * amount = ((price x (1+%1)(1+%2)(1+%3)(1+%4)(1+%5)) + direct1) x releasedQuantity,
     * the formula of Withdrawalsummary.getOriginalAmount(). A null price or
     * quantity gives 0.
     */
    public void recomputeAmount() {
        // Both null checks are needed because unboxing a null Double in the formula would throw
        // NullPointerException.
        if (price == null || releasedQuantity == null) {
            setAmount(0d);
        } else {
            // Worked example: price 100, percentage1 0.1, the others 0, direct1 5 and quantity 2
            // give (100 x 1.1 + 5) x 2 = 230. The factors multiply, so percentage1 and percentage2
            // of 0.1 each give 1.21, not 1.2.
            setAmount(((price * (1 + percentage1) * (1 + percentage2) * (1 + percentage3) * (1 + percentage4) * (1 + percentage5)) + direct1) * releasedQuantity);
        }
    }

    public Site getSiteCodeDetail() {
        return siteCodeDetail;
    }

    public void setSiteCodeDetail(Site siteCodeDetail) {
        Site oldSiteCodeDetail = this.siteCodeDetail;
        this.siteCodeDetail = siteCodeDetail;
        changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail, siteCodeDetail);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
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

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // All unsaved lines hash to 0, and the hash changes once the id is assigned, so a line put
        // in a HashSet before saving is not found there afterwards.
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The identity check must come first; without it, the null-id rule below would make an
        // unsaved line unequal to itself.
        if (this == object) {
            return true;
        }
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        // New lines have no generated id yet: they are equal only to themselves,
        // so that removing one unsaved line from a list does not remove another.
        if (this.withdrawalID == null || other.withdrawalID == null) {
            return false;
        }
        return this.withdrawalID.equals(other.withdrawalID);
    }

    @Override
    public String toString() {
        // Prints only the id, which shows as null for an unsaved line.
        return "entity.Withdrawal[withdrawalID=" + withdrawalID + "]";
    }

    @Override
    public Object getPrimarykey() {
        // Null until the database assigns the id.
        return withdrawalID;
    }

    @Override
    public String getSaveError() {
        // Only the item is required; a line without price or quantity passes, with amount 0 if
        // recomputeAmount has run, or null if it never did.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
