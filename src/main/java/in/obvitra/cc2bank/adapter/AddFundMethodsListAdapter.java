/*
 * Lists the ways to add funds and lets the user pick one. The index of the tapped row is kept in
 * selectedPosition, and binding paints that row in the highlight colours. A tap updates the
 * selection, rebinds every row, and passes the chosen method's id, package name, referral link,
 * merchant ID and provider name to the static Add_Funds.selectedMethod.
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

import in.obvitra.cc2bank.Add_Funds;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.AddFundsMethodListModel;

import java.util.ArrayList;

public class AddFundMethodsListAdapter extends RecyclerView.Adapter<AddFundMethodsListAdapter.ViewHolder> {

    private ArrayList<AddFundsMethodListModel> accountsListArrayList;
    Context context;
    /**
     * Positions start at 0, so -1 matches no row and nothing is highlighted until the first tap.
     * The value is not saved, so a new adapter starts with no selection.
     */
    int selectedPosition = -1; // no selection by default

    public AddFundMethodsListAdapter(Context context1, ArrayList<AddFundsMethodListModel> accountsListArrayList1) {
        this.context = context1;
        this.accountsListArrayList = accountsListArrayList1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_SF_Pro_Display_Bold name;
        ImageView icon;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img1);
            name = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.txtsavingacct);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_funds, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Both branches set both the background and the text colour. Without that, a recycled view
        // could keep the highlight from a row that is no longer selected.
        if (selectedPosition == position){
            holder.itemView.setBackgroundColor(Color.parseColor("#f2762e"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.name.setTextColor(Color.parseColor("#000000"));
        }

        // Ids 1 to 6 map to provider and bank icons. Other ids leave whatever image the recycled
        // view already had.
        if(accountsListArrayList.get(position).getId() == 1){
            holder.icon.setImageResource(R.drawable.gpay);
        }else if(accountsListArrayList.get(position).getId() == 2){
            holder.icon.setImageResource(R.drawable.phonepe);
        }else if(accountsListArrayList.get(position).getId() == 3){
            holder.icon.setImageResource(R.drawable.bhim);
        }else if(accountsListArrayList.get(position).getId() == 4){
            holder.icon.setImageResource(R.drawable.visa);
        }else if(accountsListArrayList.get(position).getId() == 5){
            holder.icon.setImageResource(R.drawable.maestro);
        }else if(accountsListArrayList.get(position).getId() == 6){
            holder.icon.setImageResource(R.drawable.ic_bank);
        }

        // The label is the method's name from the model.
        holder.name.setText(accountsListArrayList.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored position is the one given at bind time for this holder.
                selectedPosition=position;
                // Rebinds every row, so the old selection is repainted plain and the new one
                // highlighted in a single pass.
                notifyDataSetChanged();
                // The choice goes to Add_Funds through a static call. The id is sent as a string,
                // and the other four fields are sent through toString.
                Add_Funds.selectedMethod(String.valueOf(accountsListArrayList.get(position).getId()), accountsListArrayList.get(position).getPackageName().toString(), accountsListArrayList.get(position).getReferralLink().toString(), accountsListArrayList.get(position).getMechantID().toString(), accountsListArrayList.get(position).getProviderName().toString());
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per payment method in the list.
        return accountsListArrayList.size();
    }
}
