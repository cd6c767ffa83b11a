/*
 * Shows the details of one top-up transaction and lets the user raise a complaint or share a
 * screenshot of it. onCreate reads the "Trn_no" and "AppID" extras, builds the progress dialog and
 * calls gettopupDetails. That method POSTs them to a URL looked up from SQLite, fills the views
 * from the JSON reply and keeps the wallet status in walletStatus. The complaint view calls
 * dispute, which needs that status, checks connectivity and, only for status 9, calls raisedispute
 * to POST a complaint. Both share paths go through takeScreenshot, which writes the window to a
 * JPEG on external storage and hands it to a send intent.
 */
package in.obvitra.cc2bank;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;
import customfonts.TextViewSFProDisplayRegular;

import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.PrefManager;
import in.obvitra.cc2bank.helper.SQLiteHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Topup_Details extends AppCompatActivity implements View.OnClickListener {
    /**
     * Raw wallet_status string from the last successful detail reply; it stays null until that
     * reply arrives, and dispute uses the null to refuse a complaint before the details load.
     */
    String walletStatus;
    private static final String TAG = Topup_Details.class.getSimpleName();
    private MyTextView_SF_Pro_Display_Bold account_number;
    private CardView add_fund;
    private MyTextView_SF_Pro_Display_Medium balance;
    private LinearLayout balance_ll;
    private CardView close_account;
    private MyTextView_SF_Pro_Display_Medium credit_limit;
    private CardView get_statement;
    private LinearLayout limit_layout;
    private MyTextView_SF_Pro_Display_Medium max_topup_value;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout relativeLayout;
    private TextViewSFProDisplayRegular status;
    private MyTextView_SF_Pro_Display_Medium op_ref_ll;
    private MyTextView_SF_Pro_Display_Medium amount_ll;
    private MyTextView_SF_Pro_Display_Medium request_no;
    private ImageView op_Image;
    private ImageView share;
    private MyTextView_SF_Pro_Display_Medium complaint;
    private TextViewSFProDisplayRegular time;
    private TextViewSFProDisplayRegular unique_id_ll;
    /**
     * Progress dialog shared by both requests; hideDialog dismisses and nulls it, so each request
     * method builds a fresh one before calling showDialog.
     */
    private Dialog pDialog;
    private SQLiteHandler db;
    private ImageView status_image;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transaction_details);
            relativeLayout = findViewById(R.id.relativeLayout);
            Bundle bundle = this.getIntent().getExtras();
            // The extras are read without a null check, so the activity must be started with an
            // intent carrying both "Trn_no" and "AppID" as strings; dispute and takeScreenshot
            // read the same extras again later.
            final String trn_no = (String) bundle.get("Trn_no");
            String app_id = (String) bundle.get("AppID");

            status = (TextViewSFProDisplayRegular) findViewById(R.id.status);
            op_ref_ll = (MyTextView_SF_Pro_Display_Medium) findViewById(R.id.op_ref);
            amount_ll = (MyTextView_SF_Pro_Display_Medium) findViewById(R.id.amount);
            request_no = (MyTextView_SF_Pro_Display_Medium) findViewById(R.id.request_no);
            complaint = (MyTextView_SF_Pro_Display_Medium) findViewById(R.id.complaint);
            time = (TextViewSFProDisplayRegular) findViewById(R.id.time);
            unique_id_ll = (TextViewSFProDisplayRegular) findViewById(R.id.unique_id);
            op_Image = (ImageView) findViewById(R.id.op_image);
            status_image = (ImageView) findViewById(R.id.status_image);
            // gettopupDetails replaces this dialog with its own before showing it.
            pDialog = new Dialog(this);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.dialog_progress);
            pDialog.setCancelable(false);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            db = new SQLiteHandler(getApplicationContext());
            share = (ImageView) findViewById(R.id.share);
            // The request is asynchronous and Volley delivers its reply on the main thread, so a
            // complaint tap before the reply lands finds walletStatus still null.
            gettopupDetails(trn_no, app_id);
            complaint.setOnClickListener(this);
            share.setOnClickListener(this);

    }

    /**
     * Fetches the transaction by POSTing trn_id and appid to the endpoint stored under key "b76",
     * then fills the status, amount, reference, time, id and payment-app views on success. Only
     * one attempt is made, and a network failure just hides the dialog, leaving the views as laid
     * out.
     */
    private void gettopupDetails(final String trn_no, final String app_id) {

        // Progress dialog
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        // getUrl returns a map whose "url" entry is the request target.
        HashMap<String, String> url_quary = db.getUrl("b76");
        String URL = url_quary.get("url");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean and getString throw JSONException when a key is missing, which
                    // skips every view update and ends in the toast below.
                    boolean error = jObj.getBoolean("error");
                    String errorMsg = jObj.getString("message");
                    if (!error) {
                        String getwalletstts = jObj.getString("wallet_status");
                        String getid = jObj.getString("id");
                        String date_ = jObj.getString("date");
                        String amount = jObj.getString("amount");
                        String referred_by = jObj.getString("referred_by");
                        String op_unique_id = jObj.getString("unique_id");
                        String get_APPID_BY_Backend = jObj.getString("appid");
                        // walletstatus code
                        int walletstts = Integer.parseInt(getwalletstts);
                        // Stored before the views change, so dispute can later decide from it.
                        walletStatus=getwalletstts;

                        // Status 9 shows Refunded in red, 1 shows Successful in green, and 0 or 4
                        // shows Processing in grey; any other value leaves the status icon and
                        // text unchanged.
                        if (walletstts == 9) {
                            status_image.setImageResource(R.drawable.ic_failed);
                            status.setText("Refunded");
                            status.setTextColor(Color.RED);
                        } else if (walletstts == 1) {
                            status_image.setImageResource(R.drawable.ic_group_3);
                            status.setText("Successful");
                            status.setTextColor(Color.GREEN);
                        } else if (walletstts == 0 || walletstts == 4) {
                            status_image.setImageResource(R.drawable.ic_sandclock);
                            status.setText("Processing");
                            status.setTextColor(Color.LTGRAY);
                        }
                        // The amount is shown after a rupee sign, so "500" becomes "₹ 500".
                        amount_ll.setText("₹ " + amount);
                        op_ref_ll.setText("Operator Ref : " + op_unique_id);
                        time.setText(date_);
                        unique_id_ll.setText(getid);
                        // This local app_id shadows the parameter and comes from the reply's
                        // "appid"; values 1 to 4 each pick a logo and a label, and any other value
                        // leaves both as laid out.
                        int app_id = Integer.parseInt(get_APPID_BY_Backend);
                        if (app_id == 1) {
                            op_Image.setImageResource(R.drawable.gpay);
                            request_no.setText("Google Pay");
                        } else if (app_id == 2) {
                            op_Image.setImageResource(R.drawable.phonepe);
                            request_no.setText("PhonePe");
                        } else if (app_id == 3) {
                            op_Image.setImageResource(R.drawable.bhim);
                            request_no.setText("BHIM");
                        } else if (app_id == 4) {
                            op_Image.setImageResource(R.drawable.visa);
                            request_no.setText("Payment Gateway");
                        }
                    }
                } catch (JSONException e) {
                    // JSON error
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                hideDialog();
            }
        }) {

            // Volley calls getParams when it builds the POST body and form-encodes these two
            // fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("trn_id", trn_no);
                params.put("appid", app_id);
                return params;
            }


        };

        //Adding request to request queue
        int socketTimeout = 20000; // 20 seconds, no retries
        // A 20000 ms timeout with 0 retries means exactly one attempt, so the backoff multiplier
        // never applies.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // Adding String request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Needs pDialog to be non-null; callers assign a new dialog first because hideDialog clears
     * the field.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Nulling after dismiss makes a second call do nothing, so the success and error paths can
     * each call it without error.
     */
    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Needs the loaded status, then checks connectivity and falls back to the snackbar when offline.
     */
    private void dispute() {
        if (walletStatus == null) {
            Toast.makeText(Topup_Details.this, "You cannot raise complaint as transaction details are not loaded.", Toast.LENGTH_SHORT).show();
            return;
        }

        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {

            db = new SQLiteHandler(getApplicationContext());

            HashMap<String, String> user = db.getUserDetails();

            String uid = user.get("uid");
            Bundle bundle = this.getIntent().getExtras();
            String trn_no = (String) bundle.get("Trn_no");
            String app_id = (String) bundle.get("AppID");
            // Only status 9, shown as Refunded, is sent as a complaint; a loaded status of "1" or
            // "0" goes to the toast instead.
            int cstatus = Integer.parseInt(walletStatus);
             if(cstatus==9) {
                 // Arguments bind in provider, unique_id, cstatus, uid order, so app_id is posted
                 // as "reason" and trn_no as "uniqueid".
                 raisedispute(app_id,trn_no, walletStatus, uid);
             }
             else {
                 Toast.makeText(Topup_Details.this, "You cannot raise complaint as transaction already successful.", Toast.LENGTH_SHORT).show();
             }
        } else {
            showNoInternetDialog();
        }

    }

    private void showNoInternetDialog() {

        // Tapping RETRY calls dispute again, which rechecks connectivity and shows this snackbar
        // once more if the device is still offline.
        final Snackbar snackBar = Snackbar
                .make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispute();
                    }
                });

        snackBar.setActionTextColor(Color.RED);
        View sbView = snackBar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // setDuration(8000) overrides the LENGTH_LONG given to make, keeping the snackbar up for
        // 8000 ms.
        snackBar.setDuration(8000);
        snackBar.show();
    }

    /**
     * POSTs the complaint to the endpoint stored under "b77" and shows the server message in an
     * alert. The title confirms the complaint when error is false and reports a duplicate when it
     * is true. Both alerts offer a button that sends a screenshot in mode 2.
     */
    private void raisedispute(final String provider, final String unique_id, final String cstatus, final String uid) {

        // Progress dialog
        pDialog = new Dialog(Topup_Details.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();
        // SQLite database handler
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> url_quary = db.getUrl("b77");
        String URL = url_quary.get("url");
        // Request a string response from the provided URL.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    // Check for error node in json
                    String errorMsg = jObj.getString("message");
                    AlertDialog.Builder alert;
                    if (!error) {
                        alert = new AlertDialog.Builder(Topup_Details.this);
                        alert.setTitle("Complaint Confirmation");
                        alert.setMessage(errorMsg);
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        alert.setNegativeButton("Share ScreenShot", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                takeScreenshot(2);
                            }
                        });

                    } else {
                        alert = new AlertDialog.Builder(Topup_Details.this);
                        alert.setTitle("Duplicate Complaint ..");
                        alert.setMessage(errorMsg);
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        alert.setNegativeButton("Share ScreenShot", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                takeScreenshot(2);
                            }
                        });
                    }
                    // Both outcomes reach this point; the two builders differ only in title.
                    alert.show();

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the dialog, and the user sees no message.
                hideDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uniqueid", unique_id);
                params.put("cstatus", cstatus);
                params.put("uid", uid);
                params.put("reason", provider);
                return params;
            }
        };
        //Adding request to request queue
        int socketTimeout = 20000; // 20 seconds, no retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
