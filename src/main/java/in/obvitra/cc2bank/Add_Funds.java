/*
 * An activity class that also keeps, in static fields, the add-funds method last chosen. The
 * fields live as long as the process and are shared by every instance and caller.
 */
package in.obvitra.cc2bank;

import android.support.v7.app.AppCompatActivity;

/**
 * Screen opened from Account_Details. It reads no extras and has no layout; it only keeps the
 * add-funds method last chosen in AddFundMethodsListAdapter.
 */
public class Add_Funds extends AppCompatActivity {

    /**
     * Held in memory only and never written to preferences; null until a method is chosen.
     */
    public static String selected_id, selected_package, selected_referral_link, selected_merchant_id,
            selected_provider;

    /**
     * Overwrites all five fields together, so a null in the new choice clears the old value rather
     * than keeping it.
     */
    public static void selectedMethod(String id, String packageName, String referralLink, String merchantId, String providerName) {
        selected_id = id;
        selected_package = packageName;
        selected_referral_link = referralLink;
        selected_merchant_id = merchantId;
        selected_provider = providerName;
    }
}
