/*
 * Shows wallet offer rows in a RecyclerView. Each bind sets an image and two lines of text
 * straight from the record at that position, and rows have no click handling.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.WalletModel2;

import java.util.ArrayList;

public class WalletAdapter2 extends RecyclerView.Adapter<WalletAdapter2.ViewHolder> {
    private ArrayList<WalletModel2>walletModel2ArrayList;
    Context context;

    public WalletAdapter2(Context context, ArrayList<WalletModel2> walletModel2ArrayList) {
        this.context = context;
        this.walletModel2ArrayList = walletModel2ArrayList;
    }

    @Override
    public int getItemCount() {
        return walletModel2ArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // getImg1 supplies an int drawable resource id, not a bitmap or a URL, and
        // setImageResource loads the image from that id.
        holder.image.setImageResource(walletModel2ArrayList.get(position).getImg1());
        holder.savingAcctText.setText(walletModel2ArrayList.get(position).getTxtsavingacct());
        holder.discountText.setText(walletModel2ArrayList.get(position).getTxtdiscount());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use item_my_wallet2. attachToRoot is false because RecyclerView attaches each row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_wallet2, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView savingAcctText,discountText;
        ImageView image;
        /**
         * The image and the two text views are looked up once per inflated row, so binds only set
         * values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img1);
            savingAcctText = itemView.findViewById(R.id.txtsavingacct);
            discountText = itemView.findViewById(R.id.txtdiscount);
        }
    }
}
