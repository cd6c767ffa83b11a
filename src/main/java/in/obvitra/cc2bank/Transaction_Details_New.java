/*
 * Shows one transaction's details fetched from a server and lets the user share a screenshot of
 * them or raise a complaint about them. onCreate reads the transaction id and service id from the
 * launching intent's extras, binds the views and calls getTransactionDetails. That request's
 * response fills the views and stores the status in statusCode. A click on the complaint view runs
 * dispute, which needs that stored status and a network connection before raisedispute posts the
 * complaint. The complaint's result dialog can then capture the screen. Both requests share the
 * single pDialog progress field and read their endpoints from the local database by key.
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

/**
 * Implements View.OnClickListener itself, so one onClick method handles both the share view and
 * the complaint view, told apart by id.
 */
public class Transaction_Details_New extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = Transaction_Details_New.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CardView get_statement, add_fund, close_account;
    private LinearLayout limit_layout, balance_ll;
    private SQLiteHandler db;
    /**
     * Progress dialog shared by both requests. hideDialog dismisses it and sets the field to null,
     * so any code that shows it again must build a new one first.
     */
    private Dialog pDialog;
    private MyTextView_SF_Pro_Display_Bold account_number;
    private MyTextView_SF_Pro_Display_Medium credit_limit;
    private MyTextView_SF_Pro_Display_Medium balance, max_topup_value;
    private MyTextView_SF_Pro_Display_Medium amount_ll,op_ref_ll,complaint,request_no ;
    private TextViewSFProDisplayRegular unique_id_ll,status,time;
    private RelativeLayout relativeLayout;
    private ImageView op_Image,status_image,share;
    /**
     * Raw status string from the details response. dispute and the snackbar retry both parse it
     * and send it back as cstatus. It is set only by a details response whose error flag is false.
     */
    String statusCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        relativeLayout = findViewById(R.id.relativeLayout);
        Bundle extras = getIntent().getExtras();
        // Both extras are cast to String; the launching intent must supply unique_id and op_image,
        // and op_image is sent onward as the service_id parameter.
        String unique_id = (String) extras.get("unique_id");
        String ServiceId = (String) extras.get("op_image");
        // This dialog is replaced straight away, because getTransactionDetails builds its own
        // before showing it.
        pDialog = new Dialog(Transaction_Details_New.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        db = new SQLiteHandler(getApplicationContext());
        status = findViewById(R.id.status);
        op_ref_ll = findViewById(R.id.op_ref);
        amount_ll = findViewById(R.id.amount);
        request_no = findViewById(R.id.request_no);
        complaint = findViewById(R.id.complaint);
        time = findViewById(R.id.time);
        unique_id_ll = findViewById(R.id.unique_id);
        op_Image = findViewById(R.id.op_image);
        status_image = findViewById(R.id.status_image);
        share = findViewById(R.id.share);
        complaint.setOnClickListener(this);
        share.setOnClickListener(this);
        // Until this response arrives, statusCode stays null, and dispute() refuses a complaint
        // until the details have loaded.
        getTransactionDetails(unique_id,ServiceId);

    }

    /**
     * Posts trn_id and service_id to the URL stored under key b84. When the error flag is false,
     * it fills the status, amount, operator reference, time, id, mobile and operator image views.
     * When the flag is true, nothing changes on screen, and a JSON parse failure shows a toast.
     */
    private void getTransactionDetails(final String unique_id, final String ServiceId) {
        // The dialog is rebuilt here because hideDialog leaves the field null after any earlier
        // request, and showDialog dereferences it.
        pDialog = new Dialog(Transaction_Details_New.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        // getUrl returns a map whose url entry is the endpoint, so where this request goes depends
        // entirely on the locally stored table.
        HashMap<String, String> urls = db.getUrl("b84");
        String serverUrl = urls.get("url");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                serverUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                hideDialog();
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    String msg = jObj.getString("message");
                    if (!error) {
                        String mobile = jObj.getString("mobile");
                        String imagePath = jObj.getString("imagePath");
                        String amount = jObj.getString("amount");
                        String date_time = jObj.getString("Trn_date");
                        String unique_id = jObj.getString("unique_id");
                        String status = jObj.getString("status");
                        String op_trnId = jObj.getString("op_trnId2");
                        String name = jObj.getString("ServiceName");
                        // Stored as the raw string, so later complaint code sends back exactly
                        // what the server returned rather than the parsed number.
                        statusCode = status;
                        int a = Integer.parseInt(status);

                        // Status mapping: 9 shows Refunded in red, 1 shows Successful in green,
                        // and 0 or 4 shows Processing in light grey. Any other code leaves the
                        // status image and text as the layout defines them.
                        if (a == 9) {
                            Transaction_Details_New.this.status_image.setImageResource(R.drawable.ic_failed);
                            Transaction_Details_New.this.status.setText("Refunded");
                            Transaction_Details_New.this.status.setTextColor(Color.RED);
                        } else if (a == 1) {
                            Transaction_Details_New.this.status_image.setImageResource(R.drawable.ic_group_3);
                            Transaction_Details_New.this.status.setText("Successful");
                            Transaction_Details_New.this.status.setTextColor(Color.GREEN);
                        } else if (a == 0 || a == 4) {
                            Transaction_Details_New.this.status_image.setImageResource(R.drawable.ic_sandclock);
                            Transaction_Details_New.this.status.setText("Processing");
                            Transaction_Details_New.this.status.setTextColor(Color.LTGRAY);
                        }
                        // The amount is shown as returned with the rupee sign in front, e.g. 150
                        // becomes ₹ 150.
                        amount_ll.setText("₹ "+amount);
                        op_ref_ll.setText("Operator Ref : "+op_trnId);
                        time.setText(date_time);
                        unique_id_ll.setText(unique_id);
                        request_no.setText(mobile);
                        // imagePath is read as a service type number that picks the operator
                        // image: 1 to 12, 14 and 15 each select a drawable, and 7 and 10 share the
                        // metro image. 13 or any other value keeps the layout's default image.
                        int b = Integer.parseInt(imagePath);

                        if (b==1){
                            op_Image.setImageResource(R.drawable.ic_smartphone_new_dd);
                        }else if (b==2){
                            op_Image.setImageResource(R.drawable.ic_satellite_dish_2);
                        }else if (b==3){
                            op_Image.setImageResource(R.drawable.ic_group_112);
                        }else if (b==4){
                            op_Image.setImageResource(R.drawable.ic_lightning);
                        }else if (b==5){
                            op_Image.setImageResource(R.drawable.ic_school);
                        }else if (b==6){
                            op_Image.setImageResource(R.drawable.ic_medical_insurance);
                        }else if (b==7){
                            op_Image.setImageResource(R.drawable.ic_metro_rail);
                        }else if(b==8){
                            op_Image.setImageResource(R.drawable.ic_movie);
                        }else if (b==9){
                            op_Image.setImageResource(R.drawable.ic_school_bus_2);
                        }else if (b==10){
                            op_Image.setImageResource(R.drawable.ic_metro_rail);
                        }else if (b==11){
                            op_Image.setImageResource(R.drawable.ic_plane);
                        }else if (b==12){
                            op_Image.setImageResource(R.drawable.ic_group_108);
                        }else if (b==14){
                            op_Image.setImageResource(R.drawable.ic_bank);
                        }else if (b==15){
                            op_Image.setImageResource(R.drawable.ic_group_104);
                        }

                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                // A network failure only logs and closes the progress dialog; the screen keeps its
                // layout defaults and the user sees no message.
                hideDialog();
            }
        }) {

            // Volley calls this while building the POST body, so the final unique_id and ServiceId
            // captured by the method are sent as form fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("trn_id", unique_id);
                params.put("service_id", ServiceId);

                Log.e(TAG, "Posting params: " + params.toString());

                return params;
            }

        };

        // A 20000 ms timeout with zero retries means each request is attempted once, and a timeout
        // goes straight to onErrorResponse.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }


    /**
     * The isShowing guard avoids showing the same dialog twice. pDialog must be non-null here,
     * which each request method ensures by creating it just before.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Setting the field to null after dismissing makes a second call do nothing, for example when
     * a later listener calls it again.
     */
    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Sends the saved JPEG and a text line through the system chooser with ACTION_SEND. The Uri is
     * a file Uri for the path chosen in takeScreenshot.
     */
    private void openScreenshot(File imageFile,String message_share) {
        Uri uri = Uri.fromFile(imageFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_TEXT,message_share);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    /**
     * Checks, in order, that details have loaded, that a network is active, and that the
     * transaction is not refunded (status 9). Only then does it raise a complaint with reason 1,
     * the intent's unique_id, the loaded status and the stored user uid.
     */
    private void dispute(){
        if (statusCode == null) {
            Toast.makeText(Transaction_Details_New.this,"You cannot raise complaint as transaction details are not loaded.",Toast.LENGTH_SHORT).show();
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network counts as offline, and so does an active network that reports
        // it is not connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            db = new SQLiteHandler(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();
            // The uid from the locally stored user details identifies the agent to the complaint
            // endpoint.
            String agen_id = user.get("uid");
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            String unique_id = (String) bundle.get("unique_id");
            int a = Integer.parseInt(statusCode);
            if (a == 9) {
                Toast.makeText(Transaction_Details_New.this,"You cannot raise complaint as transaction already refunded.",Toast.LENGTH_SHORT).show();
            }else {
                raisedispute("1", unique_id,statusCode,agen_id);
            }
        } else {
            // When offline, a snackbar offers RETRY, which repeats the complaint using the
            // loaded status.
            showNoInternetDialog();
        }
    }



    /**
     * Builds an ACTION_SEND image intent limited to one messaging package. It is addressed through
     * the jid extra, built as 91, then the contact, then a fixed address suffix, e.g. a contact of
     * 12345 gives 9112345 before the suffix.
     */
    public void openscreen_ForComplain(File imageFile, String contact, String message_chat) {
        Uri uri = Uri.fromFile(imageFile);
        String toNumber = "91" + contact;
        try {
            PackageManager packageManager = getPackageManager();
            Intent messaging_support = new Intent(Intent.ACTION_SEND);
            messaging_support.setPackage("com.whatsapp");
            messaging_support.setType("image/jpg");
            messaging_support.putExtra("jid", toNumber + "@s.whatsapp.net");
            messaging_support.putExtra(Intent.EXTRA_TEXT, message_chat);
            messaging_support.putExtra(Intent.EXTRA_STREAM, uri);
            // The intent starts only if some installed activity resolves it; otherwise nothing
            // happens and no message is shown.
            if (messaging_support.resolveActivity(packageManager) != null) {
                startActivity(messaging_support);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts uniqueid, cstatus, uid and reason to the URL stored under key b38. Either outcome
     * shows an alert with the server message: a false error flag is titled as a confirmation, and
     * a true flag as a duplicate complaint. Both alerts offer a button that captures the screen
     * and sends it to the support contact.
     */
    private void raisedispute(final String reason, final String orderID, final String status, final String
            uid) {
        pDialog = new Dialog(Transaction_Details_New.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> urls = db.getUrl("b38");
        String serverUrl = urls.get("url");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                serverUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog closes before parsing, so it does not stay up after a reply
                // even when the JSON cannot be read.
                hideDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    String msg = jObj.getString("message");
                    if (!error) {
                        AlertDialog.Builder message = new AlertDialog.Builder(Transaction_Details_New.this);
                        message.setTitle("Complaint Confirmation");
                        message.setMessage(msg);
                        message.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        message.setNegativeButton("Share ScreenShot", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Type 2 routes the capture to the support chat rather than to the
                                // general share chooser.
                                takeScreenshot(2);
                            }
                        });
                        message.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Transaction_Details_New.this);
                        builder.setTitle("Duplicate Complaint ..");
                        builder.setMessage(msg);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Share ScreenShot", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                takeScreenshot(2);
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only closes the progress dialog; no alert or toast tells the user the
                // complaint was not sent.
                hideDialog();
            }
        }) {

            // Both callers pass reason 1, and cstatus repeats the loaded status string unchanged.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uniqueid", orderID);
                params.put("cstatus", status);
                params.put("uid", uid);
                params.put("reason", reason);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    /**
     * The RETRY action repeats the whole complaint flow. It uses the status loaded from the
     * details response.
     */
    private void showNoInternetDialog() {
        // Anchored to relativeLayout. The 8000 ms duration set below replaces LENGTH_LONG.
        Snackbar snackbar = Snackbar
                .make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeats dispute's refunded check but not its loaded or connectivity
                        // checks. When still offline, the request is sent anyway, and its failure
                        // ends in raisedispute's error listener.
                        db = new SQLiteHandler(getApplicationContext());
                        HashMap<String, String> user = db.getUserDetails();
                        String agen_id = user.get("uid");
                        Intent intent = getIntent();
                        Bundle bundle = intent.getExtras();
                        String unique_id = (String) bundle.get("unique_id");
                        int a = Integer.parseInt(statusCode);
                        if (a == 9) {
                            Toast.makeText(Transaction_Details_New.this,"You cannot raise complaint as transaction already refunded.",Toast.LENGTH_SHORT).show();
                        }else {
                            raisedispute("1", unique_id,statusCode,agen_id);
                        }
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.setDuration(8000);
        snackbar.show();
    }

    /**
     * Type 1 shares through the chooser and type 2 sends to the support number from PrefManager.
     * Any other value still writes the file but sends nothing.
     */
    private void takeScreenshot(int type) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String AID = (String) bundle.get("unique_id");
        try {

            // The file name joins a fixed prefix with the transaction id, so a repeat capture of
            // the same transaction overwrites the earlier file.
            String LOCATION = Environment.getExternalStorageDirectory().toString() + "/Quickpay QR " +
                    AID + ".jpg";
            // create bitmap screen capture
            View rootView = getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only around the capture and switched off again right
            // after the bitmap is built from it.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(LOCATION);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // JPEG quality 100 is the top of the compressor's 0 to 100 range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            if (type == 1) {
                String Agentmessage = "Hi, Please find the Transaction maid using Quickpay app with Ref:" + AID;
                openScreenshot(imageFile, Agentmessage);
            } else if (type == 2) {
                String supportNumber = PrefManager.Customer_support;
                String message_chat = "Hi Quickpay, Request you to check and reslove the issue Ref:" + AID;
                openscreen_ForComplain(imageFile, supportNumber, message_chat);
            }
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
            // Any failure, whether from the file or from memory, ends the share with this toast
            // and no intent is started.
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than share and complaint match no case and do nothing.
        switch (view.getId()) {
            case R.id.share:
                takeScreenshot(1);
                break;
            case R.id.complaint:
                dispute();
                break;
        }
    }
}
