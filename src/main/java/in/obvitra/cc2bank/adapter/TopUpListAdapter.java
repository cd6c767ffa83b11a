/*
 * Shows a list of top-up records as rows in a RecyclerView. onCreateViewHolder inflates
 * item_topup, and the ViewHolder looks up its five views once. onBindViewHolder then fills them
 * from the record at a position, turning the numeric status into an icon and the app id into a
 * logo and title. Tapping a row opens Topup_Details with that record's transaction number and app
 * id as extras. Every bind and click uses the list and context given to the constructor.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.Topup_Details;
import in.obvitra.cc2bank.model.TopupListModel;

import java.util.ArrayList;

public class TopUpListAdapter extends RecyclerView.Adapter<TopUpListAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list itself, not a copy, so the caller's later changes
     * show up once the adapter is notified. It must not be null, since getItemCount calls size on
     * it.
     */
    private ArrayList<TopupListModel> accountsStatementArrayList;
    /**
     * This context is used only to start Topup_Details. No new-task flag is added, so it should be
     * an Activity context.
     */
    Context context;

    public TopUpListAdapter(Context context, ArrayList<TopupListModel> accountsStatementArrayList) {
        this.context = context;
        this.accountsStatementArrayList = accountsStatementArrayList;
    }

    @Override
    public int getItemCount() {
        return accountsStatementArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only statuses 1, 9 and 0 set an icon. Any other value clears it, so a recycled row keeps
        // no icon from before.
        int amtstatus = accountsStatementArrayList.get(position).getStatus();
        // getAppID must hold a decimal integer. Otherwise parseInt throws NumberFormatException
        // and the bind fails.
        int appId = Integer.parseInt(accountsStatementArrayList.get(position).getAppID());

        if (amtstatus==1){
            holder.ledgerType.setImageResource(R.drawable.ic_group_3);
        }
        else if (amtstatus==9){
            holder.ledgerType.setImageResource(R.drawable.ic_failed);
        }
        else if (amtstatus==0){
            holder.ledgerType.setImageResource(R.drawable.ic_sandclock);
        }
        else {
            holder.ledgerType.setImageDrawable(null);
        }

        // App ids 1 to 4 set both the logo and the title. Other ids clear both, so a reused row
        // shows nothing from its last record.
        if(appId==1){
            holder.opImage.setImageResource(R.drawable.gpay);
            holder.title.setText("Google Pay");
        }
        else if(appId==2){
            holder.opImage.setImageResource(R.drawable.phonepe);
            holder.title.setText("PhonePe");
        }else if(appId==3){
            holder.opImage.setImageResource(R.drawable.bhim);
            holder.title.setText("BHIM");
        }else if(appId==4){
            holder.opImage.setImageResource(R.drawable.visa);
            holder.title.setText("Payment Gateway");
        }else {
            holder.opImage.setImageDrawable(null);
            holder.title.setText("");
        }

        holder.time.setText(accountsStatementArrayList.get(position).getTrn_date());
        // The stored amount is appended after a rupee sign and a space, so a load amount of 500
        // shows as ₹ 500.
        holder.amount.setText("₹ "+accountsStatementArrayList.get(position).getLoad_Amount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value from this bind. The record is fetched again when the row
                // is tapped, so the click reads whatever the list holds at that index at that
                // moment.
                String trn_no = accountsStatementArrayList.get(position).getTrn_no();
                String appID = accountsStatementArrayList.get(position).getAppID();
                Intent intent = new Intent(context, Topup_Details.class);
                // The extras go under the keys Trn_no and AppID. The app id is sent as the raw
                // string, not the parsed int.
                intent.putExtra("Trn_no", trn_no);
                intent.putExtra("AppID", appID);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topup, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Medium time,amount;
        ImageView opImage,ledgerType;
        MyTextView_SF_Pro_Display_Bold title;
        /**
         * Each id must exist in item_my_wallet... in item_topup, or its field stays null and the
         * next bind throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            opImage = itemView.findViewById(R.id.op_image);
            ledgerType = itemView.findViewById(R.id.ledger_type);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);
            title = itemView.findViewById(R.id.title);
        }
    }
}
