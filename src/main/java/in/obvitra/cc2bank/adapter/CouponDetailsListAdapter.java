/*
 * Lists the conditions of one coupon, each with an asterisk in front, and shows the ones marked
 * must-read in red. Rows have no click handling; the adapter only draws the list it was given.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import customfonts.MyTextView_SF_Pro_Display_Light;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.CouponDetailsListModel;

import java.util.ArrayList;

public class CouponDetailsListAdapter extends RecyclerView.Adapter<CouponDetailsListAdapter.ViewHolder> {

    int selectedPosition = -1;

    Context context;

    private ArrayList<CouponDetailsListModel> accountsListArrayList;

    public CouponDetailsListAdapter(Context context, ArrayList<CouponDetailsListModel> accountsList){
        this.context = context;
        this.accountsListArrayList = accountsList;
    }

    @Override
    public CouponDetailsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_details, parent, false);
        return new CouponDetailsListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CouponDetailsListAdapter.ViewHolder holder , final int position ) {

        // must_read has to be a decimal integer string, or parseInt throws NumberFormatException;
        // only the value 1 turns the text red, others get the layout's colour back.
        if (Integer.parseInt(accountsListArrayList.get(position).getMust_read()) == 1) {
            holder.conditionView.setTextColor(Color.RED);
        } else {
            // A recycled row must have its colour reset explicitly, or a row that last showed a
            // must-read condition would stay red.
            holder.conditionView.setTextColor(Color.parseColor("#424242"));
        }

        // The text is " * " followed by the condition, so "Valid once" shows as " * Valid once".
        holder.conditionView.setText(" * " + accountsListArrayList.get(position).getCondition());

    }

    @Override
    public int getItemCount() {
        // The adapter keeps the same list reference it was given, so the count follows that list
        // and any later changes the caller makes to it.
        return accountsListArrayList.size() ;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        MyTextView_SF_Pro_Display_Light conditionView;

        public ViewHolder(View itemView) {
            super(itemView);

            conditionView = itemView.findViewById(R.id.condition);
        }
    }

}
