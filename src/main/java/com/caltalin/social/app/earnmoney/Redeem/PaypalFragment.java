/*
 * Shows the PayPal redemption options as a horizontal card list read from the realtime database.
 * onCreateView builds an empty list, wraps it in a GiftCardAdapter and attaches both to the
 * RecyclerView. onStart then runs a one-time query on WALLET_TYPE for children whose paymentType
 * equals "PayPal" and refills that same list. The database callback relies on the list and adapter
 * fields already existing, and the fragment lifecycle calls onCreateView before onStart.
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

public class PaypalFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list object, so the callback fills it in place; replacing the
     * field with a new list would leave the adapter showing the old one.
     */
    public List<GiftCardModel> giftCardModelList;
    public GiftCardAdapter adapter;
    private View view;
    public PaypalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_paypal, container, false);
        recyclerView=view.findViewById(R.id.paypalRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);


        // Starts empty, so the list shows no cards until the query in onStart returns.
        giftCardModelList = new ArrayList<>();
        adapter = new GiftCardAdapter(giftCardModelList, getActivity());
        recyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A single-value listener fires once and then detaches, so the query runs again each time
        // the fragment restarts. equalTo matches the stored string exactly, so a child with
        // "Paypal" is not returned.
        FirebaseDatabase.getInstance().getReference("WALLET_TYPE").orderByChild("paymentType").equalTo("PayPal").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Log.d("Tarlo--->>","Tarlo1--->>");

                // With no matching child the previous cards stay as they were; otherwise clear()
                // keeps a repeated onStart from showing every card twice.
                if (snapshot.exists()) {
                    Log.d("Tarlo--->>","Tarlo2--->>");
                    giftCardModelList.clear();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        // Each matching child must hold all four keys, because a missing one makes
                        // getValue() return null and toString() then throws. Values are kept as
                        // text whatever their stored type; for example, a number 500 becomes
                        // "500".
                        String requiredCoins = dataSnapshot.child("requiredCoins").getValue().toString();
                        String paymentType =   dataSnapshot.child("paymentType").getValue().toString();
                        String exchangeCash = dataSnapshot.child("exchangeCash").getValue().toString();
                        String walletKey = dataSnapshot.child("walletKey").getValue().toString();

                        GiftCardModel giftCardModel = new GiftCardModel(requiredCoins,paymentType,exchangeCash,walletKey);
                        giftCardModelList.add(giftCardModel);
                        adapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("Tarlo--->>","Tarlo--->>");
            }
        });

    }


}
