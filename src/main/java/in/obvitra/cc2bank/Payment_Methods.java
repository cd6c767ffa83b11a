/*
 * Shows the accounts a payment can be made from, for an amount and description passed in the
 * launching intent's extras. onCreate resets the selected account and usable balance held in
 * PrefManager to "0", builds the list and a non-cancelable progress dialog, then calls retry().
 * retry() checks connectivity and the phone-state permission. When both hold, getMyaccounts()
 * posts the stored user id and the device id to the URL stored under endpoint key "b133". The JSON
 * array it gets back becomes rows in the list behind the adapter; offline state and request
 * failures are reported through snackbars on the root layout.
 */
package in.obvitra.cc2bank;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Light;

import in.obvitra.cc2bank.adapter.PaymentOptionsListAdapter;
import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.helper.SQLiteHandler;
import in.obvitra.cc2bank.model.PaymentOptionListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment_Methods extends AppCompatActivity {
    private static final String TAG = Payment_Methods.class.getSimpleName();
    /**
     * Backs the adapter directly, so rows added here appear once notifyDataSetChanged() is called
     * on the adapter.
     */
    private ArrayList<PaymentOptionListModel> accountsListArrayList;
    private PaymentOptionsListAdapter accountsListAdapter;
    private ImageView back;
    /**
     * Progress dialog built in onCreate. It is not cancelable, so it stays up until hideDialog()
     * runs from one of the two request listeners.
     */
    private Dialog pDialog;
    private RecyclerView recyclerview1;
    /**
     * Root layout that every snackbar on this screen is anchored to.
     */
    private FrameLayout relativeLayout;
    MyTextView_SF_Pro_Display_Bold amountLabel;
    private MyTextView_SF_Pro_Display_Light descrition;

    private SQLiteHandler db;

    /**
     * Looks up the request URL in the local database by the key "b133", shows the progress dialog,
     * and queues a POST whose form fields are uid and imei. Both listeners hide the dialog first,
     * so it is closed whichever way the request ends.
     */
    private void getMyaccounts(final String uid,final String imei) {
        showDialog();
        String endPoint = "b133";
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> urlRow = db.getUrl(endPoint);
        final String accounts_url = urlRow.get("url");
        StringRequest reqobj = new StringRequest(Request.Method.POST,
                accounts_url, new Response.Listener <String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    // The reply must be a JSON array at top level; any other body throws here and
                    // goes to the catch below with no rows added.
                    JSONArray accountsArray =new JSONArray(response);
                    // Rows are appended and the list is never cleared, so each successful reply
                    // adds to the rows already shown. A missing key makes getInt/getString throw.
                    // The loop stops there; rows added before it are still shown, with a message.
                    for (int i = 0; i < accountsArray.length(); i++) {
                        JSONObject accountJson = accountsArray.getJSONObject(i);
                        PaymentOptionListModel accountItem = new PaymentOptionListModel();
                        // Fields map one to one: account_type is read as an int into the id and
                        // the rest as strings; avl_limit goes to the twenty_persentage field and
                        // current_eliable to the eligible limit.
                        accountItem.setId(accountJson.getInt("account_type"));
                        accountItem.setAccount_number(accountJson.getString("account_id"));
                        accountItem.setAvl_balance(accountJson.getString("avl_balance"));
                        accountItem.setAccount_name(accountJson.getString("account_name"));
                        accountItem.setTwenty_persentage(accountJson.getString("avl_limit"));
                        accountItem.setLast_used(accountJson.getString("last_used"));
                        accountItem.setEligiable_limit(accountJson.getString("current_eliable"));
                        accountsListArrayList.add(accountItem);
                    }
                    accountsListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    accountsListAdapter.notifyDataSetChanged();
                    Snackbar.make(relativeLayout, "Could not load your accounts. Please try again.", Snackbar.LENGTH_LONG).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Reached on timeout, connection failure or an error status; the message
                        // is the same one shown when parsing fails.
                        hideDialog();
                        Snackbar.make(relativeLayout, "Could not load your accounts. Please try again.", Snackbar.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the values sent are the uid
                // and imei passed to getMyaccounts().
                final Map<String, String> params = new HashMap <String, String>();
                params.put("uid", uid);
                params.put("imei", imei);
                return params;
            }
        };
        // Zero retries with a backoff multiplier of 1: the request is sent once with Volley's
        // default timeout, and a timeout goes straight to the error listener.
        reqobj.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1));
        MyApplication.getInstance().addToRequestQueue(reqobj);
    }
    /**
     * Both dialog helpers test isShowing() first, so calling either one twice in a row has no
     * further effect.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Starts loading and is also the RETRY action. With no connected network it only shows the
     * offline snackbar. Otherwise it reads the uid from the stored user details and the device id
     * from TelephonyManager.
     */
    private void retry() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()){
            db = new SQLiteHandler(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();
            String uid = user.get("uid");
            final TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Check if the READ_PHONE_STATE was granted
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without READ_PHONE_STATE it returns quietly: no request, no dialog and no
                // message, so the list stays empty.
                return;
            }
            getMyaccounts(uid,telephonyManager.getDeviceId());
        }else {
            showNoInternetDialog();
        }

    }
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * The snackbar's RETRY action calls retry() again, so a device that is still offline gets this
     * same snackbar again.
     */
    private void showNoInternetDialog() {
        Snackbar snackbar = Snackbar.make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retry();
                    }
                });
        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);
        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // Overrides the LENGTH_LONG passed to make(): the bar stays for 8000 ms, that is 8
        // seconds.
        snackbar.setDuration(8000);
        snackbar.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        //Payment reset
        PrefManager.slected_account="0";
        PrefManager.usableBalance="0";
        recyclerview1 = (RecyclerView) findViewById(R.id.recycler_accounts);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerview1.setLayoutManager(mLayoutManager);
        recyclerview1.setItemAnimator(new DefaultItemAnimator());
        relativeLayout = (FrameLayout) findViewById(R.id.relativeLayout); amountLabel = (MyTextView_SF_Pro_Display_Bold) findViewById(R.id.amount_label);
        descrition = (MyTextView_SF_Pro_Display_Light)  findViewById(R.id.descrition);
        pDialog = new Dialog(this);
        // no title for the dialog
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Starts the load before the list and adapter below exist. Volley delivers the reply on
        // the main thread, so it cannot run until onCreate has returned and both are assigned.
        retry();
        accountsListArrayList = new ArrayList<>();
        accountsListAdapter = new PaymentOptionsListAdapter(this, accountsListArrayList);
        recyclerview1.setAdapter(accountsListAdapter);
        Bundle extras= getIntent().getExtras();
        // The launching intent must carry extras with these keys. With amount "500" the label
        // reads "Amount to pay : ₹.500", and with description "rent" the second line reads "For
        // rent".
        String amount=extras.getString("amount");
        String description=extras.getString("description");
        amountLabel.setText("Amount to pay : " + "\u20B9." + amount);
        descrition.setText("For "+ description);
    }
}
