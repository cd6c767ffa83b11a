/*
 * Plain holder for one account's id, name, number and available balance.
 */
package in.obvitra.cc2bank.model;

public class AccountsListModel {

    /**
     * Read and written through getId and setId; null until set.
     */
    Integer accountId;
    /**
     * The balance is stored as text, so the caller must parse it before doing arithmetic with it.
     */
    String account_name, avl_balance, account_number;

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getAvl_balance() {
        return avl_balance;
    }

    public Integer getId() {
        return accountId;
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

    public void setId(Integer accountId) {
        this.accountId = accountId;
    }
}
