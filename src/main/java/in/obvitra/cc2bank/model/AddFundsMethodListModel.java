/*
 * Plain holder for one way to add funds: an id, a provider name, a display name, a merchant
 * identifier, a referral link and a package name.
 */
package in.obvitra.cc2bank.model;

public class AddFundsMethodListModel {
    /**
     * Reached through getId and setId; as an Integer it stays null until set.
     */
    Integer accountId;
    /**
     * Every value is kept exactly as passed in, with no trimming or validation. The accessors for
     * mechantID use the same spelling as the field.
     */
    String providerName,name, mechantID, referralLink,packageName;

    public Integer getId() {
        return accountId;
    }

    public String getMechantID() {
        return mechantID;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getReferralLink() {
        return referralLink;
    }

    public void setId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setMechantID(String mechantID) {
        this.mechantID = mechantID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setReferralLink(String referralLink) {
        this.referralLink = referralLink;
    }
}
