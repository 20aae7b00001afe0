/*
 * Maps a header row of the withdrawalsummary table to a JPA entity that owns detail lines
 * (Withdrawal) and payments (Payment), and links to site, customer, salesman, terms, users and
 * discount items. Most setters store the new value and then report old and new through the
 * inherited changeSupport, so bound views can refresh. Amounts are computed from the details:
 * totals, balance and gross amount are summed on demand. getSaveError validates the header and
 * also rewrites the discount lines through recomputeDiscount. reassignPayments spreads the payment
 * total plus the header discount over the details in list order.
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
import javax.swing.JOptionPane;

/**
 * The entity's table name and its findAll named query are declared here. The entity inherits
 * create, changeSupport and the message helpers from BaseEntity.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {
    // The serialVersionUID is fixed so that serialized copies stay compatible while the class
    // shape is unchanged.
    private static final long serialVersionUID = 1L;
    // withdrawalNo is the primary key, and it alone drives equals, hashCode, toString and
    // getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false)
    private String withdrawalNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @Column(name = "Discount")
    private float discount;
    @Basic(optional = false)
    @Column(name = "EWT", nullable = false)
    private boolean ewt;
    @Column(name = "StatementNo")
    private String statementNo;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "Installer")
    private String installer;
    @Column(name = "StatementDate")
    @Temporal(TemporalType.DATE)
    private Date statementDate;
    @Column(name = "CounterNo")
    private String counterNo;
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
    // Details are persisted, merged and refreshed together with this header, but removal is not
    // cascaded. The owning side of the link is the withdrawalNo field on Withdrawal.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")    
    private List<Withdrawal> withdrawalList;    
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    // discountCode1 and discountCode2 hold the items of the first two qualifying discount details,
    // reassigned on every getSaveError call.
    @JoinColumn(name = "DiscountCode1", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item discountCode1;
    @JoinColumn(name = "DiscountCode2", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item discountCode2;
    // Payments cascade every operation, so removing this header also removes its payments.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")    
    private List<Payment> paymentList;
    @JoinColumn(name = "VerifiedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User verifiedBy;
    @Column(name = "VerifiedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date verifiedDate;

    // Builds a fresh record for data entry. It calls the inherited create first, then sets status
    // 'N', the logged-in user as preparer, today as document date, no EWT, zero discount and an
    // empty detail list.
    public Withdrawalsummary() {
        create();
        status='N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        ewt=false;
        discount=0;
        withdrawalList = new ArrayList<>();
    }

    // Sets only the key, so withdrawalList stays null. getNumberOfItems and getTotalAmount check
    // for that; the other loops over the details do not.
    public Withdrawalsummary(String withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }

    // The Character argument is unboxed into the char field, so passing null throws a
    // NullPointerException.
    public Withdrawalsummary(String withdrawalNo, Date documentDate, Character status, String createdID, Date createdDate) {
        this.withdrawalNo = withdrawalNo;
        this.documentDate = documentDate;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getVerifiedDate() {
        return verifiedDate;
    }

    public void setVerifiedDate(Date verifiedDate) {
        Date oldVerifiedDate = this.verifiedDate;
        this.verifiedDate = verifiedDate;
        changeSupport.firePropertyChange("verifiedDate", oldVerifiedDate, verifiedDate);
    }

    public User getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(User verifiedBy) {
        User oldVerifiedBy = this.verifiedBy;
        this.verifiedBy = verifiedBy;
        changeSupport.firePropertyChange("verifiedBy", oldVerifiedBy, verifiedBy);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public float getDiscount() {
        return discount;
    }

    // The balance is read both before and after the change, so that a second "balance" event
    // carries both values alongside the "discount" event.
    public void setDiscount(float discount) {
        double oldBalance = getBalance();
        float  oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public boolean isEwt() {
        return ewt;
    }

    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        changeSupport.firePropertyChange("ewt", oldEwt, ewt);
        // Each detail recomputes its amount after the flag is stored, so any detail that reads it
        // sees the new value. This loop needs a non-null withdrawalList.
        for (int i = 0; i < withdrawalList.size(); i++){
            withdrawalList.get(i).recomputeAmount();
        }        
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        String oldStatementNo= this.statementNo;
        this.statementNo = statementNo;
        changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);        
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks= this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);               
    }

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        String oldInstaller= this.installer;
        this.installer = installer;
        changeSupport.firePropertyChange("installer", oldInstaller, installer);               
    }

    public Date getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(Date statementDate) {
        Date oldStatementDate = this.statementDate;
        this.statementDate = statementDate;
        changeSupport.firePropertyChange("statementDate", oldStatementDate, statementDate);        
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo= this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);        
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Replaces the list without firing a change event.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }
        
    // Returns 0 when the list is null rather than failing.
    public int getNumberOfItems(){
        if (withdrawalList != null){
            return withdrawalList.size();
        }
        return 0;
    }    
    
    // Details whose amount is null are skipped. For example, amounts 100, null and 50.5 give
    // 150.5. A null list gives 0.0.
    public Double getTotalAmount(){
        Double totalAmount = 0.0;
        if (withdrawalList != null){
            for (int i = 0; i < withdrawalList.size(); i++){
                if (withdrawalList.get(i).getAmount() != null){
                    totalAmount += withdrawalList.get(i).getAmount();
                }
            }
            return totalAmount;
        }
        return totalAmount;        
    }    

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {        
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Item getDiscountCode1() {
        return discountCode1;
    }

    public void setDiscountCode1(Item discountCode1) {
        Item oldDiscountCode1 = this.discountCode1;
        this.discountCode1 = discountCode1;
        changeSupport.firePropertyChange("discountCode1", oldDiscountCode1, discountCode1);
    }
    
    // Returns the first detail whose item equals discountCode1, or null when the code is unset or
    // no detail matches. Each detail's item code must be non-null for the comparison.
    public Withdrawal getDiscountID1(){
        if (discountCode1 != null){
            for(int i = 0; i < withdrawalList.size(); i++){
                if (withdrawalList.get(i).getItemCode().equals(discountCode1)){
                    return withdrawalList.get(i);
                }
            }
        }    
        return null;
    }

    public Item getDiscountCode2() {
        return discountCode2;
    }

    public void setDiscountCode2(Item discountCode2) {
        Item oldDiscountCode2 = this.discountCode2;
        this.discountCode2 = discountCode2;
        changeSupport.firePropertyChange("discountCode2", oldDiscountCode2, discountCode2);
    }

    // This works like getDiscountID1, but for discountCode2.
    public Withdrawal getDiscountID2(){        
        if (discountCode2 != null){
            for(int i = 0; i < withdrawalList.size(); i++){
                if (withdrawalList.get(i).getItemCode().equals(discountCode2)){
                    return withdrawalList.get(i);
                }
            }
        }
        return null;
    }

    // The hash uses only withdrawalNo, so changing the key while the object sits in a hash-based
    // collection leaves it in the wrong bucket.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    @Override
    public String getSaveError() {
        // The checks run in order, and the first one that fails returns its message. documentDate
        // is tested for null before it is compared with now. deliveryDate is reported under the
        // label "Invoice Date". approvedDate is optional, but it must not be in the future.
        if (documentDate == null)
            return msgValueRequired("DR Date");
        else if (documentNo == null)
            return msgValueRequired("Document number");
        else if (documentDate.after(new Date()))
            return msgValueCannotBeLater("DR Date","Today");        
        else if (deliveryDate == null)
            return msgValueRequired("Invoice Date");
        else if (approvedDate != null  && approvedDate.after(new Date())){            
            return msgValueCannotBeLater("Approved Date","Today");              
        }
        else if (typeCode == null)
            return msgValueRequired("Type");
        else if (typeCode.getTypeCode().equals("DR") && termCode == null)
            return msgValueRequired("Terms");
        // The detail list is validated by the inherited overload. Its result is compared as a
        // string below, so it must be non-null.
        String error = getSaveError(withdrawalList);
        // An "ADJ" record whose only problem is having no details is accepted. This only works
        // while the message text matches exactly.
        if (error.equals("Record must have at least one detail.") && typeCode.getTypeCode().equals("ADJ"))
            return msgNoError();
        // Both discount codes are cleared and then rebuilt from the current details. Stale codes
        // from earlier saves therefore never survive.
        setDiscountCode1(null);
        setDiscountCode2(null);
        for(int i = 0; i < withdrawalList.size(); i++){            
            // A detail qualifies when its item group is "DISCOUNT" and its conversion is positive.
            // The first match fills discountCode1. Every later match overwrites discountCode2, so
            // with three qualifying items the third one ends up in discountCode2.
            if (withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("DISCOUNT") && withdrawalList.get(i).getItemCode().getConversion() != null && withdrawalList.get(i).getItemCode().getConversion() > 0){
                if (discountCode1 == null)
                    setDiscountCode1(withdrawalList.get(i).getItemCode());
                else
                    setDiscountCode2(withdrawalList.get(i).getItemCode());
            }
        }  
        // Discount lines are rewritten for every type except "ADJ". This happens even when error
        // reports a problem, so validation also changes the details.
        if (!typeCode.getTypeCode().equals("ADJ"))
            recomputeDiscount();
        // The detail-list error is returned after these side effects, so an empty or passing
        // result still leaves the discount lines updated.
        return error;
    }
    
    private void setDiscountAndEWT(){
             
    }

    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (withdrawalList != null){
            for(int i = 0; i < withdrawalList.size(); i++)
                withdrawalList.get(i).addUpdateListener();
        } 
    }
    
    // Rewrites the discount detail lines from the gross amount of the ordinary lines. The first
    // pass totals lines whose group is neither "MEMO" nor "DISCOUNT". The second pass, in list
    // order, sets the quantity and price of each "DISCOUNT" line.
    public void recomputeDiscount(){        
        double amount = 0;        
        for(int i = 0; i < withdrawalList.size(); i++){  
            if (!withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("MEMO") && !withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("DISCOUNT")){                
                // A missing price or quantity shows a dialog and returns at once. In that case no
                // discount line is touched, and lines checked earlier are not rolled back.
                if (withdrawalList.get(i).getPrice() == null){
                    JOptionPane.showMessageDialog(null, "Require value for COST");
                    return;
                }
                double price = withdrawalList.get(i).getPrice();                                                    
                // The five percentages compound one after another, and direct1 is added after
                // them. For example, price 100 with percentage1 0.1 and percentage2 0.05 becomes
                // 110, then 115.5, and with direct1 2 it is 117.5. A released quantity of 3 then
                // adds 352.5.
                price = price + (price * withdrawalList.get(i).getPercentage1());
                price = price + (price * withdrawalList.get(i).getPercentage2());
                price = price + (price * withdrawalList.get(i).getPercentage3());
                price = price + (price * withdrawalList.get(i).getPercentage4());
                price = price + (price * withdrawalList.get(i).getPercentage5());                
                price = price + withdrawalList.get(i).getDirect1();                
                if (withdrawalList.get(i).getReleasedQuantity() == null){
                    JOptionPane.showMessageDialog(null, "Require value for QUANTITY");
                    return;
                }
                amount += (withdrawalList.get(i).getReleasedQuantity() * price);
            }
        }
        // Percentage discounts apply to the running amount; fixed discounts use the item's selling price
        for(int i = 0; i < withdrawalList.size(); i++){
            if (withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("DISCOUNT")){
                Item item = withdrawalList.get(i).getItemCode();
                // A percentage discount needs a positive conversion and a non-inventory item
                // group. Its quantity becomes the running amount, and its price becomes the
                // negated conversion divided by 100. The running amount is then updated from the
                // detail's own amount, so the next percentage discount applies to what remains.
                if (item.getConversion() != null && item.getConversion() > 0 && !item.getItemGroupCode().isInventory()){
                    withdrawalList.get(i).setReleasedQuantity(amount);
                    withdrawalList.get(i).setPrice(-1 * item.getConversion() / 100);
                    amount = amount + withdrawalList.get(i).getAmount();
                } else {
                    // A fixed discount gets the negated selling price, keeps its existing quantity
                    // and does not change the running amount. Later percentage discounts therefore
                    // ignore it.
                    withdrawalList.get(i).setPrice(item.getSellingPrice() * -1);
                }
            }
        }     
    }
    
    // The pool is every payment's paidAmount plus the header discount. Each detail is first reset
    // to zero paid, then paid in full while the pool covers it and is positive. Otherwise it gets
    // whatever is left, possibly zero. For example, a pool of 150 over details of 100 and 80 pays
    // 100 and then 50. A pool of 200 pays 100 and 80, and the 20 left over is added to the last
    // detail. A detail with a negative amount, taken while the pool is positive, grows the pool by
    // that amount.
    public void reassignPayments(){
        double oldBalance = getBalance();
        double balance = 0;
        double amount = 0;
        for(int i = 0; i  < paymentList.size(); i++)
            amount += paymentList.get(i).getPaidAmount();
        amount += discount;
        // Spread payments plus discount over the details in order; any excess goes to the last detail
        for(int i = 0; i < withdrawalList.size(); i++){
            withdrawalList.get(i).setPaidAmount(0);
            if (amount >= withdrawalList.get(i).getAmount() && amount > 0){
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount -= withdrawalList.get(i).getAmount();
            } else {
                withdrawalList.get(i).setPaidAmount(amount);
                amount = 0;
            }
            // The balance is accumulated from each detail after its payment is set, and any
            // leftover added to the last detail is subtracted afterwards. The fired value is this
            // local total, not a fresh call to getBalance.
            balance += withdrawalList.get(i).getBalance();
        }
        // The leftover is only applied when there is at least one detail; otherwise it is dropped.
        if (amount > 0 && !withdrawalList.isEmpty()){
            Withdrawal withdrawal = withdrawalList.get(withdrawalList.size() - 1);
            withdrawal.setPaidAmount(withdrawal.getPaidAmount() + amount);
            balance -= amount;
        }
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
    
    // Sums the balances the details report; this needs a non-null list.
    public double getBalance(){
        double amount = 0;
        for (int i = 0; i < withdrawalList.size(); i++)
            amount += withdrawalList.get(i).getBalance();
        return amount;
    }
    
    // Uses the same compounding formula as recomputeDiscount, but skips only "MEMO" lines, so
    // discount lines count at their current price and quantity. Lines with a null quantity are
    // skipped silently instead of prompting. A null price still fails when it is unboxed.
    public double getOriginalAmount(){
        double amount = 0;
        for (Withdrawal withdrawal: withdrawalList){
            if (!withdrawal.getItemCode().getItemGroupCode().getItemGroupCode().equals("MEMO")){
                if (withdrawal.getReleasedQuantity() != null)
                    amount += ((((withdrawal.getPrice() * (1 + withdrawal.getPercentage1()) * (1 + withdrawal.getPercentage2()) * (1 + withdrawal.getPercentage3()) * (1 + withdrawal.getPercentage4()) * (1 + withdrawal.getPercentage5())) + withdrawal.getDirect1()) *  withdrawal.getReleasedQuantity()));
            }
        }
        return amount;
    }
}
