/*
 * Gates entry to the app: it makes sure every runtime permission in the list is granted, that a
 * network is connected and that the device does not look rooted, then fetches a JSON table of
 * endpoint paths and support contacts and stores them before moving on to Registration_02. Control
 * runs onCreate → hasPermissions → either requestRequiredPermissions (Dexter) or getDBData →
 * getUrls → Volley callback. The permission path can loop through showSettingsDialog and
 * openSettings, which set inSettings so that onResume re-runs the same check on return. pDialog is
 * shown for the one network call and hidden by every exit path, and the request carries TAG so
 * onDestroy can cancel it.
 */
package in.obvitra.cc2bank;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.helper.SQLiteHandler;
import in.obvitra.cc2bank.util.RootChecker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state between launches: all progress is either in the SQLite URL table or in
 * PrefManager's static fields, both written only after a successful response, so a fresh instance
 * always repeats the full permission, network and root sequence.
 */
public class Splashscreen extends AppCompatActivity {

    /**
     * Doubles as the Volley request tag; onDestroy cancels every queued request with this tag, so
     * a response that arrives after the activity is gone is not delivered to listeners that would
     * touch the dialog, the database or start an activity.
     */
    private static final String TAG = Splashscreen.class.getSimpleName();
    /**
     * Built once in onCreate and not cancelable, so the user cannot dismiss it while the config
     * request is in flight; showDialog and hideDialog guard against double show and double
     * dismiss.
     */
    private Dialog pDialog;
    /**
     * Opened in onCreate before any path can reach getUrls; the success branch of getUrls clears
     * and refills its URL rows.
     */
    private SQLiteHandler db;

    /**
     * Anchor view for both snackbars; it must be looked up before getDBData can run, which
     * onCreate guarantees by ordering.
     */
    private RelativeLayout relativeLayout;
    // Set while the app settings screen is open; onCreate has already checked on this launch.
    private boolean inSettings;


