/*
 * Lists payment sources to pay from and hands the chosen one back to the activity hosting the
 * list. The model's numeric id decides each row's icon and amount: ids 1 and 7 show the available
 * balance, and ids 2 to 6 show the eligible limit. Tapping a row's select layout returns the
 * account number, the id as account_type and the matching amount as account_balance through
 * setResult(RESULT_OK), then finishes the activity. Tapping the info icon instead opens a dialog
 * that breaks down the balance, monthly limit, amount used and current usable amount. The Context
 * must be an Activity for both listeners.
 */
package in.obvitra.cc2bank.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import customfonts.MyTextView_SF_Pro_Display_Bold;
import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.model.PaymentOptionListModel;

import java.util.ArrayList;

public class PaymentOptionsListAdapter extends RecyclerView.Adapter<PaymentOptionsListAdapter.ViewHolder> {
    Context context;
    private ArrayList<PaymentOptionListModel> accountsListArrayList;
    int selectedPosition = -1;
    public PaymentOptionsListAdapter(Context context, ArrayList<PaymentOptionListModel> accountsListArrayList) {
        this.context = context;
        this.accountsListArrayList = accountsListArrayList;
    }

    @Override
    public int getItemCount() {
        return accountsListArrayList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Ids 1 and 7 show avl_balance and hide the info icon. Ids 2 to 6 show eligiable_limit.
        // Any other id matches no case, so the holder keeps whatever icon and amount it had from
        // an earlier bind. The info icon is shown first, so a row reused from id 1 or 7 has it.
        final int id=accountsListArrayList.get(position).getId();
        holder.infoImage.setVisibility(View.VISIBLE);
        switch (id)
        {
            case 1:
                holder.image.setImageResource(R.drawable.ic_group_114);
                // The amount is appended to "₹ " exactly as the getter returns it, with no number
                // formatting. For example, a value 1500.5 shows as "₹ 1500.5".
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getAvl_balance());
                holder.infoImage.setVisibility(View.GONE);
                break;
            case 2:
                holder.image.setImageResource(R.drawable.ic_100);
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getEligiable_limit());
                break;
            case 3:
                holder.image.setImageResource(R.drawable.ic_75);
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getEligiable_limit());
                break;
            case 4:
                holder.image.setImageResource(R.drawable.ic_50);
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getEligiable_limit());
                break;
            case 5:
                holder.image.setImageResource(R.drawable.ic_25);
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getEligiable_limit());
                break;
            case 6:
                holder.image.setImageResource(R.drawable.ic_group_111);
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getEligiable_limit());
                break;
            case 7:
                holder.image.setImageResource(R.drawable.ic_online_store);
                holder.availableBalance.setText("₹ "+accountsListArrayList.get(position).getAvl_balance());
                holder.infoImage.setVisibility(View.GONE);
                break;
        }
        // The account name is set after the switch, so every id gets it, including ids outside 1
        // to 7.
        holder.accountName.setText(accountsListArrayList.get(position).getAccount_name());

        // Click item listener
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();


                // This uses the same id grouping as the bind switch: ids 1 and 7 send avl_balance,
                // and ids 2 to 6 send eligiable_limit. Any other id matches no case, so no result
                // is set and the activity stays open.
                switch (id)
                {
                    case 1:
                        String account_no=(accountsListArrayList.get(position).getAccount_number());
                        // account_type carries the id as a decimal string; for example, id 3 is
                        // sent as "3". String.valueOf also turns the amounts into strings, so the
                        // receiver reads all three extras as String.
                        String account_type=String.valueOf(accountsListArrayList.get(position).getId());
                        String account_balance=String.valueOf(accountsListArrayList.get(position).getAvl_balance());
                        Intent intent1=new Intent();
                        intent1.putExtra("account_no",account_no);
                        intent1.putExtra("account_type",account_type);
                        intent1.putExtra("account_balance",account_balance);
                        ((Activity)context).setResult(Activity.RESULT_OK,intent1);
                        ((Activity)context).finish();
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        String account_no1=(accountsListArrayList.get(position).getAccount_number());
                        String account_type1=String.valueOf(accountsListArrayList.get(position).getId());
                        String account_balance1=String.valueOf(accountsListArrayList.get(position).getEligiable_limit());
                        Intent intent=new Intent();
                        intent.putExtra("account_no",account_no1);
                        intent.putExtra("account_type",account_type1);
                        intent.putExtra("account_balance",account_balance1);
                        ((Activity)context).setResult(Activity.RESULT_OK,intent);
                        ((Activity)context).finish();
                        break;
                    case 7:
                        String account_no2=(accountsListArrayList.get(position).getAccount_number());
                        String account_type2=String.valueOf(accountsListArrayList.get(position).getId());
                        String account_balance2=String.valueOf(accountsListArrayList.get(position).getAvl_balance());
                        Intent intent2=new Intent();
                        intent2.putExtra("account_no",account_no2);
                        intent2.putExtra("account_type",account_type2);
                        intent2.putExtra("account_balance",account_balance2);
                        ((Activity)context).setResult(Activity.RESULT_OK,intent2);
                        ((Activity)context).finish();
                        break;
                }
            }
                });

        // A listener is attached on every bind, even for ids 1 and 7. Those rows hide the icon, so
        // it cannot be tapped there.
        holder.infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                // The dialog layout is inflated with no parent because the AlertDialog supplies
                // its own container once setView is called.
                View view= LayoutInflater.from(context).inflate(R.layout.dialogbox_pm_limit,null);
                builder.setView(view);
                // show() runs before the text views are filled. This still works because the
                // dialog displays this same view object, so the setText calls below update what is
                // on screen.
                builder.show();
                MyTextView_SF_Pro_Display_Medium amountTV=(MyTextView_SF_Pro_Display_Medium) view.findViewById(R.id.amount);
                MyTextView_SF_Pro_Display_Medium monthly_limitTV=(MyTextView_SF_Pro_Display_Medium)view.findViewById(R.id.monthly_limit);
                MyTextView_SF_Pro_Display_Medium limit_usedTV=(MyTextView_SF_Pro_Display_Medium)view.findViewById(R.id.used_limit);
                MyTextView_SF_Pro_Display_Medium final_limitTV=(MyTextView_SF_Pro_Display_Medium)view.findViewById(R.id.final_limit);

                // Each line reads the model at the captured position when the icon is tapped, not
                // when the row was bound.
                amountTV.setText("Avl Bal: ₹ "+accountsListArrayList.get(position).getAvl_balance());
                monthly_limitTV.setText("Monthly Limit: ₹ "+ accountsListArrayList.get(position).getTwenty_persentage());
                limit_usedTV.setText("Used: ₹ "+accountsListArrayList.get(position).getLast_used());
                final_limitTV.setText("Current Usable: ₹ "+accountsListArrayList.get(position).getEligiable_limit());
            }
        });




        }


    @Override
    public PaymentOptionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself. The parent is passed so
        // the layout params from item_account_selection apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_selection,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image,infoImage;
        MyTextView_SF_Pro_Display_Bold accountName;
        MyTextView_SF_Pro_Display_Medium availableBalance;
        LinearLayout selectLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.img1);
            infoImage=itemView.findViewById(R.id.info);
            accountName=itemView.findViewById(R.id.txtsavingacct);
            availableBalance=itemView.findViewById(R.id.avl_balance);
            selectLayout=itemView.findViewById(R.id.select);

        }
    }
}
