/*
 * Renders a list of titles and makes each row a launcher. A tap starts the activity tied to that
 * row's position, and positions 0 through 14 each map to one fixed screen class. The choice
 * depends only on the position, not on the item, so the titles must be supplied in the same order
 * as the checks in the click handler. Rows at position 15 or later show their title but start
 * nothing.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.obvitra.cc2bank.Account_05;
import in.obvitra.cc2bank.Charity;
import in.obvitra.cc2bank.Fingerprint_04;
import in.obvitra.cc2bank.Gift;
import in.obvitra.cc2bank.Login_01;
import in.obvitra.cc2bank.My_Saving_11;
import in.obvitra.cc2bank.My_Wallet_07;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.Registration_02;
import in.obvitra.cc2bank.Transaction_08;
import in.obvitra.cc2bank.Verification;
import in.obvitra.cc2bank.Web1920_12;
import in.obvitra.cc2bank.Web1920_13;
import in.obvitra.cc2bank.Web1920_14;
import in.obvitra.cc2bank.Web1920_15;
import in.obvitra.cc2bank.Web1920_16;
import in.obvitra.cc2bank.model.ListModel;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    Context context;

    private ArrayList<ListModel> listModelArrayList;

    public ListAdapter(Context context, ArrayList<ListModel> listModel){
        this.context = context;
        this.listModelArrayList = listModel;
    }


    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new ListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListAdapter.ViewHolder holder , final int position )
    {

        // The title is the only item data used; which screen opens is decided by position alone.
        holder.titleView.setText(listModelArrayList.get(position).getTitle());

        // A new listener is attached on every bind, replacing the one a recycled view held for its
        // earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These are separate ifs, but a position can equal at most one of the values 0 to
                // 14, so a tap starts no more than one activity; for example, position 3, the
                // fourth row, matches only the check for 3 and starts Fingerprint_04.
                if (position == 0) {
                    Intent intent = new Intent(context, Login_01.class);
                    // Started without flags or extras, so the target opens on top of the current
                    // activity.
                    context.startActivity(intent);
                }

                if (position == 1) {
                    Intent intent = new Intent(context, Registration_02.class);
                    context.startActivity(intent);
                }

                if (position == 2) {
                    Intent intent = new Intent(context, Verification.class);
                    context.startActivity(intent);
                }

                if (position == 3) {
                    Intent intent = new Intent(context, Fingerprint_04.class);
                    context.startActivity(intent);
                }

                // From here on, the number in a class name does not equal the position: position 4
                // opens Account_05 and position 5 opens My_Wallet_07, so go by the value in each
                // check.
                if (position == 4) {
                    Intent intent = new Intent(context, Account_05.class);
                    context.startActivity(intent);
                }

                if (position == 5) {
                    Intent intent = new Intent(context, My_Wallet_07.class);
                    context.startActivity(intent);
                }

                if (position == 6) {
                    Intent intent = new Intent(context, Charity.class);
                    context.startActivity(intent);
                }

                if (position == 7) {
                    Intent intent = new Intent(context, Gift.class);
                    context.startActivity(intent);
                }

                if (position == 8) {
                    Intent intent = new Intent(context, My_Saving_11.class);
                    context.startActivity(intent);
                }

                if (position == 9) {
                    Intent intent = new Intent(context, Web1920_12.class);
                    context.startActivity(intent);
                }

                if (position == 10) {
                    Intent intent = new Intent(context, Web1920_13.class);
                    context.startActivity(intent);
                }

                if (position == 11) {
                    Intent intent = new Intent(context, Web1920_14.class);
                    context.startActivity(intent);
                }

                if (position == 12) {
                    Intent intent = new Intent(context, Web1920_15.class);
                    context.startActivity(intent);
                }

                if (position == 13) {
                    Intent intent = new Intent(context, Web1920_16.class);
                    context.startActivity(intent);
                }

                // The highest mapped position; adding a screen means adding a check for 15 and
                // putting its title at index 15 of the list.
                if (position == 14) {
                    Intent intent = new Intent(context, Transaction_08.class);
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the list alone and may be larger than the fifteen mapped positions;
        // rows past those do nothing when tapped.
        return listModelArrayList.size() ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
        }
    }

}
