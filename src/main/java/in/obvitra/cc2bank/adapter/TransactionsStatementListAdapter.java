/*
 * Renders the full transaction statement as rows in a RecyclerView and opens a detail screen when
 * a row is tapped. Each bind parses the thumbnail field as a service code for the icon and maps
 * the status code to a coloured label. It also copies the date, service name, request number,
 * unique id and amount into the row. The tap handler reads the record at the bound position and
 * starts Transaction_Details_New with the unique id and the service code. Every bind and click
 * uses the list and context given to the constructor.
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
import in.obvitra.cc2bank.Transaction_Details_New;
import in.obvitra.cc2bank.model.TransactionsModel;

import java.util.ArrayList;

public class TransactionsStatementListAdapter extends RecyclerView.Adapter<TransactionsStatementListAdapter.ViewHolder> {
    /**
     * The list is stored as given, not copied. It must not be null, since getItemCount and every
     * bind call into it.
     */
    private ArrayList<TransactionsModel> accountsStatementArrayList;
    /**
     * Row clicks use this context to start Transaction_Details_New. No new-task flag is added, so
     * it should be an Activity context.
     */
    Context context;

    public TransactionsStatementListAdapter(Context context, ArrayList<TransactionsModel> accountsStatementArrayList) {
        this.context = context;
        this.accountsStatementArrayList = accountsStatementArrayList;
    }
    @Override
    public int getItemCount() {
        return accountsStatementArrayList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The thumbnail field is a numeric service code, and parseInt throws NumberFormatException
        // unless it is a decimal integer. Codes 1 to 15, other than 13, each pick a drawable, and
        // 7 and 10 share the metro rail icon.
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

        // 9 shows red Refunded, 1 shows green Successful, and 0 or 4 shows grey Processing. Other
        // values clear the text and restore the layout's colour, so a reused row keeps nothing.
        int amtstatus = accountsStatementArrayList.get(position).getStatus();

        if (amtstatus==9){
            holder.status.setText("Refunded");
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
        // The stored amount follows a rupee sign and a space, so 1200 shows as ₹ 1200.
        holder.amount.setText("₹ "+accountsStatementArrayList.get(position).getAmount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value from this bind, and the listener can read it because it is
                // final. The record is fetched again at click time, so the list must still have an
                // entry at that index.
                String unique_id = accountsStatementArrayList.get(position).getUnique_id();
                String request_no = accountsStatementArrayList.get(position).getRequest_no().toString();
                String trn_date = accountsStatementArrayList.get(position).getTrn_date().toString();
                String thumbnailUrl = accountsStatementArrayList.get(position).getThumbnailUrl().toString();
                String amount = accountsStatementArrayList.get(position).getAmount().toString();
                // op_image is the same thumbnail string that was parsed above for the icon, for
                // example "4", passed without parsing.
                String op_image = accountsStatementArrayList.get(position).getThumbnailUrl();
                Intent intent = new Intent(context, Transaction_Details_New.class);
                // Only two extras are sent, under the keys unique_id and op_image. The receiving
                // activity has to read them by these same names.
                intent.putExtra("unique_id", unique_id);
                intent.putExtra("op_image", op_image);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_tarnsaction, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Medium time, requestNo, amount, status, txnId;
        ImageView opImage;
        MyTextView_SF_Pro_Display_Bold title;

        /**
         * The seven views are looked up once per inflated row, so binds only set values. Each id
         * must exist in item_my_tarnsaction, or its field stays null and the bind throws.
         */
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
