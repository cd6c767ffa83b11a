/*
 * Shows recent TransactionsModel entries in a RecyclerView and lets the user reuse one.
 * onBindViewHolder loads the thumbnail URL with Glide and sets the same status labels and colours
 * as PripayListAdapter. Tapping the row copies the entry's number, amount and operator code into
 * views of the hosting Activity, so the context must be that Activity and its layout must contain
 * those ids. Tapping the info area inside the row instead opens Transaction_Details_New for that
 * entry.
 */
package in.obvitra.cc2bank.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import customfonts.EditText__SF_Pro_Display_Regular;
import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.Transaction_Details_New;
import in.obvitra.cc2bank.model.TransactionsModel;

import java.util.ArrayList;

public class RecentTransactionsListAdapter extends RecyclerView.Adapter<RecentTransactionsListAdapter.ViewHolder> {
    /**
     * Used as the Glide lifecycle owner, as the Activity whose views a row tap fills in, and as
     * the launcher for the details screen.
     */
    Context context;
    /**
     * Held by reference; getItemCount and every bind read from it directly.
     */
    private ArrayList<TransactionsModel> accountsStatementArrayList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView opImage;
        MyTextView_SF_Pro_Display_Bold title;
        MyTextView_SF_Pro_Display_Medium requestNo,
                time, amount, txnId, status;
        /**
         * Has its own click listener. Android delivers a tap on this child to that listener rather
         * than to the row's.
         */
        LinearLayout info;

        public ViewHolder(View view) {
            super(view);
            opImage = (ImageView) view.findViewById(R.id.op_image);
            title = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.title);
            requestNo = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.request_no);
            time = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.time);
            amount = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.amount);
            txnId = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.txn_id);
            status = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.status);
            info = (LinearLayout) view.findViewById(R.id.info);
        }
    }


    public RecentTransactionsListAdapter(Context context, ArrayList<TransactionsModel> accountsStatementArrayList) {
        this.context = context;
        this.accountsStatementArrayList = accountsStatementArrayList;
    }


    @Override
    public RecentTransactionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_tarnsaction_rc, parent, false);
        return new RecentTransactionsListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecentTransactionsListAdapter.ViewHolder holder, final int position) {

        String op_image_url = accountsStatementArrayList.get(position).getThumbnailUrl();

        // Glide loads the URL asynchronously into the recycled ImageView and replaces any load
        // still pending on the same view.
        Glide.with(context).load(op_image_url).into(holder.opImage);

        int status = accountsStatementArrayList.get(position).getStatus();

        // The status mapping matches PripayListAdapter: 9 is refunded in red, 1 is successful in
        // green, 0 and 4 are processing in light grey, and other codes clear the text.
        if (status == 9) {
            holder.status.setText("Refunded");
            holder.status.setTextColor(Color.RED);
        }else if (status == 1) {
            holder.status.setText("Successful");
            holder.status.setTextColor(Color.GREEN);
        }else if (status == 0) {
            holder.status.setText("Processing");
            holder.status.setTextColor(Color.LTGRAY);
        }else if (status == 4) {
            holder.status.setText("Processing");
            holder.status.setTextColor(Color.LTGRAY);
        }else {
            // Unknown codes also clear the text, so a recycled holder does not keep the previous
            // row's label.
            holder.status.setText("");
            holder.status.setTextColor(Color.parseColor("#616161"));
        }

        holder.time.setText(accountsStatementArrayList.get(position).getTrn_date());
        holder.title.setText(accountsStatementArrayList.get(position).getService_name());
        holder.requestNo.setText(accountsStatementArrayList.get(position).getRequest_no());
        holder.txnId.setText(accountsStatementArrayList.get(position).getUnique_id());
        // For example, an amount of "99" is shown as "₹ 99".
        holder.amount.setText("\u20B9" + " " + accountsStatementArrayList.get(position).getAmount());

        // A row tap fills in the form instead of navigating: mobile number, amount and operator
        // code go into the Activity's fields, and the thumbnail goes into profile_image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobileNumber = accountsStatementArrayList.get(position).getRequest_no();
                String amount = accountsStatementArrayList.get(position).getAmount();
                String opImageUrl = accountsStatementArrayList.get(position).getThumbnailUrl();
                String opCode = accountsStatementArrayList.get(position).getOp_code();

                // The cast needs an Activity context, and each lookup needs the id in that
                // Activity's current layout. A non-Activity context throws ClassCastException, and
                // a missing view gives null and a NullPointerException at setText.
                EditText__SF_Pro_Display_Regular mobileNoField = (EditText__SF_Pro_Display_Regular) ((Activity) context).findViewById(R.id.mobileNo);
                EditText__SF_Pro_Display_Regular amountField = (EditText__SF_Pro_Display_Regular) ((Activity) context).findViewById(R.id.amount);
                MyTextView_SF_Pro_Display_Bold opCodeView = (MyTextView_SF_Pro_Display_Bold) ((Activity) context).findViewById(R.id.op_code);
                ImageView profileImage = (ImageView) ((Activity) context).findViewById(R.id.profile_image);

                mobileNoField.setText(mobileNumber);
                amountField.setText(amount);
                opCodeView.setText(opCode);
                Glide.with(context).load(opImageUrl).into(profileImage);

            }
        });

        // Separate target for opening the transaction details, so that copying into the form and
        // viewing details are different gestures.
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String unique_id = accountsStatementArrayList.get(position).getUnique_id();
                String op_ref = accountsStatementArrayList.get(position).getOp_ref();

                Intent intent = new Intent(context, Transaction_Details_New.class);
                intent.putExtra("unique_id", unique_id);
                // The extra is named op_image but carries the op_ref value, so the receiver must
                // read op_image to get it.
                intent.putExtra("op_image", op_ref);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accountsStatementArrayList.size();
    }
}
