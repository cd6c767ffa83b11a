/*
 * Shows one account's balance and limits and hosts three tabbed fragments. It also lets the user
 * open statements, add funds or redeem the account. onCreate fills the balance from the launching
 * intent's extras. updateUI then either fetches fresh details from the server or, with no network,
 * offers a retry snackbar that runs the same fetch. getAccountDetails stores the top-up limits in
 * fields that onClick later passes to Add_Funds, and redeem posts a close request and returns to
 * Accounts_List. Both requests share one progress Dialog, pDialog, which showDialog displays and
 * hideDialog tears down.
 */
package in.obvitra.cc2bank;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.fragment.Viewpager_AcStatement_Fragment;
import in.obvitra.cc2bank.fragment.Viewpager_TopupList_Fragment;
import in.obvitra.cc2bank.fragment.Viewpager_TrStatement_Fragment;
import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.SQLiteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_Details extends AppCompatActivity implements View.OnClickListener {

    private MyTextView_SF_Pro_Display_Medium balance, credit_limit, max_topup_value;
    private LinearLayout balance_ll, limit_layout;
    private ImageView back, info;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CardView add_fund, get_statement, close_account;
    private MyTextView_SF_Pro_Display_Bold account_number;
    private SQLiteHandler db;
    /**
     * Shared progress dialog. hideDialog sets it to null, so it must be rebuilt before showDialog
     * is used again.
     */
    private Dialog pDialog;
    private RelativeLayout relativeLayout;
    /**
     * Filled by getAccountDetails and forwarded to Add_Funds. Until a response arrives, maxTopup
     * and addLimit stay "0" and minAmount stays null, and those are the values passed if Add Funds
     * is tapped first.
     */
    String maxTopup = "0", addLimit = "0";
    String minAmount;

    /**
     * Posts uid, device id, account id and type to the URL stored under key "b134" and shows the
     * returned figures; the account_id field carries the caller's account number. The progress
     * dialog is shown first and hidden at the top of both the success and error listeners, so it
     * comes down after any reply, even one that fails to parse.
     */
    private void getAccountDetails(final String uid, final String imei, final String account_type,
                                   final String account_id) {
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> acc_url = db.getUrl("b134");
        String URL_GET_ACC_DETAILS = acc_url.get("url");
        StringRequest detailsRequest = new StringRequest(Request.Method.POST,
                URL_GET_ACC_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // balance, eligiable_additions and add_limit are all read before any view
                    // changes, so if one is missing the screen is untouched and a JSON toast
                    // appears. min_amount is read last, so if only it is missing the first three
                    // are still shown and stored.
                    String retBalance = obj.getString("balance");
                    String retMaxTopup = obj.getString("eligiable_additions");
                    String retCreditLimit = obj.getString("add_limit");
                    balance.setText("\u20B9 " + retBalance);
                    max_topup_value.setText("\u20B9 " + retMaxTopup);
                    credit_limit.setText(retCreditLimit);
                    maxTopup = retMaxTopup;
                    addLimit = retCreditLimit;
                    minAmount = obj.getString("min_amount");
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(getApplicationContext(), "Could not load the account details, please try again.", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("imei", imei);
                params.put("account_id", account_id);
                params.put("account_type", account_type);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(detailsRequest, "re_login");
    }

    /**
     * Dismisses and drops the dialog. When pDialog is already null this does nothing, so a second
     * call has no effect.
     */
    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Posts the same four fields as getAccountDetails to the URL stored under key "b138". Whatever
     * the server answers, success or error, the dialog's Ok button opens Accounts_List and
     * finishes this screen; only the title differs. A network failure instead shows a toast and
     * keeps the user here.
     */
    private void redeem(final String uid, final String imei, final String account_type,
                        final String account_id) {

        // A new dialog is built here because hideDialog may already have set pDialog to null after
        // the details request, and showDialog dereferences it.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // Make background transparent

        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> redeemUrlRow = db.getUrl("b138");
        String URL_REDEEM_FUNDS = redeemUrlRow.get("url");
        StringRequest redeemRequest = new StringRequest(Request.Method.POST,
                URL_REDEEM_FUNDS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean error = obj.getBoolean("error");
                    String message = obj.getString("message");
                    AlertDialog.Builder builder;
                    if (!error) {
                        builder = new AlertDialog.Builder(Account_Details.this);
                        builder.setTitle("Success");
                        builder.setMessage(message);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Account_Details.this, Accounts_List.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        builder = new AlertDialog.Builder(Account_Details.this);
                        builder.setTitle("Error");
                        builder.setMessage(message);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Account_Details.this, Accounts_List.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    builder.show();

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(getApplicationContext(), "Redeem failed, please try again.", Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uid", uid);
                params.put("imei", imei);
                params.put("account_id", account_id);
                params.put("account_type", account_type);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(redeemRequest, "re_login");
    }

    /**
     * Tabs appear in the order added: Statement at position 0, Transactions at 1, Topup at 2.
     * tabLayout.setupWithViewPager in onCreate takes their labels from getPageTitle.
     */
    private void setupViewPager(ViewPager vwPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Viewpager_AcStatement_Fragment(), "Statement");
        adapter.addFragment(new Viewpager_TrStatement_Fragment(), "Transactions");
        adapter.addFragment(new Viewpager_TopupList_Fragment(), "Topup");
        vwPager.setAdapter(adapter);
    }

    /**
     * Requires pDialog to be non-null; the isShowing check keeps a second call from showing the
     * dialog again.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The RETRY action repeats updateUI's connected path directly, without checking the network
     * again. It reads the same uid, device id and extras, then calls getAccountDetails.
     */
    private void showNoInternetDialog() {
        Snackbar snackbar = Snackbar.make(relativeLayout, "No internet connection!", Snackbar.LENGTH_LONG)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        db = new SQLiteHandler(getApplicationContext());
                        String uid = db.getUserDetails().get("uid");
                        TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        String imei = mngr.getDeviceId();
                        Intent intent = getIntent();
                        String acc_type = intent.getStringExtra("account_type");
                        String account_num = intent.getStringExtra("account_number");
                        getAccountDetails(uid, imei, acc_type, account_num);
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        // setDuration replaces LENGTH_LONG, so the snackbar stays for 8000 ms (8 seconds) unless
        // it is dismissed.
        snackbar.setDuration(8000);
        snackbar.show();
    }

    /**
     * Fetches details only when the active network reports connected. A null getActiveNetworkInfo,
     * as with no network at all, takes the snackbar path.
     */
    private void updateUI() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            db = new SQLiteHandler(getApplicationContext());
            String uid = db.getUserDetails().get("uid");
            TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns before any request, so only the balance
            // from the intent extra is shown.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String imei = mngr.getDeviceId();
            Intent intent = getIntent();
            String acc_type = intent.getStringExtra("account_type");
            String account_num = intent.getStringExtra("account_number");
            getAccountDetails(uid, imei, acc_type, account_num);

        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String account_num;
        Intent intent;
        switch (id) {
            // Both the back arrow and the info icon just go back.
            case R.id.back:
            case R.id.info:
                onBackPressed();
                break;
            case R.id.balance_ll:
                account_num = getIntent().getStringExtra("account_number");
                intent = new Intent(this, Account_Statement.class);
                intent.putExtra("account_number", account_num);
                startActivity(intent);
                break;
            // Account type 6 is refused here. Other types open Add_Funds with the limits stored by
            // getAccountDetails.
            case R.id.add_fund:
                intent = getIntent();
                String accnum = intent.getStringExtra("account_number");
                String acctype = intent.getStringExtra("account_type");
                if (Integer.parseInt(acctype) == 6) {
                    Toast.makeText(this, "Sorry! You cannot add money to this account.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent addFundsIntent = new Intent(this, Add_Funds.class);
                    addFundsIntent.putExtra("account_number", accnum);
                    addFundsIntent.putExtra("account_type", acctype);
                    addFundsIntent.putExtra("max_topup", maxTopup);
                    addFundsIntent.putExtra("add_limit", addLimit);
                    addFundsIntent.putExtra("min_amount", minAmount);
                    startActivity(addFundsIntent);
                }
                break;
            case R.id.get_statement:
                account_num = getIntent().getStringExtra("account_number");
                Intent transIntent = new Intent(this, Transactions_Statement.class);
                transIntent.putExtra("account_number", account_num);
                startActivity(transIntent);
                break;
            // Types 1 and 7 cannot be redeemed. Every other type goes straight to the redeem
            // request, with no confirmation step in between.
            case R.id.close_account:
                intent = getIntent();
                String accountnum = intent.getStringExtra("account_number");
                String account_type = intent.getStringExtra("account_type");
                int type = Integer.parseInt(account_type);
                if (type == 1 || type == 7)
                    Toast.makeText(this, "Sorry! You cannot redeem from this account.", Toast.LENGTH_SHORT).show();
                else {
                    db = new SQLiteHandler(getApplicationContext());
                    String uid = db.getUserDetails().get("uid");
                    TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    // If the phone-state permission is missing, the click does nothing.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    String imei = mngr.getDeviceId();
                    redeem(uid, imei, account_type, accountnum);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        // The progress dialog is built before updateUI, which shows it through getAccountDetails.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // Make background transparent

        db = new SQLiteHandler(getApplicationContext());
        back = findViewById(R.id.back);
        info = findViewById(R.id.info);
        relativeLayout = findViewById(R.id.relativeLayout);
        balance = findViewById(R.id.balance);
        max_topup_value = findViewById(R.id.max_topup_value);
        credit_limit = findViewById(R.id.credit_limit);
        account_number = findViewById(R.id.account_number);
        balance_ll = findViewById(R.id.balance_ll);
        limit_layout = findViewById(R.id.limit_layout);
        add_fund = findViewById(R.id.add_fund);
        get_statement = findViewById(R.id.get_statement);
        close_account = findViewById(R.id.close_account);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_mybooking);
        tabLayout.setupWithViewPager(viewPager);

        // The balance extra is shown at once so the screen has a value before getAccountDetails
        // replies.
        Intent intent = getIntent();
        String acc_type = intent.getStringExtra("account_type");
        String account_num = intent.getStringExtra("account_number");
        String balance_value = intent.getStringExtra("account_balance");

        balance.setText("\u20B9 " + balance_value);
        account_number.setText("Account No : " + account_num);

        balance_ll.setOnClickListener(this);
        info.setOnClickListener(this);
        back.setOnClickListener(this);
        add_fund.setOnClickListener(this);
        close_account.setOnClickListener(this);
        get_statement.setOnClickListener(this);

        // Types 1, 6 and 7 hide limit_layout. account_type must be present and numeric, or
        // parseInt throws and onCreate stops; for example "6" hides the layout and "3" shows it.
        if (Integer.parseInt(acc_type) == 1 || Integer.parseInt(acc_type) == 6 || Integer.parseInt(acc_type) == 7) {
            limit_layout.setVisibility(View.GONE);
        } else
            limit_layout.setVisibility(View.VISIBLE);
        // Called last, after pDialog and all views exist, because it may show the dialog and its
        // reply writes into balance, max_topup_value and credit_limit.
        updateUI();
    }

    /**
     * Page adapter backed by two parallel lists. addFragment appends to both, so index i in one
     * always matches index i in the other, and getItem, getCount and getPageTitle read them by
     * that shared index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
