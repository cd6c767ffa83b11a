/*
 * Renders recent transactions as read-only rows in a RecyclerView, using the same row layout as
 * the statement list. Each bind parses the record's thumbnail field as a service code to choose an
 * icon. It maps the status code to a coloured label and copies the date, service name, request
 * number, unique id and amount into the row's text views. Each row gets a click listener whose
 * body is empty.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.TransactionsModel;

import java.util.ArrayList;

public class TransactionsRecentListAdapter extends RecyclerView.Adapter<TransactionsRecentListAdapter.ViewHolder> {
    /**
     * The constructor stores this list by reference. getItemCount and every bind read it directly,
     * so it must not be null.
     */
    private ArrayList<TransactionsModel> accountsStatementArrayList;
    Context context;

    public TransactionsRecentListAdapter(Context context, ArrayList<TransactionsModel> accountsStatementArrayList) {
        this.context = context;
        this.accountsStatementArrayList = accountsStatementArrayList;
    }
    @Override
    public int getItemCount() {
        return accountsStatementArrayList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The thumbnail field holds a numeric service code, not a URL. parseInt throws
        // NumberFormatException if it is not a decimal integer. Codes 1 to 15, except 13, each
        // pick a drawable, and 7 and 10 both show the metro rail icon.
        int icon = Integer.parseInt(accountsStatementArrayList.get(position).getThumbnailUrl());
        if (icon == 1) {
            holder.opImage.setImageResource(R.drawable.ic_smartphone_new_dd);
        } else if (icon == 2) {
            holder.opImage.setImageResource(R.drawable.ic_satellite_dish_2);
        } else if (icon == 3) {
            holder.opImage.setImageResource(R.drawable.ic_group_112);
        } else if (icon == 4) {
            holder.opImage.setImageResource(R.drawable.ic_lightning);
        } else if (icon == 5) {
            holder.opImage.setImageResource(R.drawable.ic_school);
        } else if (icon == 6) {
            holder.opImage.setImageResource(R.drawable.ic_medical_insurance);
        } else if (icon == 7) {
            holder.opImage.setImageResource(R.drawable.ic_metro_rail);
        } else if (icon == 8) {
            holder.opImage.setImageResource(R.drawable.ic_movie);
        } else if (icon == 9) {
            holder.opImage.setImageResource(R.drawable.ic_school_bus_2);
        } else if (icon == 10) {
            holder.opImage.setImageResource(R.drawable.ic_metro_rail);
        } else if (icon == 11) {
            holder.opImage.setImageResource(R.drawable.ic_plane);
        } else if (icon == 12) {
            holder.opImage.setImageResource(R.drawable.ic_group_108);
        } else if (icon == 14) {
            holder.opImage.setImageResource(R.drawable.ic_bank);
        } else if (icon == 15) {
            holder.opImage.setImageResource(R.drawable.ic_group_104);
        }

        // Both 0 and 4 show as Processing. Any other value clears the text and restores the
        // layout's colour, so the row keeps nothing from an earlier bind.
        int amtstatus = accountsStatementArrayList.get(position).getStatus();

        if (amtstatus==9){
            holder.status.setText("Refunded");
            // The colour is set in every branch, so a reused row takes the colour of its new
            // status. For example, a row going from status 9 to status 1 changes from red Refunded
            // to green Successful.
            holder.status.setTextColor(Color.RED);
        }
        else if (amtstatus==1){
            holder.status.setText("Successful");
            holder.status.setTextColor(Color.GREEN);
        }
        else if (amtstatus==0 || amtstatus==4){
            holder.status.setText("Processing");
            holder.status.setTextColor(Color.LTGRAY);
        }
        else {
            holder.status.setText("");
            holder.status.setTextColor(Color.parseColor("#616161"));
        }

        holder.time.setText(accountsStatementArrayList.get(position).getTrn_date());
        holder.title.setText(accountsStatementArrayList.get(position).getService_name());
        holder.requestNo.setText(accountsStatementArrayList.get(position).getRequest_no());
        holder.txnId.setText(accountsStatementArrayList.get(position).getUnique_id());
        // The stored amount follows a rupee sign and a space, so 250.00 shows as ₹ 250.00.
        holder.amount.setText("₹ "+accountsStatementArrayList.get(position).getAmount());

        // A listener is attached, but its body is empty, so tapping this row starts nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_tarnsaction, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The ViewHolder looks up the row's views once, when the row is inflated, so each bind only
     * sets values. If an id is missing from the layout, its field is null and the bind throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Medium time, requestNo, amount, status, txnId;
        ImageView opImage;
        MyTextView_SF_Pro_Display_Bold title;
        public ViewHolder(View itemView) {
            super(itemView);
            opImage = itemView.findViewById(R.id.op_image);
            title = itemView.findViewById(R.id.title);
            requestNo = itemView.findViewById(R.id.request_no);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);
            txnId = itemView.findViewById(R.id.txn_id);
            status = itemView.findViewById(R.id.status);
        }
    }
}
