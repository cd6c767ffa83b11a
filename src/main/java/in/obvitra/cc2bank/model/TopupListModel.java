/*
 * Plain holder for one top-up record: an app id, a load amount, a transaction number, a date and
 * an integer status.
 */
package in.obvitra.cc2bank.model;

public class TopupListModel {
    /**
     * Load_Amount and Trn_no start with capitals, so their setters assign them without this.
     * Renaming a setter parameter to match its field would turn that assignment into a
     * self-assignment that leaves the field null.
     */
    private String appID, Load_Amount;
    private String Trn_no;
    private String trn_date;
    /**
     * Reads 0 until setStatus is called.
     */
    private int status;

    public String getAppID() {
        return appID;
    }

    public String getLoad_Amount() {
        return Load_Amount;
    }

    public int getStatus() {
        return status;
    }

    public String getTrn_date() {
        return trn_date;
    }

    public String getTrn_no() {
        return Trn_no;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setLoad_Amount(String load_Amount) {
        Load_Amount = load_Amount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrn_date(String trn_date) {
        this.trn_date = trn_date;
    }

    public void setTrn_no(String trn_no) {
        Trn_no = trn_no;
    }
}
