/*
 * RecyclerView adapter that shows wallet options and redeems one for the signed-in user when it is
 * tapped. A tap reads COIN/<uid> once. If avlCoins covers the option's RequiredCoins, it chains
 * three writes, each started only after the previous one succeeds: it lowers avlCoins, pushes a
 * Pending record under WITHDRAW/<uid>, then pushes a Withdraw row under COIN_HISTORY/<uid>. Coin
 * counts are kept as strings and parsed to int only for the comparison and the subtraction.
 */
package com.caltalin.social.app.earnmoney.Redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.Coin.CoinHistoryModel;
import com.caltalin.social.app.earnmoney.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the wallet options of one payment type; tapping one files a withdrawal request for the
 * signed-in user when the user has enough coins.
 */
public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.GiftViewHolder> {
    /**
     * The list is kept by reference, so changes made to it elsewhere need a notify call before the
     * view matches.
     */
    private List<GiftCardModel> giftCardModelList;
    private Context context;

    public GiftCardAdapter(List<GiftCardModel> giftCardModelList, Context context) {
        this.giftCardModelList = giftCardModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_card_layout, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        final GiftCardModel giftCard = giftCardModelList.get(position);

        // The type is matched ignoring case; PAYTM and UPI show a ₹ prefix and PAYPAL shows "$ "
        // with a space. Any other type sets neither the image nor the cash text.
        if(giftCard.getPaymentType().equalsIgnoreCase("PAYTM")){
            holder.giftImage.setImageResource(R.drawable.paytm_image);
            holder.giftCash.setText("₹"+giftCard.getExchangeCash());
        } else if(giftCard.getPaymentType().equalsIgnoreCase("PAYPAL")){
            holder.giftImage.setImageResource(R.drawable.paypal_image);
            holder.giftCash.setText("$ "+giftCard.getExchangeCash());
        }else if(giftCard.getPaymentType().equalsIgnoreCase("UPI")){
            holder.giftImage.setImageResource(R.drawable.upi_image);
            holder.giftCash.setText("₹"+giftCard.getExchangeCash());
        }
        // For example, RequiredCoins "500" is shown as "Coins 500".
        holder.giftCoins.setText("Coins "+giftCard.getRequiredCoins());

        // A new listener is set on every bind, replacing the one a recycled holder had; the final
        // giftCard captured here is the row's model at bind time.
        holder.giftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // A one-shot read of the user's coin node; if the node is missing, the tap does
                // nothing.
                FirebaseDatabase.getInstance().getReference("COIN").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // avlCoins is stored as a string such as "100", so it is read with
                            // toString and parsed.
                            final int avlCoins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                            final int requiredCoins = Integer.valueOf(giftCard.getRequiredCoins());
                            // For example, with 100 available and 500 required, only the toast is
                            // shown and nothing is written.
                            if (avlCoins < requiredCoins) {
                                Toast.makeText(context, "Not enough coins", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            HashMap<String, Object> coinMap = new HashMap<>();
                            // The new balance is written back as a string: with 600 available and
                            // 500 required it becomes "100", the same format AppTestBase seeds.
                            coinMap.put("avlCoins", String.valueOf(avlCoins - requiredCoins));
                            FirebaseDatabase.getInstance().getReference("COIN").child(userId).updateChildren(coinMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        // One timestamp, formatted as day-month-year with a
                                        // 12-hour clock and AM/PM, is shared by the withdrawal
                                        // record and the history row so both show the same moment.
                                        final String date = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a").format(Calendar.getInstance().getTime());
                                        // push() creates the new child key locally, so the key can
                                        // be stored inside the record it names.
                                        DatabaseReference withdrawRef = FirebaseDatabase.getInstance().getReference("WITHDRAW").child(userId).push();
                                        // Every new request starts in the "Pending" state.
                                        withdrawRef.setValue(new WithdrewHistory(userId, date, "Pending", giftCard.getRequiredCoins(),
                                                giftCard.getExchangeCash(), withdrawRef.getKey(), giftCard.getPaymentType())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // The history row stores the coins spent, the
                                                    // description "<type> Withdraw", the type "Withdraw"
                                                    // and the new balance as its closing amount,
                                                    // matching the shape of the "Added" rows that
                                                    // GamesTest checks.
                                                    FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(userId).push().setValue(new CoinHistoryModel(giftCard.getRequiredCoins(),
                                                            date, giftCard.getPaymentType() + " Withdraw", "Withdraw", String.valueOf(avlCoins - requiredCoins))).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                // The success toast appears only after all three
                                                                // writes have succeeded.
                                                                Toast.makeText(context, "Withdrawal request sent", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        // Only a failed balance update shows an error; the two
                                        // later writes show a message only when they succeed.
                                        Toast.makeText(context, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return giftCardModelList.size();
    }

    /**
     * Holds the four views of gift_card_layout so that binding does not search the view tree
     * again.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView giftCash,giftCoins;
        public ImageView giftImage;
        public CardView giftCard;
        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
            giftCard=itemView.findViewById(R.id.giftCard);
            giftImage=itemView.findViewById(R.id.giftCardImage);
            giftCash=itemView.findViewById(R.id.giftCardCash);
            giftCoins=itemView.findViewById(R.id.giftCardCoins);
        }
    }
}
