/*
 * Shows one transaction whose fields come in as string Intent extras, and lets the user raise a
 * complaint about it or share a screenshot of it. onCreate reads the extras and turns the numeric
 * status and operator codes into text, colours and icons. Tapping the complaint view runs dispute,
 * which checks the network and then has raisedispute POST to a URL read from the local SQLite
 * store; the reply dialog can then send a screenshot to customer support. Tapping share calls
 * takeScreenshot, which writes the window to a JPEG on external storage and hands it to another
 * app. The pDialog field is shared: hideDialog sets it to null, so raisedispute builds a new one
 * before each request.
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

public class Transaction_Details extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView share;
    private CardView add_fund, get_statement, close_account;
    private SQLiteHandler db;
    private RelativeLayout relativeLayout;
    private MyTextView_SF_Pro_Display_Bold account_number;
    private MyTextView_SF_Pro_Display_Medium credit_limit, balance, max_topup_value;
    private LinearLayout balance_ll, limit_layout;

    /**
     * Progress dialog shown while a complaint request runs. It is set to null once dismissed, so
     * any code that shows it must first build a new one, as raisedispute does.
     */
    private Dialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        relativeLayout = findViewById(R.id.relativeLayout);
        // Assumes the launching Intent carries extras; every value is cast to String. CStatus and
        // op_image must be integer strings, because Integer.parseInt below throws on null or
        // non-numeric text and onCreate then fails.
        Bundle  bundle =  getIntent().getExtras();
        String unique_id=(String) bundle.get("unique_id");
        String mobile_No=(String) bundle.get("mobileno");
        String txn_date=(String) bundle.get("txn_date");
        String image=(String) bundle.get("image");
        String amount=(String) bundle.get("amount");
        String cstatus=(String) bundle.get("CStatus");
        String op_ref=(String) bundle.get("op_ref");
        String op_image=(String) bundle.get("op_image");



        // Built here and rebuilt in raisedispute, because hideDialog nulls the field after the
        // first request.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        db = new SQLiteHandler(getApplicationContext());


        TextViewSFProDisplayRegular status=(TextViewSFProDisplayRegular)findViewById(R.id.status);
        MyTextView_SF_Pro_Display_Medium op_ref1=(MyTextView_SF_Pro_Display_Medium)findViewById(R.id.op_ref);
        MyTextView_SF_Pro_Display_Medium amount1=(MyTextView_SF_Pro_Display_Medium)findViewById(R.id.amount);
        MyTextView_SF_Pro_Display_Medium mobile_no=(MyTextView_SF_Pro_Display_Medium)findViewById(R.id.request_no);
        MyTextView_SF_Pro_Display_Medium complaint=(MyTextView_SF_Pro_Display_Medium)findViewById(R.id.complaint);
        TextViewSFProDisplayRegular time=(TextViewSFProDisplayRegular)findViewById(R.id.time);
        TextViewSFProDisplayRegular unique_id1=(TextViewSFProDisplayRegular)findViewById(R.id.unique_id);
        ImageView opimage=(ImageView)findViewById(R.id.op_image);
        ImageView status_image=(ImageView)findViewById(R.id.status_image);

        share=(ImageView)findViewById(R.id.share);



        // Status codes: 9 shows Refunded in red, 1 Successful in green, and 0 or 4 Processing in
        // light grey. Any other code leaves the layout's default icon and text untouched.
        if (Integer.parseInt(cstatus) == 9)
        {
            status_image.setImageResource(R.drawable.ic_failed);
            status.setText("Refunded");
            status.setTextColor(Color.RED);
        }

        else if (Integer.parseInt(cstatus) == 1)
        {
            status_image.setImageResource(R.drawable.ic_group_3);
            status.setText("Successful");
            status.setTextColor(Color.GREEN);
        }
        else if (Integer.parseInt(cstatus) == 0 || Integer.parseInt(cstatus) == 4)
        {
            status_image.setImageResource(R.drawable.ic_sandclock);
            status.setText("Processing");
            status.setTextColor(Color.LTGRAY);
        }

        // The amount is shown as received with a rupee prefix, so "150" becomes "₹ 150"; no number
        // formatting is applied.
        amount1.setText("₹ "+amount);
        op_ref1.setText("Operator Ref : "+op_ref);
        time.setText(txn_date);
        unique_id1.setText(unique_id);
        mobile_no.setText(mobile_No);

        // Operator codes 1 to 12 and 14 each pick an icon, and 7 and 10 share the metro rail icon.
        // Code 13, or any other value, keeps the layout's default image.
        if (Integer.parseInt(op_image) == 1)
            opimage.setImageResource(R.drawable.ic_smartphone_new_dd);

        else if (Integer.parseInt(op_image) == 2)
            opimage.setImageResource(R.drawable.ic_satellite_dish_2);

        else if (Integer.parseInt(op_image) == 3)
            opimage.setImageResource(R.drawable.ic_group_112);

        else if (Integer.parseInt(op_image) == 4)
            opimage.setImageResource(R.drawable.ic_lightning);

        else if (Integer.parseInt(op_image) == 5)
            opimage.setImageResource(R.drawable.ic_school);

        else if (Integer.parseInt(op_image) == 6)
            opimage.setImageResource(R.drawable.ic_medical_insurance);

        else if (Integer.parseInt(op_image) == 7)
            opimage.setImageResource(R.drawable.ic_metro_rail);

        else if (Integer.parseInt(op_image) == 8)
            opimage.setImageResource(R.drawable.ic_movie);

        else if (Integer.parseInt(op_image) == 9)
            opimage.setImageResource(R.drawable.ic_school_bus_2);

        else if (Integer.parseInt(op_image) == 10)
            opimage.setImageResource(R.drawable.ic_metro_rail);

        else if (Integer.parseInt(op_image) == 11)
            opimage.setImageResource(R.drawable.ic_plane);

        else if (Integer.parseInt(op_image) == 12)
            opimage.setImageResource(R.drawable.ic_group_108);

        else if (Integer.parseInt(op_image) == 14)
            opimage.setImageResource(R.drawable.ic_bank);



        // Both views route to this activity's onClick, which tells them apart by view id.
        complaint.setOnClickListener(this);
        share.setOnClickListener(this);

    }
    /**
     * Entry point for the complaint button. It refuses to send anything when offline or when the
     * transaction is already refunded; otherwise it hands over to raisedispute.
     */
    private void dispute()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only raise the complaint when a network connection is available
        if (activeNetwork != null && activeNetwork.isConnected())
        {
            // The user id comes from the locally stored user details. The transaction id and
            // status are read again from the Intent, because onCreate keeps them only in local
            // variables.
            db = new SQLiteHandler(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();
            String uid = user.get("uid");

            Bundle extras = getIntent().getExtras();
            String unique_id = (String) extras.get("unique_id");
            String cstatus = (String) extras.get("CStatus");

            // Status 9 means refunded, so no request is sent and only a toast is shown.
            if (Integer.parseInt(cstatus) == 9)
            {
                Toast.makeText(Transaction_Details.this, "You cannot raise complaint as transaction already refunded.", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The complaint reason is always sent as the fixed code "1".
                String complain="1";
                raisedispute(complain, unique_id, cstatus, uid);
            }

        } else {

            showNoInternetDialog();

        }
    }

    /**
     * Sends the complaint POST and shows the server's message in a dialog. The same dialog is used
     * whether the server accepts the complaint or flags it as a duplicate; only the title differs.
     */
    private void raisedispute(final String complain, final String unique_id,final String cstatus, final String uid)
    {
        // A fresh dialog is required here: after any earlier request, hideDialog has left pDialog
        // null, and showDialog would throw without it.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        // The endpoint is not fixed in code. It is looked up in the local SQLite store under the
        // key "b38", and the "url" entry of the result is used.
        HashMap<String, String> url = db.getUrl("b38");
        String complain_url = url.get("url");

        StringRequest strReq = new StringRequest(Request.Method.POST,
                complain_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();

                try {
                    // The reply must be JSON with a boolean "error" and a string "message"; a
                    // missing key lands in the JSONException handler below.
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    String msg = jObj.getString("message");
                    if (!error)
                    {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Transaction_Details.this);
                        builder.setTitle("Complaint Confirmation");
                        builder.setMessage(msg);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }

                        });
                        // Lets the user follow the confirmation by sending a screenshot to
                        // support, using mode 2 of takeScreenshot.
                        builder.setNegativeButton("Share ScreenShot", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                takeScreenshot(2);

                            }

                        });
                        builder.show();


                    } else {

                        // When error is true, the title states that the complaint is a duplicate,
                        // and the server's message is shown unchanged.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Transaction_Details.this);
                        builder.setTitle("Duplicate Complaint ..");
                        builder.setMessage(msg);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }

                        });
                        builder.setNegativeButton("Share ScreenShot", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                takeScreenshot(2);

                            }

                        });

                        builder.show();

                    }
                } catch (JSONException e) {
                    // The progress dialog is already dismissed at this point, so a malformed reply
                    // only produces this toast.
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the progress dialog; the user gets no
                // message.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST. "reason" carries the fixed code passed in from dispute
                // or from the Snackbar retry.
                Map<String, String> params = new HashMap<String, String>();
                params.put("uniqueid", unique_id);
                params.put("cstatus", cstatus);
                params.put("uid", uid);
                params.put("reason", complain);


                return params;
            }

        };
        // Uses a 20 second timeout with zero retries, so a complaint that times out is not sent a
        // second time by the request queue.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Requires pDialog to be non-null; callers build it first.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference, which is why raisedispute recreates it.
     */
    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * Shown when dispute finds no active connection.
     */
    private void showNoInternetDialog()
    {
        final Snackbar snackbar = Snackbar
                .make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // RETRY repeats dispute's steps, including the refunded check, but calls
                        // raisedispute directly without checking connectivity again.
                        db = new SQLiteHandler(getApplicationContext());
                        HashMap<String, String> user = db.getUserDetails();
                        String uid = user.get("uid");

                        Bundle extras = getIntent().getExtras();
                        String unique_id = (String) extras.get("unique_id");
                        String cstatus = (String) extras.get("CStatus");

                        if (Integer.parseInt(cstatus) == 9)
                        {
                            Toast.makeText(Transaction_Details.this, "You cannot raise complaint as transaction already refunded.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            String complain="1";
                            raisedispute(complain, unique_id, cstatus, uid);
                        }
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // The explicit 8000 ms duration replaces the LENGTH_LONG passed to make.
        snackbar.setDuration(8000);
        snackbar.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complaint:
                dispute();
                break;
            case R.id.share:
                takeScreenshot(1);
                break;

            default:
                break;
        }
    }

    /**
     * Captures the current window and writes it as a JPEG named after the transaction id. Mode 1
     * opens a general share chooser, and mode 2 sends the image to the customer support number.
     * Any other mode writes the file but sends it nowhere.
     */
    private void takeScreenshot(int mode)
    {
        Bundle extras = getIntent().getExtras();
        String unique_id = (String) extras.get("unique_id");
        String msg;

        try {
            // image naming and path to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/Paywave QR " + unique_id + ".jpg";

            File imageFile = new File(mPath);
            // The file name comes from an Intent extra. Comparing canonical paths makes sure the
            // file stays inside the external storage directory, for example when the id contains
            // "../". If it does not, the method returns silently without writing anything.
            String basePath = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator;
            if (!imageFile.getCanonicalPath().startsWith(basePath)) {
                return;
            }

            // create bitmap screen capture
            View rootView = getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only long enough to copy it. createBitmap makes a
            // separate bitmap, so the copy stays valid after the cache is disabled.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // JPEG quality 100 keeps the least compression. The stream is flushed and closed
            // before the file is handed to another app.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            if (mode == 1)
            {
                msg = "Hi, Please find the Transaction maid using Paywave app with Ref:"+unique_id;
                openScreenshot(imageFile, msg);
            }
            else if (mode == 2)
            {
                msg = "Hi Paywave, Request you to check and reslove the issue Ref:"+unique_id;
                openscreen_ForComplain(imageFile, PrefManager.Customer_support, msg);
            }
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private void openScreenshot(File imageFile, String msg)
    {
        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share image using"));
    }


    /**
     * Sends the screenshot and message straight to the com.whatsapp package, addressed to the
     * given number. If that app cannot handle the Intent, nothing happens.
     */
    public void openscreen_ForComplain(File imageFile, String cusomer_no, String msg) {

        Uri imageUri = Uri.fromFile(imageFile);

        String number = "91" + cusomer_no;
        try {
            PackageManager pm = getPackageManager();
            Intent wa = new Intent(Intent.ACTION_SEND);
            wa.setPackage("com.whatsapp");
            wa.setType("image/jpg");
            wa.putExtra("jid", number + "@s.whatsapp.net");
            wa.putExtra(Intent.EXTRA_TEXT, msg);
            wa.putExtra(Intent.EXTRA_STREAM, imageUri);
            // When no installed activity matches, the Intent is not started and the user gets no
            // feedback.
            if (wa.resolveActivity(pm) != null) {
                startActivity(wa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
