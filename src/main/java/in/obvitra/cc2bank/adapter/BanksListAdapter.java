/*
 * Shows each bank in the list as an image loaded with Glide and works as a picker. Tapping a row
 * hands that bank's IFSC code back to the calling activity as a result, then closes that activity.
 * The context passed in must be the hosting Activity, because the click handler casts it to one.
 */
package in.obvitra.cc2bank.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.BanksModel;

import java.util.ArrayList;

public class BanksListAdapter extends RecyclerView.Adapter<BanksListAdapter.ViewHolder> {

    Context context;

    private ArrayList<BanksModel> accountsListArrayList;

    public BanksListAdapter(Context context, ArrayList<BanksModel> accountsList){
        this.context = context;
        this.accountsListArrayList = accountsList;
    }

    @Override
    public BanksListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bank_selection, parent, false);
        return new BanksListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BanksListAdapter.ViewHolder holder , final int position ) {

        String img_url = accountsListArrayList.get(position).getImageUrl();

        // Glide loads the URL into the recycled ImageView, replacing any image an earlier row left
        // there.
        Glide.with(context).load(img_url).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent resultIntent = new Intent();
                // Whoever reads this result must use this exact key text to get the IFSC code.
                resultIntent.putExtra("slected_ifsc",accountsListArrayList.get(position).getIfsc_code());

                ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return accountsListArrayList.size() ;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img1);
        }
    }

}
