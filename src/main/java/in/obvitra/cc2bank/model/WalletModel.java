/*
 * Plain mutable holder for one Integer and two String values, each with a getter and setter and no
 * validation, so every field stays null until its setter is called.
 */
package in.obvitra.cc2bank.model;

public class WalletModel {

    Integer oval;
    String txtshopping;
    String op_code;

    public String getOp_code() {
        return op_code;
    }

    public Integer getOval() {
        return oval;
    }

    public String getTxtshopping() {
        return txtshopping;
    }

    public void setOp_code(String op_code) {
        this.op_code = op_code;
    }

    public void setOval(Integer oval) {
        this.oval = oval;
    }

    public void setTxtshopping(String txtshopping) {
        this.txtshopping = txtshopping;
    }

}
