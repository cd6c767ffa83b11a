/*
 * Bottom-sheet fragment version of the payment-method picker: it inflates the same layout as
 * Payment_Methods, loads the user's accounts from the endpoint stored under "b133", and closes
 * only when an account is chosen. onCreateView resets the PrefManager selection to "0", builds the
 * list and the progress dialog, starts the load through retry(), and wires the proceed button. The
 * static selectedAccount() writes a chosen account into PrefManager's static fields, and the
 * proceed handler reads slected_account back from there. Android services and the database are
 * reached through getActivity(), so these methods need the fragment to be attached.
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
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class Payment_Methods_Old extends BottomSheetDialogFragment {
    private static final String TAG = Payment_Methods_Old.class.getSimpleName();
    private ArrayList<PaymentOptionListModel> accountsListArrayList;
    private PaymentOptionsListAdapter accountsListAdapter;
    private ImageView back;
    private Dialog pDialog;
    private RecyclerView recyclerview1;
    /**
     * Proceed button, found in onCreateView; its click closes the sheet only when an account has
     * been chosen.
     */
    public MyTextView_SF_Pro_Display_Bold process;
    private FrameLayout relativeLayout;
    MyTextView_SF_Pro_Display_Bold amountLabel;
    private MyTextView_SF_Pro_Display_Light descrition;

    private SQLiteHandler db;

    /**
     * Same request as the activity version: the URL is looked up by key, the form fields are uid
     * and imei, and the request is sent once with the default timeout. The database helper is
     * built from getActivity(), so this must run while the fragment is attached.
     */
    private void getMyaccounts(final String uid, final String imei) {
        showDialog();
        String endPoint = "b133";
        db = new SQLiteHandler(getActivity());
        HashMap <String, String> urlRow = db.getUrl(endPoint);
        final String accounts_url = urlRow.get("url");
        StringRequest reqobj = new StringRequest(Request.Method.POST,
                accounts_url, new Response.Listener <String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    // A top-level JSON array is required; any other reply throws at once and adds
                    // no rows.
                    JSONArray accountsArray = new JSONArray(response);
                    for (int i = 0; i < accountsArray.length(); i++) {
                        JSONObject accountJson = accountsArray.getJSONObject(i);
                        PaymentOptionListModel accountItem = new PaymentOptionListModel();
                        // account_type is parsed as an int and becomes the row's id; every other
                        // key is copied as a string, with avl_limit stored in the
                        // twenty_persentage field.
                        accountItem.setId(accountJson.getInt("account_type"));
                        accountItem.setAccount_number(accountJson.getString("account_id"));
                        accountItem.setAvl_balance(accountJson.getString("avl_balance"));
                        accountItem.setAccount_name(accountJson.getString("account_name"));
                        accountItem.setTwenty_persentage(accountJson.getString("avl_limit"));
                        accountItem.setLast_used(accountJson.getString("last_used"));
                        accountItem.setEligiable_limit(accountJson.getString("current_eliable"));
                        // Appended without clearing. A missing key throws JSONException, which
                        // stops the loop; earlier rows are still shown, with a message.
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
                        // Any Volley error ends here after the dialog is closed, including a
                        // timeout, since no retries are made.
                        hideDialog();
                        Snackbar.make(relativeLayout, "Could not load your accounts. Please try again.", Snackbar.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map <String, String> getParams() throws AuthFailureError {
                final Map <String, String> params = new HashMap <String, String>();
                params.put("uid", uid);
                params.put("imei", imei);
                return params;
            }
        };
        // Max retries 0 and multiplier 1: one send only.
        reqobj.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1));
        MyApplication.getInstance().addToRequestQueue(reqobj);
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * With a connection and READ_PHONE_STATE it loads accounts for the stored uid and the device
     * id. Without the permission it returns with no request or message. With no connection it
     * shows the RETRY snackbar.
     */
    private void retry() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            db = new SQLiteHandler(getActivity());
            HashMap <String, String> user = db.getUserDetails();
            String uid = user.get("uid");
            final TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Check if the READ_PHONE_STATE was granted
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            getMyaccounts(uid, telephonyManager.getDeviceId());
        } else {
            showNoInternetDialog();
        }

    }

    /**
     * Static setter for the chosen account, usable balance and account type; account_Type is
     * written to both account_Type and selected. It stores into PrefManager's shared static fields
     * rather than into any fragment instance. Exceptions from the assignments are caught and
     * ignored.
     */
    public static void selectedAccount(String slected_account, String usableBalance, String account_Type) {
        try{
            PrefManager.slected_account = slected_account;
            PrefManager. usableBalance =  usableBalance;
            PrefManager. account_Type =  account_Type;
            PrefManager. selected =  account_Type;
        }catch (Exception ex){}
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * RETRY runs retry() again, which checks connectivity before loading.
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
        // Replaces LENGTH_LONG with a fixed 8000 ms.
        snackbar.setDuration(8000);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_payment_method, container, false);
        //Payment reset
        PrefManager.slected_account = "0";
        PrefManager.usableBalance = "0";
        recyclerview1 = (RecyclerView) view.findViewById(R.id.recycler_accounts);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview1.setLayoutManager(mLayoutManager);
        recyclerview1.setItemAnimator(new DefaultItemAnimator());
        relativeLayout = (FrameLayout) view.findViewById(R.id.relativeLayout);
        amountLabel = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.amount_label);
        descrition = (MyTextView_SF_Pro_Display_Light) view.findViewById(R.id.descrition);
        process = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.proceed);
        pDialog = new Dialog(getActivity());
        // no title for the dialog
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Started before the list and adapter exist; the reply comes on the main thread after this
        // method returns, when both are assigned.
        retry();
        accountsListArrayList = new ArrayList <>();
        accountsListAdapter = new PaymentOptionsListAdapter(getActivity(), accountsListArrayList);
        recyclerview1.setAdapter(accountsListAdapter);
        // The amount comes from the fragment arguments, which must contain the key "amount"; "250"
        // is shown as "Amount to pay : ₹.250".
        Bundle extras = getArguments();
        String amount = extras.getString("amount");
        amountLabel.setText("Amount to pay : " + "\u20B9." + amount);
        process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slected_account must parse as an int. "0", as set above, shows the toast and
                // keeps the sheet open; any other number, such as "3", dismisses the sheet.
                if (Integer.parseInt(PrefManager.slected_account) == 0) {
                    Toast.makeText(getActivity(), "Please select an account to proceed", Toast.LENGTH_SHORT).show();
                }else {
                        dismiss();
                }
            }
        });
        return view;
    }
}
