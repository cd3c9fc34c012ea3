/*
 * Binds CoinHistoryModel entries to the coin_history row layout for a RecyclerView. It reads the
 * list passed to its constructor each time it binds, so the owning activity changes that list and
 * calls notifyDataSetChanged to refresh the view. Each row shows a signed amount and an icon
 * chosen by the entry's type, plus the closing balance, the date and the description. The row's
 * background colour is chosen from its position.
 */
package com.caltalin.social.app.earnmoney.Coin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltalin.social.app.earnmoney.R;

import java.util.List;

public class CoinHistoryAdapter extends RecyclerView.Adapter<CoinHistoryAdapter.CoinViewHolder> {
    private List<CoinHistoryModel> coinHistoryModelList;
    private Context context;

    public CoinHistoryAdapter(List<CoinHistoryModel> coinHistoryModelList, Context context) {
        this.coinHistoryModelList = coinHistoryModelList;
        this.context = context;

    }

    @NonNull
    @Override
    public CoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent and attachToRoot false, so RecyclerView itself adds the row and
        // the layout's own size parameters still apply.
        return new CoinHistoryAdapter.CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_history,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CoinViewHolder holder, int position) {
        // Type is compared ignoring case, so the "Added" written by SurveyActivity matches. Any
        // other non-null type gets a minus sign, and the type must not be null.
        if (coinHistoryModelList.get(position).getType().equalsIgnoreCase("ADDED")) {
            holder.hisCoinAdded.setText("+" + coinHistoryModelList.get(position).getCoinAdded());
            holder.coinImage.setImageResource(R.drawable.coin_less);
        }else{
            holder.hisCoinAdded.setText("-" + coinHistoryModelList.get(position).getCoinAdded());
            holder.coinImage.setImageResource(R.drawable.coin_added);
        }
        holder.hisCoinClosing.setText("Closing : " + coinHistoryModelList.get(position).getClosingCoin());
        holder.hisCoinDate.setText(coinHistoryModelList.get(position).getAddedDate());
        holder.hisCoinDesc.setText(coinHistoryModelList.get(position).getAddDesc());
        // Seven fixed colours cycle by position. For example, position 9 gives 9 % 7 = 2, the
        // third colour, and positions 0, 7 and 14 share the first. Position is never negative, so
        // exactly one branch always runs and a recycled row never keeps an old colour.
        int colorIndex = (position % 7);
        if (colorIndex == 0){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#00695c"));

        }else if (colorIndex == 1){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#ef6c00"));
        }
        else if (colorIndex == 2){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#b71c1c"));
        }
        else if (colorIndex == 3){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#616161"));
        }
        else if (colorIndex == 4){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#004d40"));
        }
        else if (colorIndex == 5){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#0277bd"));
        }
        else if (colorIndex == 6){
            holder.coinHisLayout.setBackgroundColor(Color.parseColor("#512da8"));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so the list should change only on the
        // main thread and be followed by a notify call.
        return coinHistoryModelList.size();
    }

    /**
     * Caches the six child views of one row. They are looked up once when the holder is built, so
     * binding does not repeat findViewById.
     */
    public class CoinViewHolder extends RecyclerView.ViewHolder{
        public TextView hisCoinAdded;
        public TextView hisCoinClosing;
        public TextView hisCoinDate;
        public TextView hisCoinDesc;
        public ImageView coinImage;
        public RelativeLayout coinHisLayout;

        public CoinViewHolder(@NonNull View itemView) {
            super(itemView);
            hisCoinAdded = itemView.findViewById(R.id.coinAdded);
            hisCoinClosing = itemView.findViewById(R.id.coinClosingSToke);
            hisCoinDate = itemView.findViewById(R.id.addCoinDate);
            hisCoinDesc = itemView.findViewById(R.id.coinDesc);
            coinImage = itemView.findViewById(R.id.coinImage);
            coinHisLayout = itemView.findViewById(R.id.coinHisLayout);
        }
    }
}