    /**
     * Checked by hasPermissions in onCreate and onResume. requestRequiredPermissions passes its
     * own literal list with the same eleven entries, so a permission added here must also be added
     * there, or the check can fail forever while the request never asks for it.
     */
    String[] requiredPermissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WAKE_LOCK,
    };

    /**
     * Sets up the view, database, thread policy and progress dialog, then chooses between asking
     * for permissions and going straight to the network and root checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById below, otherwise relativeLayout is null
        // and any snackbar shown later would fail.
        setContentView(R.layout.activity_splashscreen);

        // Uses the application context so the handler is not tied to this activity's lifetime.
        db = new SQLiteHandler(getApplicationContext());
        relativeLayout = (RelativeLayout)findViewById(R.id.reletiveLayout);

        // Relaxes the main-thread policy on every API level above Gingerbread. Volley delivers
        // responses on the main thread, so the many database writes in getUrls's listener run
        // there without StrictMode penalties.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Title bar removed and background made transparent so only the dialog_progress layout is
        // visible; it is shown only around the config request.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // If even one permission is missing, the network and root checks wait until Dexter reports
        // all granted; otherwise they start right away.
        if(!hasPermissions(getApplicationContext(), requiredPermissions)){
            requestRequiredPermissions();

        }else {
            getDBData();
        }
    }

    /**
     * Dismisses the dialog first so its window is not leaked by a destroyed activity, then cancels
     * pending requests so no callback runs afterwards.
     */
    @Override
    protected void onDestroy() {
        hideDialog();
        MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }


    /**
     * Runs after every return to the foreground, including the first one right after onCreate and
     * the one after the system permission dialog closes; the inSettings guard limits the re-check
     * to returning from the app settings screen, so onCreate's work is not repeated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!inSettings) {
            return;
        }
        // Cleared before re-checking, so the pause and resume caused by a new permission dialog
        // does not start yet another check.
        inSettings = false;

        if(!hasPermissions(getApplicationContext(), requiredPermissions)){
            requestRequiredPermissions();

        }else {
            getDBData();
        }
    }

    /**
     * Stops at the first permission not granted. A null context, a null array or an empty array
     * all return true. Example: with all granted except CAMERA, the loop returns false on reaching
     * CAMERA and WAKE_LOCK is never checked.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Entry point for the network phase, called from onCreate, onResume, the Dexter callback and
     * the RETRY action. getUrls is reached only when a network is connected and the device is not
     * reported as rooted; each other case ends on a snackbar.
     */
    private void getDBData() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null test must
        // come before isConnected.
        if (netInfo != null && netInfo.isConnected()) {
                // On a rooted device no request is sent; the snackbar's OK action finishes the
                // activity, and until then the splash stays on screen.
                if (RootChecker.isDeviceRooted()){
                    Snackbar snackbar = Snackbar.make(relativeLayout, "Device Rooted", Snackbar.LENGTH_LONG)
                            .setAction("Ok", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    // The snackbar's own message view is found by the design-library id so its
                    // text colour can be changed.
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    // Overrides the LENGTH_LONG given to make with a fixed 8000 ms.
                    snackbar.setDuration(8000);
                    snackbar.show();
                }else {
                    getUrls();
                }
        }else{
            showNoInternetDialog();
        }
    }



    /**
     * Sends a single POST with no parameters to the config endpoint. On success it replaces the
     * whole stored URL table and sets the support contact fields, then leaves for Registration_02;
     * on any failure it toasts and leaves the user on the splash.
     */
    private void getUrls() {
        final String cc_url = "https://api.example/v15/bb";

        // Shown before the request is queued; both the response and the error listener hide it,
        // and so does onDestroy.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                cc_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the dialog closes even when a JSONException follows.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws if "error" is missing or not a boolean, which the catch
                    // below turns into a toast.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {

                        // The old rows are deleted before any key is read, so a response lacking
                        // any key read below leaves the URL table empty and ends in the catch
                        // block instead of moving on.
                        db.deleteUrls();
                        // Static fields, so these values are held in memory for the life of the
                        // process only and are set in order; a missing key after this point leaves
                        // the earlier ones already updated.
                        PrefManager.Customer_support = jObj.getString("cs_phone");
                        PrefManager.CS_whatsApp = jObj.getString("cs_whatsapp");
                        PrefManager.CS_email = jObj.getString("cs_email");
                        PrefManager.CS_telegram = jObj.getString("ac_email");

                        // Every value is read into a local before the first addUrl, so a missing
                        // key throws before anything is written and the table never holds a
                        // partial set of new rows.
                        String b2 = jObj.getString("b2");
                        String b3 = jObj.getString("b3");
                        String b4 = jObj.getString("b4");
                        String b5 = jObj.getString("b5");
                        String b6 = jObj.getString("b6");
                        String b7 = jObj.getString("b7");
                        String b8 = jObj.getString("b8");
                        String b9 = jObj.getString("b9");
                        String b10 = jObj.getString("b10");
                        String b11 = jObj.getString("b11");
                        String b12 = jObj.getString("b12");
                        String b13 = jObj.getString("b13");
                        String b14 = jObj.getString("b14");
                        String b15 = jObj.getString("b15");
                        String b16 = jObj.getString("b16");
                        String b17 = jObj.getString("b17");
                        String b18 = jObj.getString("b18");
                        String b19 = jObj.getString("b19");
                        String b20 = jObj.getString("b20");
                        String b21 = jObj.getString("b21");
                        String b22 = jObj.getString("b22");
                        String b23 = jObj.getString("b23");
                        String b24 = jObj.getString("b24");
                        String b25 = jObj.getString("b25");
                        String b26 = jObj.getString("b26");
                        String b27 = jObj.getString("b27");
                        String b28 = jObj.getString("b28");
                        String b29 = jObj.getString("b29");
                        String b30 = jObj.getString("b30");
                        String b31 = jObj.getString("b31");
                        String b32 = jObj.getString("b32");
                        String b33 = jObj.getString("b33");
                        String b34 = jObj.getString("b34");
                        String b35 = jObj.getString("b35");
                        String b36 = jObj.getString("b36");
                        String b37 = jObj.getString("b37");
                        String b38 = jObj.getString("b38");
                        String b39 = jObj.getString("b39");
                        String b40 = jObj.getString("b40");
                        String b41 = jObj.getString("b41");
                        String b42 = jObj.getString("b42");
                        String b43 = jObj.getString("b43");
                        String b44 = jObj.getString("b44");
                        String b45 = jObj.getString("b45");
                        String b46 = jObj.getString("b46");
                        String b47 = jObj.getString("b47");
                        String b48 = jObj.getString("b48");
                        String b49 = jObj.getString("b49");
                        String b50 = jObj.getString("b50");
                        String b51 = jObj.getString("b51");
                        String b52 = jObj.getString("b52");
                        String b53 = jObj.getString("b53");
                        String b54 = jObj.getString("b54");
                        String b55 = jObj.getString("b55");
                        String b56 = jObj.getString("b56");
                        String b57 = jObj.getString("b57");
                        String b58 = jObj.getString("b58");
                        String b59 = jObj.getString("b59");
                        String b60 = jObj.getString("b60");
                        String b61 = jObj.getString("b61");
                        String b62 = jObj.getString("b62");
                        String b63 = jObj.getString("b63");
                        String b64 = jObj.getString("b64");
                        String b65 = jObj.getString("b65");
                        String b66 = jObj.getString("b66");
                        String b67 = jObj.getString("b67");
                        String b68 = jObj.getString("b68");
                        String b69 = jObj.getString("b69");
                        String b70 = jObj.getString("b70");
                        String b71 = jObj.getString("b71");
                        String b72 = jObj.getString("b72");
                        String b73 = jObj.getString("b73");
                        String b74 = jObj.getString("b74");
                        String b75 = jObj.getString("b75");
                        String b76 = jObj.getString("b76");
                        String b77 = jObj.getString("b77");
                        String b78 = jObj.getString("b78");
                        String b79 = jObj.getString("b79");
                        String b80 = jObj.getString("b80");
                        String b81 = jObj.getString("b81");
                        String b82 = jObj.getString("b82");
                        String b83 = jObj.getString("b83");
                        String b84 = jObj.getString("b84");
                        String b85 = jObj.getString("b85");
                        String b86 = jObj.getString("b86");
                        String b87 = jObj.getString("b87");
                        String b88 = jObj.getString("b88");
                        String b89 = jObj.getString("b89");
                        String b90 = jObj.getString("b90");
                        String b91 = jObj.getString("b91");
                        String b92 = jObj.getString("b92");
                        String b93 = jObj.getString("b93");
                        String b94 = jObj.getString("b94");
                        String b95 = jObj.getString("b95");
                        String b96 = jObj.getString("b96");
                        String b97 = jObj.getString("b97");
                        String b98 = jObj.getString("b98");
                        String b99 = jObj.getString("b99");

                        String b100 = jObj.getString("b100");
                        String b101 = jObj.getString("b101");
                        String b102 = jObj.getString("b102");
                        String b103 = jObj.getString("b103");
                        String b104 = jObj.getString("b104");
                        String b105 = jObj.getString("b105");
                        String b106 = jObj.getString("b106");
                        String b107 = jObj.getString("b107");
                        String b108 = jObj.getString("b108");
                        String b109 = jObj.getString("b109");

                        String b110 = jObj.getString("b110");
                        String b111 = jObj.getString("b111");
                        String b112 = jObj.getString("b112");
                        String b113 = jObj.getString("b113");
                        String b114 = jObj.getString("b114");
                        String b115 = jObj.getString("b115");
                        String b116 = jObj.getString("b116");
                        String b117 = jObj.getString("b117");
                        String b118 = jObj.getString("b118");
                        String b119 = jObj.getString("b119");

                        String b120 = jObj.getString("b120");
                        String b121 = jObj.getString("b121");
                        String b122 = jObj.getString("b122");
                        String b123 = jObj.getString("b123");
                        String b124 = jObj.getString("b124");
                        String b125 = jObj.getString("b125");
                        String b126 = jObj.getString("b126");
                        String b127 = jObj.getString("b127");
                        String b128 = jObj.getString("b128");
                        String b129 = jObj.getString("b129");

                        String b130 = jObj.getString("b130");
                        String b131 = jObj.getString("b131");
                        String b133 = jObj.getString("b133");
                        String b134 = jObj.getString("b134");
                        String b135 = jObj.getString("b135");
                        String b136 = jObj.getString("b136");
                        String b137 = jObj.getString("b137");
                        String b138 = jObj.getString("b138");
                        String b139 = jObj.getString("b139");

                        String b140 = jObj.getString("b140");
                        String b141 = jObj.getString("b141");
                        String b142 = jObj.getString("b142");
                        String b143 = jObj.getString("b143");
                        String b144 = jObj.getString("b144");
                        String b145 = jObj.getString("b145");
                        String b146 = jObj.getString("b146");
                        String b147 = jObj.getString("b147");



                        db.addUrl("b2", "https://api.example/v15" + b2);
                        db.addUrl("b3", "https://api.example/v15" + b3);
                        db.addUrl("b4", "https://api.example/v15" + b4);
                        db.addUrl("b5", "https://api.example/v15" + b5);
                        db.addUrl("b6", "https://api.example/v15" + b6);
                        db.addUrl("b7", "https://api.example/v15" + b7);
                        db.addUrl("b8", "https://api.example/v15" + b8);
                        db.addUrl("b9", "https://api.example/v15" + b9);
                        db.addUrl("b10", "https://api.example/v15" + b10);
                        db.addUrl("b11", "https://api.example/v15" + b11);
                        db.addUrl("b12", "https://api.example/v15" + b12);
                        db.addUrl("b13", "https://api.example/v15" + b13);
                        db.addUrl("b14", "https://api.example/v15" + b14);
                        db.addUrl("b15", "https://api.example/v15" + b15);
                        db.addUrl("b16", "https://api.example/v15" + b16);
                        db.addUrl("b17", "https://api.example/v15" + b17);
                        db.addUrl("b18", "https://api.example/v15" + b18);
                        db.addUrl("b19", "https://api.example/v15" + b19);
                        db.addUrl("b20", "https://api.example/v15" + b20);
                        db.addUrl("b21", "https://api.example/v15" + b21);
                        db.addUrl("b22", "https://api.example/v15" + b22);
                        db.addUrl("b23", "https://api.example/v15" + b23);
                        db.addUrl("b24", "https://api.example/v15" + b24);
                        db.addUrl("b25", "https://api.example/v15" + b25);
                        db.addUrl("b26", "https://api.example/v15" + b26);
                        db.addUrl("b27", "https://api.example/v15" + b27);
                        db.addUrl("b28", "https://api.example/v15" + b28);
                        db.addUrl("b29", "https://api.example/v15" + b29);
                        db.addUrl("b30", "https://api.example/v15" + b30);
                        db.addUrl("b31", "https://api.example/v15" + b31);
                        db.addUrl("b32", "https://api.example/v15" + b32);
                        db.addUrl("b33", "https://api.example/v15" + b33);
                        db.addUrl("b34", "https://api.example/v15" + b34);
                        db.addUrl("b35", "https://api.example/v15" + b35);
                        db.addUrl("b36", "https://api.example/v15" + b36);
                        db.addUrl("b37", "https://api.example/v15" + b37);
                        db.addUrl("b38", "https://api.example/v15" + b38);
                        db.addUrl("b39", "https://api.example/v15" + b39);
                        db.addUrl("b40", "https://api.example/v15" + b40);
                        db.addUrl("b41", "https://api.example/v15" + b41);
                        db.addUrl("b42", "https://api.example/v15" + b42);
                        db.addUrl("b43", "https://api.example/v15" + b43);
                        db.addUrl("b44", "https://api.example/v15" + b44);
                        db.addUrl("b45", "https://api.example/v15" + b45);
                        db.addUrl("b46", "https://api.example/v15" + b46);
                        db.addUrl("b47", "https://api.example/v15" + b47);
                        db.addUrl("b48", "https://api.example/v15" + b48);
                        db.addUrl("b49", "https://api.example/v15" + b49);
                        db.addUrl("b50", "https://api.example/v15" + b50);
                        db.addUrl("b51", "https://api.example/v15" + b51);
                        db.addUrl("b52", "https://api.example/v15" + b52);
                        db.addUrl("b53", "https://api.example/v15" + b53);
                        db.addUrl("b54", "https://api.example/v15" + b54);
                        db.addUrl("b55", "https://api.example/v15" + b55);
                        db.addUrl("b56", "https://api.example/v15" + b56);
                        db.addUrl("b57", "https://api.example/v15" + b57);
                        db.addUrl("b58", "https://api.example/v15" + b58);
                        db.addUrl("b59", "https://api.example/v15" + b59);
                        db.addUrl("b60", "https://api.example/v15" + b60);
                        db.addUrl("b61", "https://api.example/v15" + b61);
                        db.addUrl("b62", "https://api.example/v15" + b62);
                        db.addUrl("b63", "https://api.example/v15" + b63);
                        db.addUrl("b64", "https://api.example/v15" + b64);
                        db.addUrl("b65", "https://api.example/v15" + b65);
                        db.addUrl("b66", "https://api.example/v15" + b66);
                        db.addUrl("b67", "https://api.example/v15" + b67);
                        db.addUrl("b68", "https://api.example/v15" + b68);
                        db.addUrl("b69", "https://api.example/v15" + b69);
                        db.addUrl("b70", "https://api.example/v15" + b70);
                        db.addUrl("b71", "https://api.example/v15" + b71);
                        db.addUrl("b72", "https://api.example/v15" + b72);
                        db.addUrl("b73", "https://api.example/v15" + b73);
                        db.addUrl("b74", "https://api.example/v15" + b74);
                        db.addUrl("b75", "https://api.example/v15" + b75);
                        db.addUrl("b76", "https://api.example/v15" + b76);
                        db.addUrl("b77", "https://api.example/v15" + b77);
                        db.addUrl("b78", "https://api.example/v15" + b78);
                        db.addUrl("b79", "https://api.example/v15" + b79);
                        db.addUrl("b80", "https://api.example/v15" + b80);
                        db.addUrl("b81", "https://api.example/v15" + b81);
                        db.addUrl("b82", "https://api.example/v15" + b82);
                        db.addUrl("b83", "https://api.example/v15" + b83);
                        db.addUrl("b84", "https://api.example/v15" + b84);
                        db.addUrl("b85", "https://api.example/v15" + b85);
                        db.addUrl("b86", "https://api.example/v15" + b86);
                        db.addUrl("b87", "https://api.example/v15" + b87);
                        db.addUrl("b88", "https://api.example/v15" + b88);
                        db.addUrl("b89", "https://api.example/v15" + b89);
                        db.addUrl("b90", "https://api.example/v15" + b90);
                        db.addUrl("b91", "https://api.example/v15" + b91);
                        db.addUrl("b92", "https://api.example/v15" + b92);
                        db.addUrl("b93", "https://api.example/v15" + b93);
                        db.addUrl("b94", "https://api.example/v15" + b94);
                        db.addUrl("b95", "https://api.example/v15" + b95);
                        db.addUrl("b96", "https://api.example/v15" + b96);
                        db.addUrl("b97", "https://api.example/v15" + b97);
                        db.addUrl("b98", "https://api.example/v15" + b98);
                        db.addUrl("b99", "https://api.example/v15" + b99);
                        db.addUrl("b100", "https://api.example/v15" + b100);
                        db.addUrl("b101", "https://api.example/v15" + b101);
                        db.addUrl("b102", "https://api.example/v15" + b102);
                        db.addUrl("b103", "https://api.example/v15" + b103);
                        db.addUrl("b104", "https://api.example/v15" + b104);
                        db.addUrl("b105", "https://api.example/v15" + b105);
                        db.addUrl("b106", "https://api.example/v15" + b106);
                        db.addUrl("b107", "https://api.example/v15" + b107);
                        db.addUrl("b108", "https://api.example/v15" + b108);
                        db.addUrl("b109", "https://api.example/v15" + b109);
                        db.addUrl("b110", "https://api.example/v15" + b110);
                        db.addUrl("b111", "https://api.example/v15" + b111);
                        db.addUrl("b112", "https://api.example/v15" + b112);
                        db.addUrl("b113", "https://api.example/v15" + b113);
                        db.addUrl("b114", "https://api.example/v15" + b114);
                        db.addUrl("b115", "https://api.example/v15" + b115);
                        db.addUrl("b116", "https://api.example/v15" + b116);
                        db.addUrl("b117", "https://api.example/v15" + b117);
                        db.addUrl("b118", "https://api.example/v15" + b118);
                        db.addUrl("b119", "https://api.example/v15" + b119);
                        db.addUrl("b120", "https://api.example/v15" + b120);
                        db.addUrl("b121", "https://api.example/v15" + b121);
                        db.addUrl("b122", "https://api.example/v15" + b122);
                        db.addUrl("b123", "https://api.example/v15" + b123);
                        db.addUrl("b124", "https://api.example/v15" + b124);
                        db.addUrl("b125", "https://api.example/v15" + b125);
                        db.addUrl("b126", "https://api.example/v15" + b126);
                        db.addUrl("b127", "https://api.example/v15" + b127);
                        db.addUrl("b128", "https://api.example/v15" + b128);
                        db.addUrl("b129", "https://api.example/v15" + b129);
                        db.addUrl("b130", "https://api.example/v15" + b130);
                        db.addUrl("b131", "https://api.example/v15" + b131);
                        db.addUrl("b133", "https://api.example/v15" + b133);
                        db.addUrl("b134", "https://api.example/v15" + b134);
                        db.addUrl("b135", "https://api.example/v15" + b135);
                        db.addUrl("b136", "https://api.example/v15" + b136);
                        db.addUrl("b137", "https://api.example/v15" + b137);
                        db.addUrl("b138", "https://api.example/v15" + b138);
                        db.addUrl("b139", "https://api.example/v15" + b139);
                        db.addUrl("b140", "https://api.example/v15" + b140);
                        db.addUrl("b141", "https://api.example/v15" + b141);
                        db.addUrl("b142", "https://api.example/v15" + b142);
                        db.addUrl("b143", "https://api.example/v15" + b143);
                        db.addUrl("b144", "https://api.example/v15" + b144);
                        db.addUrl("b145", "https://api.example/v15" + b145);
                        db.addUrl("b146", "https://api.example/v15" + b146);
                        db.addUrl("b147", "https://api.example/v15" + b147);
                        // Reached only after every row is written; finish removes the splash from
                        // the back stack, so Back from the next screen does not return here.
                        Intent intent = new Intent(Splashscreen.this, Registration_02.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // The server answered with error true: the dialog is already hidden and no
                        // retry is offered, so the user stays on the splash.
                        Toast.makeText(Splashscreen.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Covers unparseable bodies and any missing or non-string key; the exception
                    // message is shown to the user as is.
                    Toast.makeText(getApplicationContext(),
                            "Json parse error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for timeouts and failures to connect, in which case the
                // toast reads "null"; otherwise it shows the response object's default string.
                NetworkResponse networkResponse = error.networkResponse;
                hideDialog();
                Toast.makeText(Splashscreen.this, networkResponse+"", Toast.LENGTH_SHORT).show();
            }
        });

        // Default timeout with zero retries, so the POST is attempted exactly once and the backoff
        // multiplier has no effect.
        strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued with TAG, the same tag onDestroy cancels by.
        MyApplication.getInstance().addToRequestQueue(strReq, TAG);
    }


    /**
     * The guard keeps a second call from showing the dialog again while it is already up.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Null-checked because onDestroy calls this too; it dismisses only a dialog that is actually
     * showing.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Requesting multiple permissions at once using Dexter.
     * On permanent denial opens settings dialog
     */

    private void requestRequiredPermissions() {
        // Asks for the same permissions as requiredPermissions in one batch. onSameThread delivers
        // the listener callbacks on the calling thread, so getDBData and the dialogs run on the
        // main thread.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WAKE_LOCK
                )
                .withListener(new MultiplePermissionsListener() {
                    // Both checks run on their own: all granted moves on to getDBData, any
                    // permanent denial shows the settings dialog, and a plain denial without
                    // "don't ask again" does neither, leaving the splash idle until the app is
                    // reopened.
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                            getDBData();
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt again without showing any
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Shown for Dexter's own errors, such as a request already in progress;
                        // nothing is retried.
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }


    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Cancel simply closes the dialog and leaves the splash idle; only the positive button
        // leads anywhere.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closed before leaving, so the dialog is not still up when the user comes back.
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens the system details screen for this package, where the user can grant the denied
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Set before the launch so the onResume that follows the return re-checks permissions; the
        // request code is not used for that.
        inSettings = true;
        startActivityForResult(intent, 101);
    }

    /**
     * Offers RETRY, which calls getDBData again; if the device is still offline that call shows a
     * fresh snackbar, so the user can retry as often as needed.
     */
    private void showNoInternetDialog() {
        Snackbar snackbar = Snackbar.make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDBData();

                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // Replaces LENGTH_LONG with 8000 ms, so the RETRY action stays available for eight seconds
        // before the snackbar hides.
        snackbar.setDuration(8000);
        snackbar.show();
    }
}
