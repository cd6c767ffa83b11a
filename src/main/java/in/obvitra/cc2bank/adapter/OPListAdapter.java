/*
 * Shows a list of operators to pick from and hands the chosen one back to the activity hosting the
 * list. At bind time, each row's icon is found by turning the model's local_res name into a
 * drawable resource id. Tapping a row puts the operator's code, name, top-up flag and resource
 * name into a result Intent. It then calls setResult with RESULT_OK and finishes the activity. For
 * that reason, the Context passed to the constructor must be an Activity.
 */
package in.obvitra.cc2bank.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.OpListModel;

import java.util.ArrayList;

public class OPListAdapter extends RecyclerView.Adapter<OPListAdapter.ViewHolder>{
    Context context;
    private ArrayList<OpListModel> accountsListArrayList;
    int selectedPosition = -1;
    public OPListAdapter(Context context, ArrayList<OpListModel> accountsListArrayList) {
        this.context = context;
        this.accountsListArrayList = accountsListArrayList;
    }

    @Override
    public int getItemCount() {
        return accountsListArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OPListAdapter.ViewHolder holder, final int position) {
        // Operator icon is looked up by its drawable resource name
        String local_res_URI = "@drawable/"+accountsListArrayList.get(position).getLocal_res();
        // The full name "@drawable/<local_res>" already holds the resource type, so the type
        // argument is null. The package is this app's own, so only drawables bundled with the app
        // are found.
        int imageResource = context.getResources().getIdentifier(local_res_URI, null, context.getPackageName());

        Drawable res = context.getResources().getDrawable(imageResource);
        holder.image.setImageDrawable(res);

        holder.savingAccountName.setText(accountsListArrayList.get(position).getOp_name());

        // Click item listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The activity that receives the result must read these four values under exactly
                // these key strings.
                intent.putExtra("slected_op_code",accountsListArrayList.get(position).getOp_code());
                intent.putExtra("slected_op_name",accountsListArrayList.get(position).getOp_name());
                intent.putExtra("slected_op_istopup",accountsListArrayList.get(position).getIstopup());
                intent.putExtra("slected_op_localres",accountsListArrayList.get(position).getLocal_res());
                ((Activity)context).setResult(Activity.RESULT_OK,intent);
                ((Activity)context).finish();

            }
        });



    }

    @Override
    public OPListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself. The parent is still passed
        // so the layout params from item_op_selection apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_op_selection,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image,infoImage;
        MyTextView_SF_Pro_Display_Bold savingAccountName;
        MyTextView_SF_Pro_Display_Medium availableBalance;
        LinearLayout selectLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.img1);
            infoImage=itemView.findViewById(R.id.info);
            savingAccountName=itemView.findViewById(R.id.txtsavingacct);
            availableBalance=itemView.findViewById(R.id.avl_balance);
            selectLayout=itemView.findViewById(R.id.select);

        }
    }
}
