/*
 * Shows the Paytm redemption options as a horizontal card list filled from the realtime database.
 * onCreateView creates an empty list, hands it to a GiftCardAdapter and attaches the adapter to
 * the RecyclerView. Each onStart queries WALLET_TYPE once for children whose paymentType is
 * exactly "Paytm", then clears and refills that shared list in place. The callback uses fields set
 * in onCreateView, which the fragment lifecycle runs first.
 */
package com.caltalin.social.app.earnmoney.Redeem;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.R;

import java.util.ArrayList;
import java.util.List;

public class PaytmFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View view;
    /**
     * The same list object the adapter reads, so it has to be changed in place rather than
     * reassigned.
     */
    public List<GiftCardModel> giftCardModelList;
    public GiftCardAdapter adapter;

    public PaytmFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         view= inflater.inflate(R.layout.fragment_paytm, container, false);
         recyclerView=view.findViewById(R.id.paytmRecyclerView);

         layoutManager = new LinearLayoutManager(getActivity());
         layoutManager.setOrientation(RecyclerView.HORIZONTAL);
         recyclerView.setLayoutManager(layoutManager);

         // Empty until the database answers, so the first frame shows no cards.
         giftCardModelList = new ArrayList<>();
         adapter = new GiftCardAdapter(giftCardModelList,getActivity());
         recyclerView.setAdapter(adapter);




        return view;
    }


        @Override
        public void onStart() {
            super.onStart();

            // The listener fires once and then removes itself; the query is repeated on every
            // start, so the list always reflects the latest stored options.
            FirebaseDatabase.getInstance().getReference("WALLET_TYPE").orderByChild("paymentType").equalTo("Paytm").
                    addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Log.d("payment--->>",String.valueOf(snapshot.exists()));

                    // When nothing matches, the list keeps its earlier contents; the clear() keeps
                    // a second start from adding each card again.
                    if (snapshot.exists()) {
                        giftCardModelList.clear();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            // Each child needs requiredCoins, paymentType, exchangeCash and
                            // walletKey; if any key is absent, getValue() gives null and
                            // toString() throws. A numeric value such as 100 is turned into the
                            // string "100".
                            String requiredCoins = dataSnapshot.child("requiredCoins").getValue().toString();
                            String paymentType = dataSnapshot.child("paymentType").getValue().toString();
                            String exchangeCash = dataSnapshot.child("exchangeCash").getValue().toString();
                            String walletKey = dataSnapshot.child("walletKey").getValue().toString();

                            GiftCardModel giftCardModel = new GiftCardModel(requiredCoins, paymentType, exchangeCash,walletKey);
                            giftCardModelList.add(giftCardModel);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // A cancelled or refused query has no handling here, so the list keeps whatever it
                // last showed.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }
}
