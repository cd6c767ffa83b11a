/*
 * A plain data holder for one merchant plan: a numeric pattern id, a name, a price kept as text,
 * and seven feature strings b1 to b7, each returned exactly as set.
 */
package in.obvitra.cc2bank.model;

/**
 * One merchant plan. patternID is an int that defaults to 0; the other fields are strings that
 * stay null until set, and BecomeMerchantPlansListAdapter calls toString() on them on a tap.
 */
public class MerchantPlansModel {

    /**
     * The price stays a string, so any currency prefix or number formatting is left to whoever
     * shows it.
     */
    private String b1, b2, b3, b4, b5, b6, b7, patternName, price;
    private int patternID;

    public String getB1() {
        return b1;
    }

    public String getB2() {
        return b2;
    }

    public String getB3() {
        return b3;
    }

    public String getB4() {
        return b4;
    }

    public String getB5() {
        return b5;
    }

    public String getB6() {
        return b6;
    }

    public String getB7() {
        return b7;
    }

    /**
     * patternID is the only int field, so callers that need it as text must convert it themselves.
     */
    public int getPatternID() {
        return patternID;
    }

    public String getPatternName() {
        return patternName;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The setters accept any string, including null; nothing here checks a value before storing
     * it.
     */
    public void setB1(String b1) {
        this.b1 = b1;
    }

    public void setB2(String b2) {
        this.b2 = b2;
    }

    public void setB3(String b3) {
        this.b3 = b3;
    }

    public void setB4(String b4) {
        this.b4 = b4;
    }

    public void setB5(String b5) {
        this.b5 = b5;
    }

    public void setB6(String b6) {
        this.b6 = b6;
    }

    public void setB7(String b7) {
        this.b7 = b7;
    }

    public void setPatternID(int patternID) {
        this.patternID = patternID;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
