/*
 * Runs one bill-payment screen: the user picks a state and a service, enters an account or number
 * and an amount, and pays from an account chosen on a separate payment-method screen. A state
 * selection fills `result`, and the matching service list fills `result_services`. Picking a
 * service shows the right input fields and fetches that service's fee rates into `serviceCharge`
 * and `gst`, which `amountWatcher` uses to price the pay button. Paying runs in order: permission
 * and SIM checks, `bal_check` for an account, a balance comparison in `onActivityResult`,
 * device-credential confirmation, then `do_payment` and `dorecharge`, which posts the payment and
 * opens the transaction details.
 */
package in.obvitra.cc2bank;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import customfonts.EditText__SF_Pro_Display_Regular;
import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Light;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.fragment.Service_Help_Fragment;
import in.obvitra.cc2bank.fragment.Service_Offers_Fragment;
import in.obvitra.cc2bank.fragment.Service_Transactions_Fragment;
import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.SQLiteHandler;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineBillsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Shows the operator code that `check_network` or the operator result in `onActivityResult`
     * found for the typed number.
     */
    MyTextView_SF_Pro_Display_Bold opCode;
    EditText__SF_Pro_Display_Regular numberInput, amountInput, couponInput;
    TextInputLayout accountInputLayout, nameInputLayout, ifscInputLayout, confirmAccountInputLayout, amountInputLayout;
    EditText__SF_Pro_Display_Regular optionalInput, optionalInput2;
    MyTextView_SF_Pro_Display_Light couponStatus;
    /**
     * Account number returned by the payment-method screen; `do_payment` sends it to the server as
     * `wallet_type`, so it must be set before credentials are confirmed.
     */
    String accountNo;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Spinner boardlist;
    private Spinner statelist;
    private MyTextView_SF_Pro_Display_Medium paynow;
    private ImageView back;
    private SQLiteHandler db;
    /**
     * Progress overlay shared by every request in this class; `getActiveServicebyStates` replaces
     * it with a fresh dialog, so `showDialog` and `hideDialog` always act on the current one.
     */
    private Dialog pDialog;
    private ImageView profile_image;
    /**
     * State rows from `getActiveStates`; `getId` reads them by state spinner position to get the
     * region sent with the service request.
     */
    private JSONArray result;
    /**
     * Service rows for the chosen state; the board spinner position indexes into this array for
     * field layout, labels and service id.
     */
    private JSONArray result_services;
    private static final String TAG = "OfflineBillsActivity";
    private ArrayList<String> states;
    LinearLayout rechargeTypeLayout, amountContainer;
    /**
     * Request code for the payment-method screen launched by `bal_check`; its result carries
     * account number, type and balance.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 99;
    /**
     * `rechargeType` is switched by the radio buttons, and `requestType` is sent as `type` by both
     * `dorecharge` and `apply_coupon`.
     */
    String rechargeType = "1", requestType = "2";
    MyTextView_SF_Pro_Display_Bold title;
    private ArrayList<String> services;
    private ImageView pickcontact;
    /**
     * Request code for the system contact picker started from the contact icon.
     */
    private static final int RESULT_PICK_CONTACT = 7;
    TextView applyCoupon;
    private static final int RESULT_CODE_QR = 0xC0DE;
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 1;
    /**
     * Results with this code carry the chosen operator's code, name and drawable name as extras.
     */
    private static final int OP_REQUEST_CODE = 100;
    private static final int PHONE_STATE_REQUEST_CODE = 101;
    /**
     * Fee rates as decimal strings, replaced by `Service_check`; starting at "0" means the button
     * shows no fee until a service's rates arrive.
     */
    String serviceCharge = "0";
    String gst = "0";


    /**
     * Looks up the operator from the typed number once it is long enough, and shows the default
     * tower icon while it is short.
     */
    TextWatcher idWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // `start` is where the edit begins, so typing the fifth digit gives start 4 and
            // triggers the lookup; the trimmed text then has at least five characters, which
            // `check_network` needs for its four-character prefix.
            if (start >= 4) {
                String phone = numberInput.getText().toString().trim();
                check_network(phone);
            }else if (start < 4) {
                profile_image.setImageResource(R.drawable.ic_tower);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Prices the payment on each amount edit and writes the total and fee onto the pay button.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips the edit that enters the first character at position 0, so the first digit
            // typed does not reprice the button.
            if(start>=1){
                DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)); // read back by Double.valueOf
                double p = Double.parseDouble(serviceCharge);  // Service charge
                double q = Double.parseDouble(gst);  // GST

                double u = Double.parseDouble(amountInput.getText().toString().trim());
                // The fee is the amount times the service-charge rate, and GST is charged on that
                // fee, not on the amount; each step is rounded to two decimals before the next
                // uses it.
                double a = Double.valueOf(format.format (p * u)); // Service Fee
                double b = Double.valueOf(format.format (q * a)); // GST


                // Worked example: rates 0.02 and 0.18 with amount 500 give fee a = 10, GST b =
                // 1.8, total 511.8 and fee 11.8, so the button reads "Pay Rs.511.8" with "Rs.500.0
                // + 11.8" below.
                double total = Double.valueOf(format.format (u + a + b));
                double fee = Double.valueOf(format.format (a + b));

                paynow.setText("Pay Rs." + total + "\n ( Amount + Fee: Rs." + u + " + " + fee + ")");

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Both guards are needed: the dialog may not exist yet, and dismissing one that is not showing
     * is skipped.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Builds the screen, wires every listener and starts the first network loads; the launching
     * intent must carry `sub_ser_name`, `sub_ser_id` and `ser_id` as strings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_bill);
        // Progress dialog
        pDialog = new Dialog(this);
        // Window features must be requested before content is set on the dialog, so this line has
        // to precede `setContentView`.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        pickcontact = (ImageView) findViewById(R.id.pick_contact);
        pickcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
            }
        });
        rechargeTypeLayout = (LinearLayout) findViewById(R.id.recharge_type);
        amountContainer = (LinearLayout) findViewById(R.id.amountll);

        db = new SQLiteHandler(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tab strip is attached only after the pager has its adapter, so the tabs take their
        // titles from `getPageTitle`.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tablayout_mybooking);
        tabLayout.setupWithViewPager(viewPager);

        HashMap<String, String> user = db.getUserDetails();

        statelist = (Spinner) findViewById(R.id.state);
        boardlist = (Spinner) findViewById(R.id.board);

        // The activity itself handles state selections through `onItemSelected`, which starts the
        // service-list request.
        statelist.setOnItemSelectedListener(OfflineBillsActivity.this);

        final String uid = user.get("uid");


        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager) OfflineBillsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Asked for here and the screen is set up all the same; the pay button checks it again when tapped.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST_CODE);
        } else {
            deviceId = telephonyManager.getDeviceId();
        }

        states = new ArrayList<String>();
        services = new ArrayList<String>();

        opCode = (MyTextView_SF_Pro_Display_Bold) findViewById(R.id.op_code);
        numberInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.id);
        amountInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.amount);
        amountInput.addTextChangedListener(amountWatcher);
        numberInput.addTextChangedListener(idWatcher);
        paynow = (MyTextView_SF_Pro_Display_Medium) findViewById(R.id.btnPayNow);
        profile_image = (ImageView) findViewById(R.id.profile_image);

        optionalInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.optional);
        optionalInput2 = (EditText__SF_Pro_Display_Regular) findViewById(R.id.optional2);

        applyCoupon = (TextView) findViewById(R.id.apply_coupon);
        couponInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.coupon_code);
        couponStatus = (MyTextView_SF_Pro_Display_Light) findViewById(R.id.coupon_status);
        accountInputLayout = (TextInputLayout) findViewById(R.id.input_ac);
        confirmAccountInputLayout = (TextInputLayout) findViewById(R.id.input_cac);

        nameInputLayout = (TextInputLayout) findViewById(R.id.input_name);
        ifscInputLayout = (TextInputLayout) findViewById(R.id.input_ifsc);
        amountInputLayout = (TextInputLayout) findViewById(R.id.input_amount);

        Bundle extras = getIntent().getExtras();
        String subServiceName = (String) extras.get("sub_ser_name");
        String subServiceId = (String) extras.get("sub_ser_id");
        String serviceId = (String) extras.get("ser_id");
        // `sub_ser_id` must parse as an integer; a non-numeric extra makes `parseInt` throw while
        // the screen is being created.
        int subServiceIdValue = Integer.parseInt(subServiceId);

        title = (MyTextView_SF_Pro_Display_Bold) findViewById(R.id.txt);
        back = (ImageView) findViewById(R.id.back);

        title.setText(subServiceName);
        // For Registration States Selection Dropdown
        if (subServiceIdValue == 4) {
            // For sub-service 4 the state dropdown is hidden and the service list is requested at
            // once with region "0"; for any other value the service list waits for a state to be
            // selected.
            statelist.setVisibility(View.GONE);
            String region = "0";
            getActiveServicebyStates(serviceId, subServiceId, region);
        } else {
            statelist.setVisibility(View.VISIBLE);
        }

        // States are requested in both branches, so the hidden dropdown is still filled.
        getActiveStates();

        // Reacts to a service choice: reads that row's field count and labels from
        // `result_services`, refreshes fee rates, and switches the input layout.
        boardlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // `data_colums` selects one of three layouts; values outside 1 to 3 leave the
                // fields as they were.
                int len = Integer.parseInt(getServiceParams(i));
                String params = getParams(i);
                String params1 = getParams1(i);
                String params2 = getParams2(i);
                db = new SQLiteHandler(getApplicationContext());
                HashMap<String, String> user = db.getUserDetails();
                final String uid = user.get("uid");
                String sId = getServiceId(i);

                // Fees arrive asynchronously; the button total is only recomputed when the amount
                // text changes, so it reflects the rates in place at the last edit.
                Service_check(uid, sId);

                switch (len) {
                    case 1:
                        // Layout 1 shows account and amount only, and fills both optional fields
                        // with the service's labels as text rather than as hints.
                        accountInputLayout.setVisibility(View.VISIBLE);
                        numberInput.setHint(params);
                        amountInputLayout.setVisibility(View.VISIBLE);
                        confirmAccountInputLayout.setVisibility(View.GONE);
                        optionalInput.setText("");
                        optionalInput.setText(params1);
                        nameInputLayout.setVisibility(View.GONE);
                        optionalInput2.setText("");
                        optionalInput2.setText(params2);
                        break;
                    case 2:
                        // Layout 2 adds the confirm-account box; the first optional field becomes
                        // an empty box with a hint, while the second is prefilled with
                        // `Param_name2`.
                        accountInputLayout.setVisibility(View.VISIBLE);
                        numberInput.setHint(params);

                        amountInputLayout.setVisibility(View.VISIBLE);
                        confirmAccountInputLayout.setVisibility(View.VISIBLE);
                        optionalInput.setText("");
                        optionalInput.setHint(params1);
                        nameInputLayout.setVisibility(View.GONE);
                        optionalInput2.setText(params2);
                        break;
                    case 3:
                        // Layout 3 also shows the name box and turns both optional fields into
                        // empty boxes with hints.
                        accountInputLayout.setVisibility(View.VISIBLE);
                        numberInput.setHint(params);

                        amountInputLayout.setVisibility(View.VISIBLE);
                        confirmAccountInputLayout.setVisibility(View.VISIBLE);
                        optionalInput.setHint(params1);
                        optionalInput.setText("");
                        nameInputLayout.setVisibility(View.VISIBLE);
                        optionalInput2.setText("");
                        optionalInput2.setHint(params2);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The coupon is checked against the typed amount, so both must be present before a request
        // is sent.
        applyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db = new SQLiteHandler(getApplicationContext());
                HashMap<String, String> user = db.getUserDetails();
                final String uid = user.get("uid");
                String amount = amountInput.getText().toString().trim();
                String couponCode = couponInput.getText().toString();

                if (!amount.isEmpty() && !couponCode.isEmpty()) {
                    apply_coupon(uid, amount, couponCode);
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter amount and coupon code to apply", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts a payment; nothing leaves this screen unless the phone-state permission is held,
        // the SIM can be read, both inputs are filled and a network is connected.
        paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v
            ) {

                String phone = numberInput.getText().toString().trim();
                String amount = amountInput.getText().toString().trim();

                TelephonyManager telephonyManager;
                telephonyManager = (TelephonyManager) OfflineBillsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(OfflineBillsActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Asks again; once it is granted, the next tap pays.
                    ActivityCompat.requestPermissions(OfflineBillsActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST_CODE);
                    return;
                }


                // These reads need the phone-state permission checked just above; without it the
                // method has already returned.
                String deviceId = telephonyManager.getDeviceId();
                String line1Number = telephonyManager.getLine1Number();
                String simSerialNumber = telephonyManager.getSimSerialNumber();

                // A payment only proceeds when the phone reports a line number and a non-blank SIM
                // serial.
                if (line1Number != null && simSerialNumber != null && !simSerialNumber.trim().isEmpty()) {
                    String phone10 = line1Number.substring(Math.max(0, line1Number.length() - 10));

                   if (phone.isEmpty() || amount.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please enter a valid mobile number and amount!", Toast.LENGTH_LONG).show();
                    } else {
                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo isInternetAvailable = conMgr.getActiveNetworkInfo();
                        if (isInternetAvailable != null && isInternetAvailable.isConnected()) {
                            db = new SQLiteHandler(getApplicationContext());
                            HashMap<String, String> user = db.getUserDetails();
                            final String uid = user.get("uid");
                            String serviceName = (String) getIntent().getExtras().get("sub_ser_name");
                            // The payment-method screen receives the amount and the sub-service
                            // name as its description; the reply comes back to `onActivityResult`.
                            bal_check(amount, serviceName);

                            }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(OfflineBillsActivity.this);
                            builder.setTitle("Not Connected to Internet");
                            builder.setMessage("Please connect to active internet connection.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Could not read this phone's SIM card and number. Please check your SIM card.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Launches the account chooser and expects a result under `SECOND_ACTIVITY_REQUEST_CODE` with
     * the account number, type and balance.
     */
    private void bal_check(String amount, String servicename){
        Intent newIntent = new Intent(getApplicationContext(), Payment_Methods.class);
        newIntent.putExtra("amount", amount);
        newIntent.putExtra("description", servicename);
        startActivityForResult(newIntent,SECOND_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Dispatches each returning screen by its request code: payment method, contact picker,
     * credential confirmation or operator chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The account number is kept in a field because the payment is sent later, after
                // credential confirmation returns.
                accountNo = data.getStringExtra("account_no");
                String type = data.getStringExtra("account_type");
                String account_balance = data.getStringExtra("account_balance");
                amountInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.amount);
                double amount = Double.parseDouble(amountInput.getText().toString().trim());

                // The balance string must parse as a number; for example, balance "450.00" against
                // amount 500 takes the low-balance branch and offers to add money.
                if (Double.parseDouble(account_balance) >= amount) {
                    db = new SQLiteHandler(getApplicationContext());
                    HashMap<String, String> user = db.getUserDetails();
                    final String uid = user.get("uid");
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo isInternetAvailable = conMgr.getActiveNetworkInfo();
                    if (isInternetAvailable != null && isInternetAvailable.isConnected()) {
                        TelephonyManager telephonyManager;
                        telephonyManager = (TelephonyManager) OfflineBillsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                        if (ActivityCompat.checkSelfPermission(OfflineBillsActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                        String deviceId = telephonyManager.getDeviceId();

                        // Credential confirmation comes last, so `do_payment` runs only after the
                        // balance and network checks have passed.
                        showAuthenticationScreen();

                    }

                } else {

                    // The dialog cannot be dismissed by tapping outside, so the user must choose
                    // Add, which opens `Accounts_List`, or Cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OfflineBillsActivity.this);
                    builder.setTitle("Low Balance");
                    builder.setCancelable(false);
                    builder.setMessage("You do not have required balance in your PayBox.\n\n Would you like to add money ?");
                    builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent newIntent = new Intent(getApplicationContext(), Accounts_List.class);
                            startActivity(newIntent);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        }
        else if (requestCode == RESULT_PICK_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == RESULT_PICK_CONTACT)
                    contactPicked(data);
            } else {
                Log.e(TAG, "Failed to pick contact");
            }
        } else if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            // A confirmed credential is the only path that reaches `do_payment` from the
            // credential screen.
            if (resultCode == RESULT_OK) {
                // The user successfully confirmed their credentials
                // Payment Function will call

                do_payment();

            } else {
                // A failed or cancelled confirmation sends the user to the home screen, and
                // `finishAffinity` closes this activity together with the rest of its task below
                // it.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                finishAffinity();
            }
        } else if (requestCode == OP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The operator code extra must be an integer string, since it is parsed both for
                // the recharge-type check and for display.
                opCode.setText(data.getStringExtra("slected_op_code"));
                String opname = data.getStringExtra("slected_op_name");
                String istopup = data.getStringExtra("slected_op_istopup");
                String localres = data.getStringExtra("slected_op_localres");

                // Recharge Type Display
                if (Integer.parseInt(data.getStringExtra("slected_op_code")) == 8 || Integer.parseInt(data.getStringExtra("slected_op_code")) == 4) {
                    // Operator codes 8 and 4 show the recharge-type radio buttons, the same rule
                    // `check_network` applies to a typed number.
                    rechargeTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    rechargeTypeLayout.setVisibility(View.GONE);
                }

                // The drawable is looked up by name in this app's package; `getIdentifier` accepts
                // "@drawable/name" with a null type.
                String mDrawableName = "@drawable/" + localres;
                int resID = getResources().getIdentifier(mDrawableName, null, getPackageName());
                Drawable drawable = getResources().getDrawable(resID);
                profile_image.setImageDrawable(drawable);

                // Fee rates are then fetched for the chosen operator code, overwriting any rates
                // from an earlier service choice.
                final String uid = db.getUserDetails().get("uid");
                String opcode = data.getStringExtra("slected_op_code");

                if(opcode != ""){
                    Service_check(uid,opcode);
                }

            }
        }
    }

    /**
     * Reads the `id` of the state row at a spinner position; a JSON error is printed and "" is
     * returned.
     */
    private String getId(int position) {
        String id = "";
        try {
            JSONObject json = result.getJSONObject(position);
            id = json.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Label for the main input of the service at this position; returns "" if the key is missing.
     */
    private String getParams(int position) {
        String param = "";
        try {
            JSONObject json = result_services.getJSONObject(position);
            param = json.getString("Param_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Label for the first optional field, used as text in layout 1 and as a hint in layouts 2 and
     * 3.
     */
    private String getParams1(int position) {
        String param = "";
        try {
            JSONObject json = result_services.getJSONObject(position);
            param = json.getString("Param_name1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Label for the second optional field, used as text in layouts 1 and 2 and as a hint in layout
     * 3.
     */
    private String getParams2(int position) {
        String param = "";
        try {
            JSONObject json = result_services.getJSONObject(position);
            param = json.getString("Param_name2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Reads the `Invite` value of a service row, with "" on a JSON error.
     */
    private String getInvite(int position) {
        String invite = "";
        try {
            JSONObject json = result_services.getJSONObject(position);
            invite = json.getString("Invite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invite;
    }
    /**
     * Returns the service's field count as a string; the board listener parses it to choose a
     * layout.
     */
    private String getServiceParams(int position) {
        String value = "";
        try {
            JSONObject json = result_services.getJSONObject(position);
            value = json.getString("data_colums");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the service id that is sent both to `Service_check` and, as `opcode`, to
     * `dorecharge`.
     */
    private String getServiceId(int position) {
        String id = "";
        try {
            JSONObject json = result_services.getJSONObject(position);
            id = json.getString("ServiceID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }


    ////Spinner : Getting State list from Service
    private void getStates(JSONArray j) {
        //Traversing through all the items in the json array
        for (int i = 0; i < j.length(); i++) {
            // A row that fails to parse is printed and skipped, and the loop goes on with the next
            // row.
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);

                //Adding the state name to array list
                states.add(json.getString("State_Name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Setting adapter to show the items in the spinner
        statelist.setAdapter(new ArrayAdapter<String>(OfflineBillsActivity.this, android.R.layout.simple_spinner_dropdown_item, states));
    }

    ////Spinner : Getting Service Name list from Service
    private void getServiceName(JSONArray j) {
        //Traversing through all the items in the json array
        for (int i = 0; i < j.length(); i++) {
            // The caller clears `services` before calling, so each response replaces the dropdown
            // instead of extending it.
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);

                //Adding the service name to array list
                services.add(json.getString("ServiceName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Setting adapter to show the items in the spinner
        boardlist.setAdapter(new ArrayAdapter<String>(OfflineBillsActivity.this, android.R.layout.simple_spinner_dropdown_item, services));
    }


    /**
     * Reads a whole asset file into a string; the buffer is sized from `available()`, filled by a
     * single read and decoded as UTF-8, and null is returned on an I/O error.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;

        try {

            InputStream is = getApplicationContext().getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Resolves an operator from the first four characters of a number, using them as a key into
     * the object in `opcodes.json`; the caller must pass at least four characters or `substring`
     * throws.
     */
    private void check_network(String opphnumber) {

        String subnumber = opphnumber.substring(0, 4);
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset("opcodes.json"));
            // A prefix with no entry throws `JSONException`, which is caught below, so the code,
            // image and recharge-type row keep their previous state.
            JSONObject json = obj.getJSONObject(subnumber);
            Log.d("Details-->", json.getString("details_opr_name"));

            String operatorName = json.getString("details_opr_name");
            String localRes = json.getString("local_res");
            String opcode = json.getString("details_operator_id");
            // The operator id must be an integer string; it is shown after being parsed, so "08"
            // would display as 8.
            int opcodeval = Integer.parseInt(opcode);
            opCode.setText(String.valueOf(opcodeval));

            if(opcodeval == 8 || opcodeval == 4){
                rechargeTypeLayout.setVisibility(View.VISIBLE);
            }else{
                rechargeTypeLayout.setVisibility(View.GONE);
            }

            String mDrawableName = "@drawable/" +localRes;
            int resID = getResources().getIdentifier(mDrawableName , null, getPackageName());
            Drawable drawable = getResources().getDrawable(resID);
            profile_image.setImageDrawable(drawable );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the form values and the selected service, then sends the payment; runs only after
     * credential confirmation or when no credential screen is available.
     */
    private void do_payment() {
        amountInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.amount);
        numberInput = (EditText__SF_Pro_Display_Regular) findViewById(R.id.id);

        double amount = Double.parseDouble(amountInput.getText().toString().trim());
        // An empty coupon is allowed here; `dorecharge` turns it into "NA".
        String couponCode = couponInput.getText().toString().trim();
        String mobile = numberInput.getText().toString().trim();
        String amountPaid = amountInput.getText().toString().trim();
        String consumerName = optionalInput.getText().toString().trim();
        String walletType = optionalInput2.getText().toString();

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        final String uid = user.get("uid");
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo isInternetAvailable = conMgr.getActiveNetworkInfo();
        if (isInternetAvailable != null && isInternetAvailable.isConnected()) {

            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) OfflineBillsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission no payment request is sent, because the device id
            // is part of the payload.
            if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                return;
            }
            String deviceId = telephonyManager.getDeviceId();

            // Proceed to make request..
            String serviceId = getServiceId(boardlist.getSelectedItemPosition());
            dorecharge(uid, consumerName, "1", walletType, amountPaid, mobile, serviceId, deviceId, accountNo, couponCode);
        }
    }

    /**
     * Posts the payment to the URL stored under key "b31" and, on success, hands off to the
     * transaction details screen and closes this one.
     */
    private void dorecharge(final String uid, final String consumerName, final String operatortype, final String walletType, final String amount, final String mobile, final String serviceId, final String deviceId, final String accountNo, final String couponCode) {
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> url = db.getUrl("b31");
        String getURL = url.get("url");
        // The progress dialog is shown above and is hidden first in both the success and error
        // listeners.
        StringRequest resultString = new StringRequest(Request.Method.POST, getURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);//parse your json response
                    boolean error = jObj.getBoolean("error");
                    String message = jObj.getString("message");

                    // `error` false means the server accepted the payment; `unique_id` identifies
                    // it for the details screen, which also receives `ser_id` as `op_image`.
                    if (!error) {
                        String uniqueId = jObj.getString("unique_id");

                        String image = (String) getIntent().getExtras().get("ser_id");
                        Intent intent = new Intent(getApplicationContext(), Transaction_Details_New.class);
                        intent.putExtra("unique_id", uniqueId);
                        intent.putExtra("op_image", image);
                        startActivity(intent);
                        finish();
                    } else {
                        // Server-reported failures show the server's own message in a dialog that
                        // must be acknowledged.
                        AlertDialog.Builder builder = new AlertDialog.Builder(OfflineBillsActivity.this);
                        builder.setTitle("Error");
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors here include timeouts, after which the server may still have
                // recorded the payment, so the message points the user to recent transactions.
                hideDialog();
                Toast.makeText(getApplicationContext(), "Could not confirm the payment with the server. Please check your recent transactions before paying again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Form fields map to server keys: consumer name to `udf1`, operator type to
                // `udf2`, wallet type to `udf3`, service id to `opcode`, device id to `imei` and
                // the chosen account to `wallet_type`.
                params.put("uid", uid);
                params.put("udf1", consumerName);
                params.put("udf2", operatortype);
                params.put("udf3", walletType);
                params.put("type", requestType);
                params.put("mobile", mobile);
                params.put("amount", amount);
                params.put("opcode", serviceId);
                params.put("imei", deviceId);
                params.put("wallet_type", accountNo);
                params.put("coupon_code", couponCode.isEmpty() ? "NA" : couponCode);
                return params;
            }
        };
        // No retry, so a payment POST is sent at most once; the timeout is 120 seconds.
        resultString.setRetryPolicy(new MyRetryPolicyWithoutRetry());
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(resultString);

    }

    // Service Check
    private void Service_check(final String uid, final String opcode) {
        showDialog();
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> url = db.getUrl("b4");
        String getURL = url.get("url");
        StringRequest resultString = new StringRequest(Request.Method.POST, getURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
               //*** Process the result ***//

                try {
                    //getting the whole json object from the response
                    JSONObject obj = new JSONObject(response);

                    // Rates are read from the nested `user` object; on a parse error the previous
                    // rates stay in place.
                    JSONObject userObj = obj.getJSONObject("user");

                    serviceCharge = userObj.getString("Service_Charge");
                    gst = userObj.getString("GST");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Toast.makeText(getApplicationContext(), "Could not load this service's fees. Please choose it again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", uid);
                params.put("opcode", opcode);
                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(resultString,"req_Bank");

    }


    // Apply Coupon
    private void apply_coupon(final String uid, final String amount, final String couponCode) {
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> url = db.getUrl("b129");
        String getURL = url.get("url");

        StringRequest resultString = new StringRequest(Request.Method.POST, getURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");
                    String message = jObj.getString("message");

                    if (!error) {
                        // After success the apply link stops taking clicks and the code field
                        // stops taking focus, so the same coupon is not re-entered.
                        applyCoupon.setClickable(false);
                        couponInput.setFocusable(false);
                        couponStatus.setText(message);
                        couponStatus.setVisibility(View.VISIBLE);
                        couponStatus.setTextColor(Color.GREEN);
                    } else {
                        couponInput.setText("");
                        couponStatus.setText(message);
                        couponStatus.setVisibility(View.VISIBLE);
                        couponStatus.setTextColor(Color.RED);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("amount", amount);
                params.put("uid", uid);
                params.put("coupon_code", couponCode);
                params.put("type", requestType);

                return params;
            }
        };

        // Zero retries with a backoff multiplier of 1, so each coupon check is sent once.
        resultString.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1.0f));
        MyApplication.getInstance().addToRequestQueue(resultString);
    }


    /**
     * Loads the services for a service type, sub-type and region from the URL under key "b45" into
     * the board spinner.
     */
    private void getActiveServicebyStates(final String serType, final String subType, final String region) {
        hideDialog(); // the dialog replaced below may still be up for an earlier request
        // A fresh dialog is built for each call, with the same setup as in `onCreate`.
        pDialog = new Dialog(this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();

        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> url = db.getUrl("b45");
        String getURL = url.get("url");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                JSONObject j = null;
                try {
                    //Parsing the fetched Json String to JSON Object
                    j = new JSONObject(response);
                    // The list is cleared only after the response parses as JSON, so a malformed
                    // reply leaves the old list in place.
                    services.clear();

                    //Storing the Array of JSON String to our JSON Array
                    result_services = j.getJSONArray("result");
                    // Register ServiceName
                    getServiceName(result_services);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // The error listener shows a non-cancelable dialog and then hides the progress dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OfflineBillsActivity.this);
                builder.setTitle("Not Connected to Internet");
                builder.setCancelable(false);
                builder.setMessage("Please connect to active internet connection.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                hideDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("ser_type", serType);
                params.put("sub_type", subType);
                params.put("Region", region);
                return params;
            }

        };

        // Zero retries with a backoff multiplier of 1, so a failed load goes straight to the error
        // dialog.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1.0f));

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

   /**
    * Loads all states from the URL under key "b59" with a plain GET and fills the state spinner; a
    * failure only hides the progress dialog.
    */
   private void getActiveStates() {
        showDialog();

        String url = new SQLiteHandler(getApplicationContext()).getUrl("b59").get("url");

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //if the reponse is success
                        hideDialog();
                        JSONObject j = null;
                        try {
                            //Parsing the fetched Json String to JSON Object
                            j = new JSONObject(response);

                            //Storing the Array of JSON String to our JSON Array
                            result = j.getJSONArray("result");

                            //Calling method getStates to fill the state list from the JSON Array
                            getStates(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                    }
                });

        //Adding request to the app's request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Handles state selections: the chosen row's `id` becomes the region sent with the service
     * request for this screen's service and sub-service.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String region = getId(position);
        Bundle extras = getIntent().getExtras();
        String serviceId = (String) extras.get("ser_id");
        String subServiceId = (String) extras.get("sub_ser_id");
        getActiveServicebyStates(serviceId, subServiceId, region);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Receives clicks from the top-up and STV radio buttons; a click from any other view leaves
     * `rechargeType` unchanged.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_topup:
                if (checked) {
                    rechargeType = "1";
                }
                break;
            case R.id.radio_stv:
                if (checked) {
                    rechargeType = "2";
                }
                break;
        }
    }

    /**
     * Extracts a ten-digit number from a picked contact, fills the number field and runs the
     * operator lookup; any failure is caught and printed.
     */
    private void contactPicked(Intent data) {
        String phoneNum = null;
        try {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                // The phone query filters by contact id, and the loop keeps the last number
                // returned, so a contact with several numbers yields its final one.
                if (Integer.valueOf(hasNumber) == 1) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    while (phones.moveToNext()) {
                        phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phones.close();
                }
            }
            cursor.close();

            // Numbers longer than 10 lose spaces and keep their last 10 characters, so "+12 34567
            // 89012" becomes "+12345678901" and then "2345678901"; a number of exactly 10 skips
            // both of the first two branches and is used as is.
            if(phoneNum != null && phoneNum.length() > 10){
                // replace spaces
                phoneNum = phoneNum.replace(" ", "");
                // keep the last 10 characters
                String finalMobile = phoneNum.substring(phoneNum.length() -10);
                numberInput.setText(finalMobile);
                check_network(finalMobile);
            }else if(phoneNum == null || phoneNum.length() < 10){
                Toast.makeText(this, "Sorry! Please select a valid mobile number.", Toast.LENGTH_SHORT).show();
            }else{
                numberInput.setText(phoneNum);
                check_network(phoneNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Assumes `pDialog` exists, which holds because `onCreate` builds it before any request
     * starts.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Tab order here is the page order: Offers, Recent, Help.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Service_Offers_Fragment(), "Offers");
        adapter.addFragment(new Service_Transactions_Fragment(), "Recent");
        adapter.addFragment(new Service_Help_Fragment(), "Help");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so `addFragment` must be used to keep each
     * position paired with its title.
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

    /**
     * A retry policy that never retries: the first error is rethrown to the request's error
     * listener, and each attempt may wait up to 120000 ms.
     */
    public class MyRetryPolicyWithoutRetry implements RetryPolicy {
        @Override
        public int getCurrentTimeout() {
            return 120000;
        }

        @Override
        public int getCurrentRetryCount() {
            return 0;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            throw error;
        }
    }

    /**
     * Shows `Payment_Methods_Old` as a bottom sheet with a fixed amount of "1".
     */
    public void showBottomSheetDialogFragment() {
        Payment_Methods_Old bottomSheetDialogFragment = new Payment_Methods_Old ();
        Bundle bundle = new Bundle();
        bundle.putString("amount","1");
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }


    /**
     * Asks for the device PIN, pattern or password before paying; the confirmation result arrives
     * in `onActivityResult` under `REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS`.
     */
    private void showAuthenticationScreen() {
        // Create the Confirm Credentials screen; a null title and description use the system defaults
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        Intent intent = null;
        // Below API 21 the intent stays null, and `createConfirmDeviceCredentialIntent` also
        // returns null when no secure lock is set, so in both cases the payment proceeds without
        // confirmation.
        if (Build.VERSION.SDK_INT >= 21) {
            intent = mKeyguardManager.createConfirmDeviceCredentialIntent(null, null);
        }
        if (intent != null) {
            startActivityForResult(intent,REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        } else {
            // Proceed with Transactions..
            do_payment();
        }

    }



}
