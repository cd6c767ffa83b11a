/*
 * Lists recharge plans and returns the chosen plan's amount to the activity hosting the list. Each
 * row shows the plan's short code, product name, validity, talktime, description and amount.
 * Tapping a row first opens a disclaimer dialog. Only its Ok button dismisses the dialog, puts the
 * plan's amount into a result Intent as "amount", sets RESULT_OK and finishes the activity.
 * Closing the dialog any other way leaves the list open with no result set. Because finish and
 * setResult are called on the Context, it must be an Activity.
 */
package in.obvitra.cc2bank.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.PlansModel;

import java.util.ArrayList;

public class PlansListAdapter extends RecyclerView.Adapter<PlansListAdapter.ViewHolder>{
    Context context;
    private ArrayList<PlansModel> accountsListArrayList;

    public PlansListAdapter(Context context, ArrayList<PlansModel> accountsListArrayList) {
        this.context = context;
        this.accountsListArrayList = accountsListArrayList;
    }

    @Override
    public int getItemCount() {
        return accountsListArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PlansListAdapter.ViewHolder holder, final int position) {
        holder.shortCode.setText(accountsListArrayList.get(position).getShortCode());
        // longCode shows the model's product name, not a second code.
        holder.longCode.setText(accountsListArrayList.get(position).getProductName());
        holder.validity.setText(accountsListArrayList.get(position).getValidity());
        // Only talktime and amount get the "₹ " prefix. Validity, short code, product name and
        // description are shown exactly as the model returns them.
        holder.talktime.setText("₹ "+accountsListArrayList.get(position).getTalktime());
        holder.description.setText(accountsListArrayList.get(position).getPlanDescription());
        holder.amount.setText("₹ "+accountsListArrayList.get(position).getAmount());

        // The whole row is the tap target. Each rebind replaces the listener, so the captured
        // position always matches the plan currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle("Disclaimer :");
                // The string pieces are joined into one message, with a blank line between the two
                // paragraphs.
                builder.setMessage("Plans shown here are indicative, please check exact details with your operator before " +
                        "proceeding." +
                        "\n\n" +
                        " *We will not be liable in case you do not get the benefits as menstioned.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the activity finishes, so it is not left
                        // attached to a window that is going away.
                        dialog.dismiss();
                        // The amount is read from the list when Ok is pressed, using the position
                        // captured at bind time. It is passed on as the same String the model
                        // holds, with no "₹ " prefix.
                        String amount=accountsListArrayList.get(position).getAmount();
                        Intent intent=new Intent();
                        intent.putExtra("amount",amount);
                        ((Activity)context).setResult(Activity.RESULT_OK,intent);
                        ((Activity)context).finish();
                    }
                });
                builder.show();
            }
        });


    }

    @Override
    public PlansListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the layout params from item_plans_selector are applied.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plans_selector,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * All six fields use the same medium custom text view. They are looked up once per holder,
         * so onBindViewHolder does no view searches.
         */
        MyTextView_SF_Pro_Display_Medium shortCode,longCode,amount,description,talktime,validity;
        public ViewHolder(View itemView) {
            super(itemView);
            shortCode=itemView.findViewById(R.id.shortcode);
            longCode=itemView.findViewById(R.id.longcode);
            amount=itemView.findViewById(R.id.amount);
            description=itemView.findViewById(R.id.descrition);
            talktime=itemView.findViewById(R.id.talktime);
            validity=itemView.findViewById(R.id.validity);

        }
    }
}
