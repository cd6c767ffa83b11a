/*
 * Shows wallet services as rows in a RecyclerView and sends a tap to the screen for that service.
 * Each row shows the record's label and an icon chosen from its op code, which is parsed from a
 * string on every bind and again on every click. Codes 1 to 4 open the recharge, DTH, postpaid or
 * sub-service screens, passing the code and the label as extras. Codes 5 to 15, other than 13,
 * only show a Coming Soon toast, and any other code does nothing on tap.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.obvitra.cc2bank.DTHRechargeActivity;
import in.obvitra.cc2bank.MobilePostpaidActivity;
import in.obvitra.cc2bank.MobileRechargeActivity;
import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.Sub_Services;
import in.obvitra.cc2bank.model.WalletModel;

import java.util.ArrayList;

public class WalletAdapter1 extends RecyclerView.Adapter<WalletAdapter1.ViewHolder> {
    /**
     * The constructor stores this list by reference. It must not be null, since getItemCount calls
     * size on it.
     */
    private ArrayList<WalletModel>walletModelArrayList;
    /**
     * This context is used to start activities and show toasts. No new-task flag is added, so it
     * should be an Activity context.
     */
    Context context;

    public WalletAdapter1(Context context, ArrayList<WalletModel> walletModelArrayList) {
        this.context = context;
        this.walletModelArrayList = walletModelArrayList;
    }

    @Override
    public int getItemCount() {
        return walletModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtshopping.setText(walletModelArrayList.get(position).getTxtshopping());

        // The op code string must be a decimal integer, or parseInt throws NumberFormatException
        // and the bind fails. The icons follow the same code table as the transaction adapters:
        // codes 1 to 15 except 13, with 7 and 10 both showing metro rail.
        int Op_code = Integer.parseInt(walletModelArrayList.get(position).getOp_code());
        if (Op_code==1){
            holder.oval.setImageResource(R.drawable.ic_smartphone_new_dd);
        }else if (Op_code==2){
            holder.oval.setImageResource(R.drawable.ic_satellite_dish_2);
        }else if (Op_code==3){
            holder.oval.setImageResource(R.drawable.ic_group_112);
        }else if (Op_code==4){
            holder.oval.setImageResource(R.drawable.ic_lightning);
        }else if (Op_code==5){
            holder.oval.setImageResource(R.drawable.ic_school);
        }else if (Op_code==6){
            holder.oval.setImageResource(R.drawable.ic_medical_insurance);
        }else if (Op_code==7){
            holder.oval.setImageResource(R.drawable.ic_metro_rail);
        }else if (Op_code==8){
            holder.oval.setImageResource(R.drawable.ic_movie);
        }else if (Op_code==9){
            holder.oval.setImageResource(R.drawable.ic_school_bus_2);
        }else if (Op_code==10){
            holder.oval.setImageResource(R.drawable.ic_metro_rail);
        }else if (Op_code==11){
            holder.oval.setImageResource(R.drawable.ic_plane);
        }else if (Op_code==12){
            holder.oval.setImageResource(R.drawable.ic_group_108);
        }else if (Op_code==14){
            holder.oval.setImageResource(R.drawable.ic_bank);
        }else if (Op_code==15){
            holder.oval.setImageResource(R.drawable.ic_group_104);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopping = walletModelArrayList.get(position).getTxtshopping();
                // The parsed int picks the branch, but the unparsed string is what gets sent. So a
                // stored code of "01" opens MobileRechargeActivity but passes service_id "01".
                int opCode = Integer.parseInt(walletModelArrayList.get(position).getOp_code());
                String op_code = walletModelArrayList.get(position).getOp_code();
                if(opCode==1){
                    Intent intent = new Intent(context, MobileRechargeActivity.class);
                    // All four target screens receive the same two keys, service_id and
                    // service_name.
                    intent.putExtra("service_id", op_code);
                    intent.putExtra("service_name", shopping);
                    context.startActivity(intent);
                }
                else  if(opCode==2){
                    Intent intent = new Intent(context, DTHRechargeActivity.class);
                    intent.putExtra("service_id", op_code);
                    intent.putExtra("service_name", shopping);
                    context.startActivity(intent);
                }
                else  if(opCode==3){
                    Intent intent = new Intent(context, MobilePostpaidActivity.class);
                    intent.putExtra("service_id", op_code);
                    intent.putExtra("service_name", shopping);
                    context.startActivity(intent);
                }
                else  if(opCode==4){
                    Intent intent = new Intent(context, Sub_Services.class);
                    intent.putExtra("service_id", op_code);
                    intent.putExtra("service_name", shopping);
                    context.startActivity(intent);
                }
                else  if(opCode==5 || opCode==6 || opCode==7 || opCode==8 || opCode==9 || opCode==10 || opCode==11 || opCode==12 || opCode==14 || opCode==15){
                    Toast.makeText(context, "Coming Soon...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_wallet, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The icon and label views are found once per inflated row. Both ids must exist in
     * item_my_wallet.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtshopping;
        ImageView oval;
        public ViewHolder(View itemView) {
            super(itemView);
            oval = itemView.findViewById(R.id.oval);
            txtshopping = itemView.findViewById(R.id.txtshopping);
        }
    }
}
