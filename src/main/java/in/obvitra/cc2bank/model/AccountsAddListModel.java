/*
 * Plain holder for one account entry with its add limits, cashback and usage figures, set and read
 * one field at a time.
 */
package in.obvitra.cc2bank.model;

public class AccountsAddListModel {

    /**
     * Read and written through getId and setId, not through accessors named after the field. As an
     * Integer it is null until set, so unboxing getId() into an int before then throws.
     */
    Integer accountId;
    /**
     * Limits, amounts and day counts are strings with no range checks. minamount and maxamount are
     * never compared here, so the caller must parse and validate them.
     */
    String account_name,extracashback, minamount, maxamount, addlimit, usagelimit, calenderdays;

    public String getAccount_name() {
        return account_name;
    }

    public String getAddlimit() {
        return addlimit;
    }

    public String getCalenderdays() {
        return calenderdays;
    }

    public String getExtracashback() {
        return extracashback;
    }

    public Integer getId() {
        return accountId;
    }

    public String getMaxamount() {
        return maxamount;
    }

    public String getMinamount() {
        return minamount;
    }

    public String getUsagelimit() {
        return usagelimit;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAddlimit(String addlimit) {
        this.addlimit = addlimit;
    }

    public void setCalenderdays(String calenderdays) {
        this.calenderdays = calenderdays;
    }

    public void setExtracashback(String extracashback) {
        this.extracashback = extracashback;
    }

    public void setId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setMaxamount(String maxamount) {
        this.maxamount = maxamount;
    }

    public void setMinamount(String minamount) {
        this.minamount = minamount;
    }

    public void setUsagelimit(String usagelimit) {
        this.usagelimit = usagelimit;
    }

}
