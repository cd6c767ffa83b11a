/*
 * Shows a list of notification models in RecyclerView rows inflated from list_notifications.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its image and three text views once.
 * onBindViewHolder then copies the title, message and date from the model at that position. The
 * adapter keeps a reference to the caller's list, so getItemCount reports whatever that list holds
 * now.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.NotificationListModel;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>{
    Context context;
    private ArrayList<NotificationListModel> modelArrayList;

    public NotificationAdapter(Context context,ArrayList<NotificationListModel> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The model's message goes into the subTitle view and its date into the dateTime view.
        holder.title.setText(modelArrayList.get(position).getTitle());
        holder.subTitle.setText(modelArrayList.get(position).getMessage());
        holder.dateTime.setText(modelArrayList.get(position).getDate());
        // Only the first row shows the image; every other row sets it to GONE. The else branch
        // also matters for recycled rows: a holder last bound at position 0 would otherwise keep
        // its image visible.
        if (position==0)
        {
            holder.image.setVisibility(View.VISIBLE);
        }
        else {
            holder.image.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notifications,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title,dateTime,subTitle;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.ovel);
            this.title=itemView.findViewById(R.id.title);
            this.subTitle=itemView.findViewById(R.id.sub_title);
            this.dateTime=itemView.findViewById(R.id.datetime);
        }
    }
}
