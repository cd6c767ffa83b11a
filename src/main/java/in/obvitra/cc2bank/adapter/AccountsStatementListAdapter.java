/*
 * Shows an account statement as a list, one row per ledger entry. Each row shows a direction icon
 * chosen by the entry's numeric type, the month, date and time fields, a title taken from the
 * ledger type text, the remarks, and the amount after a rupee sign. Rows have no click handling.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.AccountStatementModel;

import java.util.ArrayList;

public class AccountsStatementListAdapter extends RecyclerView.Adapter<AccountsStatementListAdapter.ViewHolder> {

    /**
     * Kept by reference, and read by position on each bind.
     */
    private ArrayList<AccountStatementModel> accountsStatementArrayList;
    Context context;

    public AccountsStatementListAdapter(Context context1, ArrayList<AccountStatementModel> accountsListArrayList1) {
        this.context = context1;
        this.accountsStatementArrayList = accountsListArrayList1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Medium amount,description,postBalance,time,date,month;
        MyTextView_SF_Pro_Display_Bold title;
        ImageView ledgerTypeIcon;

        /**
         * All of the row's views are looked up once here and reused whenever the holder is
         * rebound.
         */
        public ViewHolder(View view) {
            super(view);
            ledgerTypeIcon = (ImageView) view.findViewById(R.id.ledger_type);
            month = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.month);
            date = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.date);
            time = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.time);
            amount = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.amount);
            description = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.descrition);
            postBalance = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.post_balance);
            title = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statement, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Type 1 shows the downward arrow and type 2 the upward arrow. Any other type leaves the
        // icon untouched, so a recycled row keeps the arrow from its earlier entry.
        if (accountsStatementArrayList.get(position).getType() == 1) {
            holder.ledgerTypeIcon.setImageResource(R.drawable.ic_baseline_arrow_downward_24px);
        }else if(accountsStatementArrayList.get(position).getType() == 2){
            holder.ledgerTypeIcon.setImageResource(R.drawable.ic_baseline_arrow_upward_24px);
        }
        // Month, date and time come as separate strings from the model and are shown without
        // parsing.
        holder.month.setText(accountsStatementArrayList.get(position).getLedgermonth());
        holder.date.setText(accountsStatementArrayList.get(position).getLedgerdate());
        holder.time.setText(accountsStatementArrayList.get(position).getLedgertime());
        // The title uses the ledger type text, while the arrow above uses the numeric type.
        holder.title.setText(accountsStatementArrayList.get(position).getLedgertype());
        holder.description.setText(accountsStatementArrayList.get(position).getRemarks());
        // The amount is prefixed with the rupee sign and is not formatted further.
        holder.amount.setText("₹ " + accountsStatementArrayList.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        // One row per statement entry.
        return accountsStatementArrayList.size();
    }
}
