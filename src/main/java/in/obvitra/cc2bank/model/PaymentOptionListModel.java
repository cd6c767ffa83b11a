/*
 * Plain holder for one payment option: an account id, name and number, plus balance, limit,
 * percentage and last-used values.
 */
package in.obvitra.cc2bank.model;

public class PaymentOptionListModel {

    /**
     * Reached through getId and setId; null until set, so unboxing it before then throws.
     */
    Integer accountId;
    /**
     * Every figure, including the balance, the eligible limit and the percentage, is stored as
     * text with no calculation here. Any value derived from the balance is whatever the caller
     * passes to setTwenty_persentage or setEligiable_limit.
     */
    String account_name, account_number, avl_balance, twenty_persentage,last_used,eligiable_limit;

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getAvl_balance() {
        return avl_balance;
    }

    public String getEligiable_limit() {
        return eligiable_limit;
    }

    public Integer getId() {
        return accountId;
    }

    public String getLast_used() {
        return last_used;
    }

    public String getTwenty_persentage() {
        return twenty_persentage;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public void setAvl_balance(String avl_balance) {
        this.avl_balance = avl_balance;
    }

    public void setEligiable_limit(String eligiable_limit) {
        this.eligiable_limit = eligiable_limit;
    }

    public void setId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setLast_used(String last_used) {
        this.last_used = last_used;
    }

    public void setTwenty_persentage(String twenty_persentage) {
        this.twenty_persentage = twenty_persentage;
    }
}
