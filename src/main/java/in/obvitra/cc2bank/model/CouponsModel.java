/*
 * Plain holder for one coupon's name, code, cashback text, numeric id and discount type.
 */
package in.obvitra.cc2bank.model;

public class CouponsModel {

    /**
     * cashback is text, so any number in it must be parsed by the caller.
     */
    private String cashback, coupon_code, name;
    /**
     * Primitive ints, so id and discount_Type read 0 until set, which looks the same as an
     * explicit 0.
     */
    private int discount_Type, id;

    public String getCashback() {
        return cashback;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public int getDiscount_Type() {
        return discount_Type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setDiscount_Type(int discount_Type) {
        this.discount_Type = discount_Type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
