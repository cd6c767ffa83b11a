/*
 * Lists the available coupons by name, each with an apply action and a terms action. Apply copies
 * the coupon code into the coupon_code input of the hosting Activity. Terms opens
 * TandC_Bottomsheet with the coupon's id and name as arguments. The context must be an
 * AppCompatActivity whose layout contains that input, because both actions cast it and find views
 * in it.
 */
package in.obvitra.cc2bank.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import customfonts.EditText__SF_Pro_Display_Regular;
import customfonts.MyTextView_Montserrat_Regular;
import customfonts.MyTextView_SF_Pro_Display_Medium;
import customfonts.TextViewSFProDisplayRegular;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.TandC_Bottomsheet;
import in.obvitra.cc2bank.model.CouponsModel;

import java.util.ArrayList;

public class CouponsListAdapter extends RecyclerView.Adapter<CouponsListAdapter.ViewHolder> {

    Context context;

    private ArrayList<CouponsModel> couponsList;

    public CouponsListAdapter(Context context, ArrayList<CouponsModel> couponsList){
        this.context = context;
        this.couponsList = couponsList;
    }

    @Override
    public CouponsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_list, parent, false);
        return new CouponsListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CouponsListAdapter.ViewHolder holder , final int position ) {

        // Only the name is shown in the row; the code and id are read when one of the actions is
        // tapped.
        holder.percentView.setText(couponsList.get(position).getName());

        holder.applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String code = couponsList.get(position).getCoupon_code();
                // The field is looked up in the activity's own layout, not in the row, so this
                // only works while a screen holding coupon_code is the host.
                EditText__SF_Pro_Display_Regular editText = ((Activity) context).findViewById(R.id.coupon_code);
                editText.setText(code);

            }
        });

        holder.conditionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id goes through String.valueOf, so a numeric id of 12 is passed on as "12".
                String couponId = String.valueOf(couponsList.get(position).getId());
                String couponName = String.valueOf(couponsList.get(position).getName());

                showBottomSheetDialogFragment(couponId,couponName);

            }
        });

    }

    @Override
    public int getItemCount() {
        return couponsList.size() ;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        MyTextView_SF_Pro_Display_Medium percentView;
        MyTextView_Montserrat_Regular conditionView;
        TextViewSFProDisplayRegular applyView;

        public ViewHolder(View itemView) {
            super(itemView);

            percentView = itemView.findViewById(R.id.percent);
            conditionView = itemView.findViewById(R.id.condition);
            applyView = itemView.findViewById(R.id.apply);
        }
    }

    /**
     * Builds the bottom sheet, puts id and name in its arguments under the keys coupon_id and
     * coupon_name, and shows it through the activity's support fragment manager.
     */
    public void showBottomSheetDialogFragment(String id,String name) {
        TandC_Bottomsheet bottomSheetFragment = new TandC_Bottomsheet();
        Bundle bundle = new Bundle();
        bundle.putString("coupon_id", id);
        bundle.putString("coupon_name", name);
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

}
