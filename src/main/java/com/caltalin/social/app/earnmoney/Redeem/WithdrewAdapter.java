/*
 * Binds withdrawal history records to rows, each showing the payout method's logo, the amount with
 * a currency sign, the coins spent, the date and the status. The adapter keeps the caller's list
 * by reference and reads it on every bind, so the owner changes that list and then notifies the
 * adapter. Views are looked up once per row in WithViewHolder and reused as rows scroll.
 */
package com.caltalin.social.app.earnmoney.Redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltalin.social.app.earnmoney.R;

import java.util.List;

public class WithdrewAdapter extends RecyclerView.Adapter<WithdrewAdapter.WithViewHolder> {
    private List<WithdrewHistory> withdrewHistoryList;
    private Context context;

    public WithdrewAdapter(List<WithdrewHistory> withdrewHistoryList, Context context) {
        this.withdrewHistoryList = withdrewHistoryList;
        this.context = context;
    }

    @NonNull
    @Override
    public WithViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdrew_layout, parent, false);
        return new WithViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WithViewHolder holder, int position) {

        // The type match ignores case, so "paytm" and "Paytm" both take this branch, while a null
        // type throws. For example, amount "50" shows as "₹50" here and for UPI, but as "$ 50",
        // with a space, for PayPal. A type that matches none of the three sets neither the image
        // nor the cash text.
        if(withdrewHistoryList.get(position).getWithdrewType().equalsIgnoreCase("PAYTM")){
            holder.withImage.setImageResource(R.drawable.paytm_image);
            holder.cashWith.setText("₹"+withdrewHistoryList.get(position).getAmountSend());
        } else if(withdrewHistoryList.get(position).getWithdrewType().equalsIgnoreCase("PAYPAL")){
            holder.withImage.setImageResource(R.drawable.paypal_image);
            holder.cashWith.setText("$ "+withdrewHistoryList.get(position).getAmountSend());
        }else if(withdrewHistoryList.get(position).getWithdrewType().equalsIgnoreCase("UPI")){
            holder.withImage.setImageResource(R.drawable.upi_image);
            holder.cashWith.setText("₹"+withdrewHistoryList.get(position).getAmountSend());
        }

        // Date and status are shown exactly as stored, with no formatting.
        holder.dateWith.setText(withdrewHistoryList.get(position).getWithdrewDate());
        holder.statusWith.setText(withdrewHistoryList.get(position).getWithdrewStatus());
        // Coins are shown as a label followed by the stored string; for example, 500 shows as
        // "Coins 500".
        holder.coinWith.setText("Coins "+withdrewHistoryList.get(position).getExchangeCoins());


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return withdrewHistoryList.size();
    }

    public class WithViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are found once in the constructor, so each bind only sets text and images.
         */
        public TextView cashWith,coinWith,dateWith,statusWith;
        public ImageView withImage;
        public WithViewHolder(@NonNull View itemView) {
            super(itemView);
            withImage=itemView.findViewById(R.id.withdrawImage);
            cashWith=itemView.findViewById(R.id.withdrewCash);
            coinWith=itemView.findViewById(R.id.withdrewCoins);
            dateWith=itemView.findViewById(R.id.dateOfWithdrewTv);
            statusWith=itemView.findViewById(R.id.withdrewStatus);
        }
    }
}
