/*
 * Shows a list of TransactionsModel entries in a RecyclerView. onCreateViewHolder inflates a row
 * and its ViewHolder caches the child views, then onBindViewHolder fills them from the entry at
 * the given position. It picks a local drawable from a numeric icon code and sets the status label
 * and colour from a status code. Tapping a row starts Transaction_Details and passes that entry's
 * fields as string extras. The list is kept by reference, not copied, so the caller's list is the
 * live data source.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.Transaction_Details;
import in.obvitra.cc2bank.model.TransactionsModel;

import java.util.ArrayList;

public class PripayListAdapter extends RecyclerView.Adapter<PripayListAdapter.ViewHolder> {
    /**
     * Used to start Transaction_Details on a tap. No new-task flag is added to the Intent, so this
     * should be an Activity context.
     */
    Context context;
    /**
     * Shared with the caller. getItemCount reads its size on demand, so the caller must notify the
     * adapter after changing the list.
     */
    private ArrayList<TransactionsModel> transactionsList;

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     * Every id must exist in item_my_tarnsaction, or the field stays null and binding throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView opImage;
        MyTextView_SF_Pro_Display_Bold title;
        MyTextView_SF_Pro_Display_Medium requestNo,
                time, amount, txnId, status;

        public ViewHolder(View view) {
            super(view);
            opImage = (ImageView) view.findViewById(R.id.op_image);
            title = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.title);
            requestNo = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.request_no);
            time = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.time);
            amount = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.amount);
            txnId = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.txn_id);
            status = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.status);


        }
    }


    public PripayListAdapter(Context context, ArrayList<TransactionsModel> transactionsList) {
        this.context = context;
        this.transactionsList = transactionsList;
    }


    @Override
    public PripayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, while RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_tarnsaction, parent, false);
        return new PripayListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PripayListAdapter.ViewHolder holder, final int position) {

        // In this adapter the thumbnail field holds a numeric icon code, not a URL. A null, empty
        // or non-numeric value throws NumberFormatException. Codes 1 to 12 and 14 pick an icon,
        // and 7 and 10 share the metro rail icon; other codes clear it.
        int op_image = Integer.parseInt(transactionsList.get(position).getThumbnailUrl());

        // For example, a thumbnail value of "7" or "10" shows ic_metro_rail, and "13" reaches the
        // final branch. Clearing the image there matters because holders are recycled; without it
        // the row would keep the previous row's icon.
        if (op_image == 1) {
            holder.opImage.setImageResource(R.drawable.ic_smartphone_new_dd);
        } else if (op_image == 2) {
            holder.opImage.setImageResource(R.drawable.ic_satellite_dish_2);
        } else if (op_image == 3) {
            holder.opImage.setImageResource(R.drawable.ic_group_112);
        } else if (op_image == 4) {
            holder.opImage.setImageResource(R.drawable.ic_lightning);
        } else if (op_image == 5) {
            holder.opImage.setImageResource(R.drawable.ic_school);
        } else if (op_image == 6) {
            holder.opImage.setImageResource(R.drawable.ic_medical_insurance);
        } else if (op_image == 7) {
            holder.opImage.setImageResource(R.drawable.ic_metro_rail);
        } else if (op_image == 8) {
            holder.opImage.setImageResource(R.drawable.ic_movie);
        } else if (op_image == 9) {
            holder.opImage.setImageResource(R.drawable.ic_school_bus_2);
        } else if (op_image == 10) {
            holder.opImage.setImageResource(R.drawable.ic_metro_rail);
        } else if (op_image == 11) {
            holder.opImage.setImageResource(R.drawable.ic_plane);
        } else if (op_image == 12) {
            holder.opImage.setImageResource(R.drawable.ic_group_108);
        }else if (op_image == 14) {
            holder.opImage.setImageResource(R.drawable.ic_bank);
        }else {
            holder.opImage.setImageDrawable(null);
        }

        int status = transactionsList.get(position).getStatus();

        // Status codes: 9 shows refunded in red, 1 shows successful in green, and 0 and 4 both
        // show processing in light grey. Other codes clear the text and restore the layout's colour.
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
            // The text must be reset explicitly because a recycled holder would otherwise keep the
            // last row's status label and colour.
            holder.status.setText("");
            holder.status.setTextColor(Color.parseColor("#616161"));
        }

        // Values are copied straight from the model with no formatting, so the date appears in
        // whatever form the model stores.
        holder.time.setText(transactionsList.get(position).getTrn_date());

        holder.title.setText(transactionsList.get(position).getService_name());
        holder.requestNo.setText(transactionsList.get(position).getRequest_no());
        holder.txnId.setText(transactionsList.get(position).getUnique_id());
        // Prefixes the stored amount string with the rupee sign and a space, so an amount of
        // "250.00" shows as "₹ 250.00".
        holder.amount.setText("\u20B9" + " " + transactionsList.get(position).getAmount());


        // A new listener is set on every bind and replaces the one left on a recycled holder. It
        // reads the list at the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String txnID = transactionsList.get(position).getUnique_id();
                // Calling toString on these String fields returns the same value, but a null field
                // throws NullPointerException when the row is tapped.
                String mobileNo = transactionsList.get(position).getRequest_no().toString();
                String txnDate = transactionsList.get(position).getTrn_date().toString();
                String thumnailUrl = transactionsList.get(position).getThumbnailUrl().toString();
                String amount = transactionsList.get(position).getAmount().toString();
                // The status code travels as text, so status 4 is sent as "4" under the key
                // CStatus.
                String status = Integer.toString(transactionsList.get(position).getStatus());
                String op_ref = transactionsList.get(position).getOp_ref();
                // This is the same thumbnail value read into thumnailUrl, so the extras image and
                // op_image carry identical strings.
                String operator_image = transactionsList.get(position).getThumbnailUrl();

                Intent intent = new Intent(context, Transaction_Details.class);
                intent.putExtra("unique_id", txnID);
                intent.putExtra("mobileno", mobileNo);
                intent.putExtra("txn_date", txnDate);
                intent.putExtra("image", thumnailUrl);
                intent.putExtra("amount", amount);
                intent.putExtra("CStatus", status);
                intent.putExtra("op_ref", op_ref);
                intent.putExtra("op_image", operator_image);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactionsList.size();
    }


}
