/*
 * Lists sub-services with a name and a Glide-loaded image. Tapping one starts OfflineBillsActivity
 * with the sub-service id, its name and its parent service id as string extras. The list passed to
 * the constructor is kept by reference and backs both binding and the item count.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import customfonts.MyTextView_SF_Pro_Display_Bold;

import in.obvitra.cc2bank.OfflineBillsActivity;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.SubServicesListModel;

import java.util.ArrayList;

public class SubServicesListAdapter extends RecyclerView.Adapter<SubServicesListAdapter.ViewHolder> {
    int selectedIndex = -1;
    Context context;
    private ArrayList<SubServicesListModel> accountsListArrayList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        MyTextView_SF_Pro_Display_Bold accountName;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img1);
            accountName = (MyTextView_SF_Pro_Display_Bold) view.findViewById(R.id.txtsavingacct);
        }
    }


    /**
     * Stores the list by reference, so later changes by the caller show up only after a notify
     * call.
     */
    public SubServicesListAdapter(Context context, ArrayList<SubServicesListModel> accountsListArrayList) {

        this.context = context;
        this.accountsListArrayList = accountsListArrayList;
    }

    @Override
    public SubServicesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_sers, parent, false);
        return new SubServicesListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SubServicesListAdapter.ViewHolder holder, final int position) {

        holder.accountName.setText(accountsListArrayList.get(position).getSub_SerTypeName());

        // Loads the image asynchronously into the recycled ImageView, which replaces any earlier
        // request still pending for that view.
        Glide.with(context).
                load(accountsListArrayList.get(position).getImage())
                .into(holder.image);

        // The listener is replaced on each bind and reads the entry at the position given to this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // String.valueOf turns the ids into decimal text, and turns a null name into the
                // text "null" instead of throwing.
                String subSerId = String.valueOf(accountsListArrayList.get(position).getSub_SerTypeID());
                String subSerName = String.valueOf(accountsListArrayList.get(position).getSub_SerTypeName());
                String serId = String.valueOf(accountsListArrayList.get(position).getParent_TypeID());

                // The receiving activity reads the three extras by the keys sub_ser_id,
                // sub_ser_name and ser_id.
                Intent intent = new Intent(context, OfflineBillsActivity.class);
                intent.putExtra("sub_ser_id", subSerId);
                intent.putExtra("sub_ser_name", subSerName);
                intent.putExtra("ser_id", serId);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return accountsListArrayList.size();
    }

}
