/*
 * Mutable holder for an Integer and two String values, all supplied together by the only
 * constructor, which stores the arguments as given, including nulls; each can later be read or
 * replaced through its getter and setter.
 */
package in.obvitra.cc2bank.model;

public class WalletModel2 {
    Integer img1;
    String txtsavingacct;
    String txtdiscount;

    public WalletModel2(Integer img1, String txtsavingacct, String txtdiscount) {
        this.img1 = img1;
        this.txtsavingacct = txtsavingacct;
        this.txtdiscount = txtdiscount;
    }

    public Integer getImg1() {
        return img1;
    }

    public String getTxtdiscount() {
        return txtdiscount;
    }

    public String getTxtsavingacct() {
        return txtsavingacct;
    }

    public void setImg1(Integer img1) {
        this.img1 = img1;
    }

    public void setTxtdiscount(String txtdiscount) {
        this.txtdiscount = txtdiscount;
    }

    public void setTxtsavingacct(String txtsavingacct) {
        this.txtsavingacct = txtsavingacct;
    }
}
