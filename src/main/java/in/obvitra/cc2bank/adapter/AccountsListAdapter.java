/*
 * Lists the user's existing accounts, each row showing an icon chosen by account id, the account
 * name and the available balance. A tap opens Account_Details with the row's account number, its
 * id as the account type, and its balance, all as string extras.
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

import in.obvitra.cc2bank.Account_Details;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.AccountsListModel;

import java.util.ArrayList;

public class AccountsListAdapter extends RecyclerView.Adapter<AccountsListAdapter.ViewHolder> {

    /**
     * Kept by reference. Each bind and click reads the model at its position from this list.
     */
    private ArrayList<AccountsListModel> accountsListArrayList;
    Context context;

    public AccountsListAdapter(Context context1, ArrayList<AccountsListModel> accountsListArrayList1) {
        this.context = context1;
        this.accountsListArrayList = accountsListArrayList1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Bold name;
        MyTextView_SF_Pro_Display_Medium balance;
        ImageView icon,arrow;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img1);
            name = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.txtsavingacct);
            balance = (MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.avl_balance);
            arrow = (ImageView) view.findViewById(R.id.get_in);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_accounts, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Ids 1 to 7 and 9 each pick their own drawable. Any other id leaves the ImageView as it
        // is, so a recycled row shows its earlier image.
        if(accountsListArrayList.get(position).getId() == 1){
            holder.icon.setImageResource(R.drawable.ic_group_114);
        }else if(accountsListArrayList.get(position).getId() == 2){
            holder.icon.setImageResource(R.drawable.ic_100);
        }else if(accountsListArrayList.get(position).getId() == 3){
            holder.icon.setImageResource(R.drawable.ic_75);
        }else if(accountsListArrayList.get(position).getId() == 4){
            holder.icon.setImageResource(R.drawable.ic_50);
        }else if(accountsListArrayList.get(position).getId() == 5){
            holder.icon.setImageResource(R.drawable.ic_25);
        }else if(accountsListArrayList.get(position).getId() == 6){
            holder.icon.setImageResource(R.drawable.ic_group_111);
        }else if(accountsListArrayList.get(position).getId() == 7){
            holder.icon.setImageResource(R.drawable.ic_online_store);
        }else if(accountsListArrayList.get(position).getId() == 9){
            holder.icon.setImageResource(R.drawable.mee_short);
        }


        holder.name.setText(accountsListArrayList.get(position).getAccount_name());
        // The balance is shown after the rupee sign exactly as the model returns it, with no
        // number formatting.
        holder.balance.setText("₹ " + accountsListArrayList.get(position).getAvl_balance());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account_number = accountsListArrayList.get(position).getAccount_number();
                // The account id as text is used both as the account_type extra and for the check
                // on 9 below.
                String account_type = accountsListArrayList.get(position).getId().toString();
                String account_balance = accountsListArrayList.get(position).getAvl_balance().toString();

                Intent intent;
                // Both branches open Account_Details with the same extras, so id 9 and all other
                // ids reach the same screen.
                if (Integer.parseInt(account_type) == 9){
                    intent = new Intent(context, Account_Details.class);
                }else{
                    intent = new Intent(context, Account_Details.class);
                }

                intent.putExtra("account_number", account_number);
                intent.putExtra("account_type", account_type);
                intent.putExtra("account_balance", account_balance);

                // Started from the adapter's context. The target reads account_number,
                // account_type and account_balance from the intent.
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size. An empty list shows nothing.
        return accountsListArrayList.size();
    }
}
