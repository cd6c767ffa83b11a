/*
 * Lists merchant plans, each with the same icon, its name and its rupee price. Tapping a plan
 * opens a dialog that shows the plan name and its first four feature lines, along with a terms
 * checkbox. The dialog's button only goes on when the box is checked. It then closes the dialog,
 * records the plan id and cost in the static Config fields, and starts Become_Merchant with the
 * plan details as extras. The last dialog shown is kept in one field shared by all rows.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.Become_Merchant;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.helper.Config;
import in.obvitra.cc2bank.model.MerchantPlansModel;

import java.util.ArrayList;

public class BecomeMerchantPlansListAdapter extends RecyclerView.Adapter<BecomeMerchantPlansListAdapter.ViewHolder> {

    /**
     * Holds the dialog returned by the most recent builder.show(); each row tap overwrites it, and
     * the button handler dismisses whatever it holds.
     */
    AlertDialog dialog;

    Context context;

    private ArrayList<MerchantPlansModel> accountsListArrayList;

    public BecomeMerchantPlansListAdapter(Context context, ArrayList<MerchantPlansModel> accountsList){
        this.context = context;
        this.accountsListArrayList = accountsList;
    }

    @Override
    public BecomeMerchantPlansListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_become_retailer, parent, false);
        return new BecomeMerchantPlansListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BecomeMerchantPlansListAdapter.ViewHolder holder , final int position ) {

        holder.imageView.setImageResource(R.drawable.ic_online_store);
        holder.titleView.setText(accountsListArrayList.get(position).getPatternName());
        // The price gets the rupee sign and a space in front, so a price of 499 shows as "₹ 499".
        holder.priceView.setText("₹ " + accountsListArrayList.get(position).getPrice());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each feature value is turned into text with toString, so a null feature throws
                // NullPointerException here, before any dialog appears.
                String b1 = accountsListArrayList.get(position).getB1().toString();
                String b2 = accountsListArrayList.get(position).getB2().toString();
                String b3 = accountsListArrayList.get(position).getB3().toString();
                String b4 = accountsListArrayList.get(position).getB4().toString();
                String b5 = accountsListArrayList.get(position).getB5().toString();
                String b6 = accountsListArrayList.get(position).getB6().toString();
                String b7 = accountsListArrayList.get(position).getB7().toString();
                final String planName = accountsListArrayList.get(position).getPatternName().toString();
                final String planId = String.valueOf(accountsListArrayList.get(position).getPatternID());
                final String planCost = accountsListArrayList.get(position).getPrice().toString();

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The layout is inflated with no parent because the dialog provides its own
                // window; the text views are then looked up from this inflated root.
                View view1 = LayoutInflater.from(context).inflate(R.layout.dialogbox_become_merchant_plans, null);
                builder.setView(view1);

                final MyTextView_SF_Pro_Display_Bold textViewPlanName = view1.findViewById(R.id.title);
                final MyTextView_SF_Pro_Display_Medium textView1 = view1.findViewById(R.id.f_1);
                final MyTextView_SF_Pro_Display_Medium textView2 = view1.findViewById(R.id.f_2);
                final MyTextView_SF_Pro_Display_Medium textView3 = view1.findViewById(R.id.f_3);
                final MyTextView_SF_Pro_Display_Medium textView4 = view1.findViewById(R.id.f_4);
                final CheckBox checkBox = view1.findViewById(R.id.terms_agree);
                final MyTextView_SF_Pro_Display_Medium buttonAddAccount = view1.findViewById(R.id.add_account);

                // The dialog is shown first and filled in afterwards; because the text views
                // belong to view1, setting them after show still updates the visible dialog.
                dialog = builder.show();

                textViewPlanName.setText(planName);
                textView1.setText(b1);
                textView2.setText(b2);
                textView3.setText(b3);
                textView4.setText(b4);


                buttonAddAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The checkbox is the gate: while it is unchecked, the dialog stays open
                        // and only a toast appears.
                        if (checkBox.isChecked()) {

                            dialog.dismiss();

                            // Plan id and cost are also written to static Config fields, shared
                            // state across the app, set in addition to the intent extras below.
                            Config.Plan_id = String.valueOf(accountsListArrayList.get(position).getPatternID());
                            Config.Plan_cost = String.valueOf(accountsListArrayList.get(position).getPrice());

                            Intent intent = new Intent(context, Become_Merchant.class);
                            intent.putExtra("plan_name", planName);
                            intent.putExtra("plan_id", planId);
                            intent.putExtra("plan_cost", planCost);
                            // Only the first four feature lines are passed on, matching the four
                            // feature text views filled in the dialog.
                            intent.putExtra("b1", b1);
                            intent.putExtra("b2", b2);
                            intent.putExtra("b3", b3);
                            intent.putExtra("b4", b4);

                            context.startActivity(intent);

                        }else {
                            Toast.makeText(context,"Please Read terms and condtions then click on checkbox to continue",Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return accountsListArrayList.size() ;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView , getInImageView;
        MyTextView_SF_Pro_Display_Bold titleView;
        MyTextView_SF_Pro_Display_Medium priceView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img1);
            titleView = itemView.findViewById(R.id.txtsavingacct);
            priceView = itemView.findViewById(R.id.avl_balance);
            getInImageView = itemView.findViewById(R.id.get_in);
        }
    }


}
