/*
 * Background IntentService that, for each start intent, loads the current user's id from
 * SQLiteHandler and reads the "otp" extra; onHandleIntent ends after reading them.
 */
package meldavex;

import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;

import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.helper.SQLiteHandler;

import java.util.HashMap;

public class HttpServices extends IntentService {
    private static String TAG = HttpServices.class.getSimpleName();
    private SQLiteHandler db;
    private Dialog pDialog;
    private PrefManager prefManager;

    /**
     * The name passed to IntentService names its worker thread.
     */
    public HttpServices() {
        super(HttpServices.class.getSimpleName());
    }

    /**
     * Returns a string of ten zeros for null or empty input, otherwise the input unchanged.
     */
    private String zerosIfEmpty(String date) {
        return isEmpty(date) ? "0000000000" : date;
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Null and zero-length strings count as empty; a string of spaces does not.
     */
    private boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    private boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prefManager = new PrefManager(this);
        db = new SQLiteHandler(this);
        final HashMap<String, String> user = db.getUserDetails();
        final String uid = user.get("uid");
        // The intent can be null when the system restarts the service; in that case otpId is the
        // empty string.
        final String otpId = intent != null ? intent.getStringExtra("otp") : "";
    }
}
