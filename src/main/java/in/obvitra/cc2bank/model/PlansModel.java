/*
 * Plain holder for one plan's amount, description, product name, short code, talktime and
 * validity.
 */
package in.obvitra.cc2bank.model;

public class PlansModel {

    /**
     * All six are strings kept as set, so amounts, talktime and validity are neither parsed nor
     * checked here. A field that is never set stays null.
     */
    private String amount, planDescription, productName, shortCode, talktime, validity;

    public String getAmount() {
        return amount;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getProductName() {
        return productName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getValidity() {
        return validity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