// Adding String request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id: share sends a screenshot in mode 1, and complaint goes through
        // dispute.
        switch (v.getId()){
            case R.id.share:
                takeScreenshot(1);
                break;
            case R.id.complaint:
                dispute();
                break;
            default:
                break;
        }
    }

    /**
     * Captures the whole window from its drawing cache and writes it at JPEG quality 100 to the
     * external storage root. Mode 1 then opens a general share chooser, mode 2 sends to the
     * support number, and any other mode only writes the file. Every failure, a write error
     * included, is caught as Throwable and shown in a toast.
     */
    private void takeScreenshot(int mode) {
        Bundle bundle = this.getIntent().getExtras();
        final String trn_no = (String) bundle.get("Trn_no");
        // The name is built from the transaction number, so Trn_no "123" gives a file name ending
        // in " 123.jpg".
        String FileName = "Fundora QR " + trn_no + ".jpg";
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + FileName;
            View rootView = this.getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The bitmap is taken while the cache is enabled, before the next line turns it off.
            Bitmap finalscreeshot = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            File file = new File(mPath);
            FileOutputStream fos = new FileOutputStream(file);
            finalscreeshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The two modes differ only in message text and in where the image goes.
            if (mode == 1) {
                String Content = "Hi, Please find the payment which deducted from account but not credited in fundora with Ref:"+trn_no;
                openScreenshot(file, Content);
            }
            else if (mode == 2) {
                String Content = "Hi Fundora, Request you to check and reslove the issue Ref:"+trn_no;
                openscreen_ForComplain(file,PrefManager.Customer_support,Content);

            }

        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private void openScreenshot(File imageFile, String m) { //Screenshot share window
        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");   //"image/*" this is for all image , use respective extension here
        intent.putExtra(Intent.EXTRA_TEXT, m);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share image using"));
    }
    /**
     * Prefixes country code 91 to the given number and targets the messaging app's package with a
     * "jid" extra built from that number. If resolveActivity returns null because that app is
     * absent, nothing is sent and no message is shown.
     */
    public void openscreen_ForComplain(File imageFile, String phone,String content) {
        Uri uri = Uri.fromFile(imageFile);
        String country_code = "91";
        String full_phone_number = country_code + phone;
        try {
            PackageManager packageManager = getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("image/jpg");
            shareIntent.putExtra("jid", full_phone_number + "@s.whatsapp.net");
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            if (shareIntent.resolveActivity(packageManager) != null) {
                startActivity(shareIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
