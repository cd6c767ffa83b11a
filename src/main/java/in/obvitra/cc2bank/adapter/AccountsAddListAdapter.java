/*
 * Shows the account types a user can add, and turns a tap into either a merchant-plan prompt or an
 * add-account request. onBindViewHolder sets each row's icon from the account id and shows its
 * name. Tapping id 7 or 9 asks for confirmation and opens Become_Merchant_Plans. Any other id
 * opens a terms dialog filled from the row's limits. Once the box is ticked and the phone-state
 * permission is granted, add_account posts the uid, device id and account id through the shared
 * Volley queue, and a reply carrying account_no opens Account_Details.
 */
package in.obvitra.cc2bank.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.Account_Details;
import in.obvitra.cc2bank.Become_Merchant_Plans;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.helper.MyApplication;
import in.obvitra.cc2bank.helper.SQLiteHandler;
import in.obvitra.cc2bank.model.AccountsAddListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsAddListAdapter extends RecyclerView.Adapter<AccountsAddListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied. Binding and every click read rows from this list by position.
     */
    private ArrayList<AccountsAddListModel> accountsListArrayList;
    Context context;
    /**
     * Progress dialog that add_account builds afresh on each call. showDialog and hideDialog use
     * it, so they may only run after add_account has set it.
     */
    private Dialog pDialog;
    /**
     * Opened again in the add button handler and in add_account each time; it is used there to
     * read the user row and the endpoint URL.
     */
    private SQLiteHandler db;
    /**
     * Holds the terms dialog once the user confirms. If the phone permission is missing, it is
     * shown again from here so the user can retry.
     */
    AlertDialog alertDialog;
    public AccountsAddListAdapter(Context context1, ArrayList<AccountsAddListModel> accountsListArrayList1) {
        this.context = context1;
        this.accountsListArrayList = accountsListArrayList1;
    }

    /**
     * Caches the row's views so binding does not search the layout again on each recycle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Bold name;
        ImageView icon;
        LinearLayout detailsLayout, infoLayout;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img1);
            name = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.txtsavingacct);
            detailsLayout = (LinearLayout) view.findViewById(R.id.details_ll);
            infoLayout = (LinearLayout) view.findViewById(R.id.info_ll);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_accounts_add, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Maps the account id to its icon. Ids without a branch, such as 8, clear the image, so a
        // recycled row keeps no icon from its previous binding.
        if (accountsListArrayList.get(position).getId() == 1) {
            holder.icon.setImageResource(R.drawable.ic_group_114);
        } else if (accountsListArrayList.get(position).getId() == 2) {
            holder.icon.setImageResource(R.drawable.ic_100);
        } else if (accountsListArrayList.get(position).getId() == 3) {
            holder.icon.setImageResource(R.drawable.ic_75);
        } else if (accountsListArrayList.get(position).getId() == 4) {
            holder.icon.setImageResource(R.drawable.ic_50);
        } else if (accountsListArrayList.get(position).getId() == 5) {
            holder.icon.setImageResource(R.drawable.ic_25);
        } else if (accountsListArrayList.get(position).getId() == 6) {
            holder.icon.setImageResource(R.drawable.ic_group_111);
        } else if (accountsListArrayList.get(position).getId() == 7) {
            holder.icon.setImageResource(R.drawable.ic_online_store);
        } else if (accountsListArrayList.get(position).getId() == 9) {
            holder.icon.setImageResource(R.drawable.mee_short);
        } else {
            holder.icon.setImageDrawable(null);
        }


        // Each row shows the model's account name as given.
        holder.name.setText(accountsListArrayList.get(position).getAccount_name());


        // The listener captures the position given at bind time. Every value is read from the list
        // only when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All eight fields are turned into strings before the branch on id. Only the
                // non-merchant branch uses them, and account_id is what is later posted as
                // wallet_type.
                String account_id = accountsListArrayList.get(position).getId().toString();
                String account_name = accountsListArrayList.get(position).getAccount_name().toString();
                String addlimit = accountsListArrayList.get(position).getAddlimit().toString();
                String extracashback = accountsListArrayList.get(position).getExtracashback().toString();
                String minamount = accountsListArrayList.get(position).getMinamount().toString();
                String maxamount = accountsListArrayList.get(position).getMaxamount().toString();
                String usagelimit = accountsListArrayList.get(position).getUsagelimit().toString();
                String calenderdays = accountsListArrayList.get(position).getCalenderdays().toString();

                AlertDialog.Builder builder;
                AlertDialog.Builder builder11;

                // Ids 7 and 9 lead to the same merchant confirmation. They never show the terms
                // dialog and never reach add_account.
                if (accountsListArrayList.get(position).getId()==7) {
                    builder = new AlertDialog.Builder(context);
                    builder.setTitle("Become Merchant ?");
                    builder.setMessage("This feature is only for merchants and it is chargable as per plans . Do you really want to create Merchant Account");
                    // Not cancelable, so back or an outside tap does not close it. The user must
                    // press Yes or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent intent = new Intent(context, Become_Merchant_Plans.class);
                            // Starts the plans screen from the adapter's context after the prompt
                            // is dismissed.
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else if(accountsListArrayList.get(position).getId()==9){
                    builder11 = new AlertDialog.Builder(context);
                    builder11.setTitle("Become Merchant ?");
                    builder11.setMessage("This feature is only for merchants and it is chargable as per plans . Do you really want to create Merchant Account");
                    builder11.setCancelable(false);
                    builder11.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent intent = new Intent(context, Become_Merchant_Plans.class);
                            context.startActivity(intent);
                        }
                    });
                    builder11.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder11.show();
                }else {

                    // usagelimit is scaled by 1000 for display. For example, "0.1" becomes 100.0
                    // and the text reads "You can only use 100.0% ...". A value that is not a
                    // number throws NumberFormatException before any dialog appears.
                    double actual_usage_limit = Double.parseDouble(usagelimit) * 1000;


                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View dialogView = inflater.inflate(R.layout.dialogbox_add_account, null);
                    // The layout is inflated with no parent because the dialog supplies its own
                    // window.
                    dialogBuilder.setView(dialogView);

                    // show() returns the created AlertDialog. It is kept final so the add button's
                    // listener can dismiss it later.
                    final AlertDialog shownDialog = dialogBuilder.show();


                    MyTextView_SF_Pro_Display_Bold title = (MyTextView_SF_Pro_Display_Bold) dialogView.findViewById(R.id.title);
                    MyTextView_SF_Pro_Display_Medium usage_limit = (MyTextView_SF_Pro_Display_Medium) dialogView.findViewById(R.id.usage_limit);
                    MyTextView_SF_Pro_Display_Medium addition_limit = (MyTextView_SF_Pro_Display_Medium) dialogView.findViewById(R.id.addition_limit);
                    MyTextView_SF_Pro_Display_Medium account_close = (MyTextView_SF_Pro_Display_Medium) dialogView.findViewById(R.id.account_close);
                    MyTextView_SF_Pro_Display_Medium pricharge_reserve = (MyTextView_SF_Pro_Display_Medium) dialogView.findViewById(R.id.pricharge_reserve);
                    CheckBox termsAgree = (CheckBox) dialogView.findViewById(R.id.terms_agree);
                    MyTextView_SF_Pro_Display_Medium add_account = (MyTextView_SF_Pro_Display_Medium) dialogView.findViewById(R.id.add_account);

                    title.setText(account_name);
                    usage_limit.setText("You can only use " + actual_usage_limit+"% every month( 30 Days ) on the available balance( Across all the Services ).");
                    // Built from the row's strings as they are. For example, addlimit 3,
                    // calenderdays 30, minamount 100 and maxamount 5000 give "You can add only 3
                    // times in 30 Days and Min Topup: Rs.100 and Max Topup Rs.5000."
                    addition_limit.setText("You can add only " + addlimit + " times in " + calenderdays + " Days and Min Topup: Rs." + minamount + " and Max Topup Rs." + maxamount + ".");
                    account_close.setText("You can close your account only after 30 days from the date of opening.");
                    pricharge_reserve.setText("Pricharge reservers all the rights stop or cancel any offer or coupon without any prior notice to customer.\n\n And,Pricharge reservers all the rights to suspend the account if any fraud any fraud activies without any prior notice to customer.");


                    // The terms dialog does nothing until this view is tapped. A tap with the
                    // checkbox clear only shows a toast and leaves the dialog open.
                    add_account.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(termsAgree.isChecked()) {
                                // The dialog is dismissed, and is kept in alertDialog.
                                alertDialog = shownDialog;
                                alertDialog.dismiss();

                                // The user record is read from SQLite at tap time, so it reflects
                                // whoever is signed in when the button is pressed.
                                db = new SQLiteHandler(context);
                                HashMap<String, String> user = null;
                                user = db.getUserDetails();

                                // UID from sqlite
                                String uid = null;
                                // The uid comes from the "uid" entry of the user details map and
                                // is sent as the uid parameter.
                                uid = user.get("uid");

                                // The device id is read only when READ_PHONE_STATE is granted.
                                // Without it nothing is sent: the terms dialog comes back and a
                                // toast asks for the permission.
                                TelephonyManager telephonyManager =
                                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                // Check if the READ_PHONE_STATE permission is already available.

                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // READ_PHONE_STATE permission has not been granted.
                                    alertDialog.show();
                                    Toast.makeText(context,"Please allow the phone permission to add an account",Toast.LENGTH_SHORT).show();
                                } else {
                                    //if permission has been granted.
                                    String IMEINumber = telephonyManager.getDeviceId();

                                    // The account id goes in as wallet_type. add_account also
                                    // hands it on to Account_Details as account_type.
                                    add_account(uid, IMEINumber, account_id);
                                }


                            }else{
                                // Shown when the checkbox is clear. The terms dialog stays up so
                                // the user can tick it and press add again.
                                Toast.makeText(context,"Please Read terms and condtions then click on checkbox to continue",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per model in the list. An empty list shows no rows.
        return accountsListArrayList.size();
    }

    private void showDialog() {
        // Checks isShowing first, so repeated calls do not show the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Dismisses only when showing, so both the response and the error paths can call it.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Posts the uid, the device id (passed in as imei) and the account id to the add-account
     * endpoint. A non-cancelable progress dialog stays up until a response or error arrives.
     */
    private void add_account(final String uid, final String imei, final String wallet_type) {

        // A new Dialog is made on every call and replaces the previous reference. It is set up
        // before showDialog runs.
        pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_progress);
        pDialog.setCancelable(false);
        // A transparent window background, so only the dialog_progress layout is visible.
        pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showDialog();

        db = new SQLiteHandler(context);
        HashMap<String, String> urls = null;

        // Fetching url from sqlite

        urls = db.getUrl("b136");

        // The endpoint is the "url" entry of the map returned for the stored key "b136".
        String url = urls.get("url");


        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is closed before parsing, so it goes away even when the body
                // turns out not to be JSON.
                hideDialog();
                String acctNumber = null;
                try {
                    JSONObject jObj = new JSONObject(response);

                    // A success body must carry "account_no". If that field is missing or the body
                    // is not JSON, a toast shows the error and no screen opens.
                    acctNumber = jObj.getString("account_no");

                    Intent intent = new Intent(context, Account_Details.class);
                    intent.putExtra("account_number", acctNumber);
                    // Passes the requested account id on as account_type, the same extra name
                    // AccountsListAdapter uses when it opens Account_Details.
                    intent.putExtra("account_type", wallet_type);
                    context.startActivity(intent);

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Shows the parser's message, for example when "account_no" is absent from the
                    // reply.
                    Toast.makeText(context, "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress dialog is closed and a toast says so.
                hideDialog();
                // Any Volley failure, such as a timeout or an HTTP error status, ends here after
                // the progress dialog closes.
                Toast.makeText(context, "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the add account url
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", uid);
                params.put("imei", imei);
                params.put("wallet_type", wallet_type);

                return params;
            }

        };

        // Zero retries, so Volley never resends the add-account POST, even after a slow reply. The
        // timeout is Volley's default.
        strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1.0f));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

}
