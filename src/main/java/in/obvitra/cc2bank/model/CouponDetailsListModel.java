/*
 * Plain holder for a coupon's condition text and its must-read text, both null until set.
 */
package in.obvitra.cc2bank.model;

public class CouponDetailsListModel {

    private String condition, must_read;

    public String getCondition() {
        return condition;
    }

    public String getMust_read() {
        return must_read;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setMust_read(String must_read) {
        this.must_read = must_read;
    }
}
