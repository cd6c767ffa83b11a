/*
 * A plain holder for one bank row. Its two strings are stored and returned unchanged, with no
 * checks and no default other than null.
 */
package in.obvitra.cc2bank.model;

/**
 * One bank of the bank list: its logo URL and IFSC code, both null until set.
 */
public class BanksModel {

    private String ifsc_code, imageUrl;

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
