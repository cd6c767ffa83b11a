/*
 * Keeps the signed-in user's session and several app flags in one private SharedPreferences file,
 * and also holds a few static values in memory for the running process. Each instance opens the
 * file once in its constructor and keeps one Editor. Every setter writes one key through that
 * editor and commits at once, while getters read straight from the preferences with a fixed
 * default. createLogin stores the profile fields and the logged-in flag in one commit,
 * getUserDetails reads three of them back, and clearSession wipes every key in the file, flags
 * included.
 */
package in.obvitra.cc2bank.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyLog;

import java.util.HashMap;

/**
 * Maintains user session by storing provided data in shared preferences
 * In addition contains user login state
 */
public class PrefManager {
    /**
     * Name of the preferences file; every instance using this name reads and writes the same
     * stored keys, so changing it leaves earlier data behind in the old file.
     */
    private static final String PREF_NAME = "PRICHARGE";

    /**
     * Read by getMobileNumber and written by setMobileNumber; it is a different key from
     * KEY_MOBILE, which createLogin writes, so the two stored numbers can differ.
     */
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_INVITE_DND = "Dnd";

    private static final String IS_RATED = "Rated";
    // User name
    private static final String KEY_NAME = "name";
    // Email address
    private static final String KEY_EMAIL = "email";
    // Mobile number
    private static final String KEY_MOBILE = "mobile";
    // User type
    private static final String KEY_TYPE = "user_type";
    private static final String IS_POLICY_ACCEPTED = "IsPolicyAccepted";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private static final String KEY_IS_WAITING_FOR_SMS = "IsWaitingForSms";
    /**
     * SharedPreferences for the same name and mode is one shared object within the process, so two
     * PrefManager instances see each other's committed values.
     */
    SharedPreferences prefs;
    /**
     * Created once and reused by every setter; each method flushes its own puts with the commit at
     * its end.
     */
    SharedPreferences.Editor editor;
    Context context;
    int defaultMode = Context.MODE_PRIVATE;
    /**
     * Static in-memory values shared by all instances and by any class that reads them. None of
     * them is written to the preferences file here, so after a process restart they go back to
     * these initial values, or null where none is given.
     */
    public static String SETTLEMENT_REQUEST_ID,Share_message= "0",account_Type, CS_whatsApp= "", CS_telegram= "",CS_email= "", is_referral = "0", selected, Customer_support = "", old_ss_balance = "0", old_cash_balance = "0", old_credit_balance = "0",old_name = "0",old_mobile="0", slected_account, usableBalance,referred_by="f72d71bd71eb1d23d2e7dd035343eb85";
    // These values are also used as preference keys
    public static final String security_check="true";
    public static final String aadhaar_verified="false";

    // constructor
    public PrefManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(PREF_NAME, defaultMode);
        editor = prefs.edit();
    }

    public boolean IsPolicyAccepted() {
        // Defaults to false, so a fresh install or a cleared file reads as not accepted.
        return prefs.getBoolean(IS_POLICY_ACCEPTED, false);
    }

    public void clearSession() {
        // clear() followed by commit() removes every key in the file. The first-launch, policy,
        // lock and rating flags fall back to their defaults as well, not just the login data.
        editor.clear();
        editor.commit();
    }

    /**
     * Create login session
     */
    public void createLogin(String name, String email, String mobile, String user_type) {
        // Storing name in preferences
        editor.putString(KEY_NAME, name);

        // Storing email in preferences
        editor.putString(KEY_EMAIL, email);

        // Storing mobile in preferences
        editor.putString(KEY_MOBILE, mobile);

        // Storing user type in preferences
        editor.putString(KEY_TYPE, user_type);

        // Storing login value as TRUE
        editor.putBoolean(KEY_IS_LOGGED_IN, true);

        // commit changes
        editor.commit();
    }

    public String getMobileNumber() {
        // Returns null until setMobileNumber has stored a value.
        return prefs.getString(KEY_MOBILE_NUMBER, null);
    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Only name, email and mobile are copied; the user type that createLogin stores is not
        // included. A key that was never stored maps to null instead of being left out of the map.
        HashMap<String, String> user = new HashMap<String, String>();

        // user name
        user.put(KEY_NAME, prefs.getString(KEY_NAME, null));

        // user email
        user.put(KEY_EMAIL, prefs.getString(KEY_EMAIL, null));

        // user mobile
        user.put(KEY_MOBILE, prefs.getString(KEY_MOBILE, null));

        // return user
        return user;
    }

    public boolean isAadhaarVerified(){
        return prefs.getBoolean(aadhaar_verified, false);
    }
    public boolean isDND() {
        // Defaults to true when never set, unlike the login, policy, Aadhaar and rating flags,
        // which default to false.
        return prefs.getBoolean(IS_INVITE_DND, true);
    }

    public boolean isFirstTimeLaunch() {
        // Reads true until setFirstTimeLaunch(false) is committed, so after clearSession the app
        // sees a first launch again.
        return prefs.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public boolean isLockEnabled() {
        // The key is the security_check constant, and the default is true, so the lock counts as
        // on until setLockEnabled(false) is stored.
        return prefs.getBoolean(security_check, true);
    }

    /**
     * Returns the stored user login status
     */
    public boolean isLoggedIn() {
        // Set to true by createLogin, or set either way by setLogin; false when the key is
        // missing.
        return prefs.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public boolean isRated() {
        return prefs.getBoolean(IS_RATED, false);
    }

    /**
     * Writes under the aadhaar_verified constant, the same key isAadhaarVerified reads.
     */
    public void setAadhaarStatus(boolean isAadhaarVerified) {
        editor.putBoolean(aadhaar_verified, isAadhaarVerified);
        editor.commit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Writes the key isDND reads, so after setInvited(x), isDND() returns x.
     */
    public void setInvited(boolean isInvited) {
        editor.putBoolean(IS_INVITE_DND, isInvited);
        editor.commit();
    }

    public void setIsPolicyAccepted(boolean isAccepted) {
        editor.putBoolean(IS_POLICY_ACCEPTED, isAccepted);
        editor.commit();
    }

    public void setLockEnabled(boolean isEnabled) {
        editor.putBoolean(security_check, isEnabled);
        editor.commit();
    }

    /**
     * Changes only the login flag; the stored name, email, mobile and type stay until clearSession
     * runs.
     */
    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();

        Log.d(VolleyLog.TAG, "User login session modified!");
    }

    public void setMobileNumber(String mobileNumber) {
        editor.putString(KEY_MOBILE_NUMBER, mobileNumber);
        editor.commit();
    }

    public void setRated(boolean isRated) {
        editor.putBoolean(IS_RATED, isRated);
        editor.commit();
    }

}
