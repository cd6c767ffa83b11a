/*
 * Plain holder for one ledger line of an account statement, filled through setters and read back
 * through getters with no parsing or checks.
 */
package in.obvitra.cc2bank.model;

public class AccountStatementModel {

    /**
     * Amounts and balances are kept as text exactly as set, so any arithmetic, comparison or
     * formatting needs the caller to parse them. Each field is null until its setter runs.
     */
    private String ledgerid, ledgerdate, ledgermonth,ledgertime,ledgertype,prebalance,amount, postbalance, remarks;
    /**
     * Primitive int, so getType returns 0 until setType is called, and an unset type cannot be
     * told apart from an explicit 0.
     */
    private int type;
    public String getAmount() {
        return amount;
    }
    public String getLedgerdate() {
        return ledgerdate;
    }
    public String getLedgerid() {
        return ledgerid;
    }
    public String getLedgermonth() {
        return ledgermonth;
    }
    public String getLedgertime() {
        return ledgertime;
    }
    public String getLedgertype() {
        return ledgertype;
    }
    public String getPostbalance() {
        return postbalance;
    }
    public String getPrebalance() {
        return prebalance;
    }
    public String getRemarks() {
        return remarks;
    }
    public int getType() {
        return type;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setLedgerdate(String ledgerdate) {
        this.ledgerdate = ledgerdate;
    }
    public void setLedgerid(String ledgerid) {
        this.ledgerid = ledgerid;
    }
    public void setLedgermonth(String ledgermonth) {
        this.ledgermonth = ledgermonth;
    }
    public void setLedgertime(String ledgertime) {
        this.ledgertime = ledgertime;
    }
    public void setLedgertype(String ledgertype) {
        this.ledgertype = ledgertype;
    }
    public void setPostbalance(String postbalance) {
        this.postbalance = postbalance;
    }
    public void setPrebalance(String prebalance) {
        this.prebalance = prebalance;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public void setType(int type) {
        this.type = type;
    }
}
