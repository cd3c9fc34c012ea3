/*
 * Shows the UPI redemption options as a horizontal card list taken from the realtime database.
 * onCreateView prepares an empty list, a GiftCardAdapter over it and the RecyclerView. onStart
 * asks WALLET_TYPE once for children whose paymentType equals "Upi" and rebuilds that list in
 * place. The callback depends on the list and adapter made in onCreateView, which runs before
 * onStart in the fragment lifecycle.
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

public class UPiFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public List<GiftCardModel> giftCardModelList;
    private View view;
    /**
     * Reads the same list object that the callback fills, so that list must be changed in place
     * rather than replaced.
     */
    public GiftCardAdapter adapter;

    public UPiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view= inflater.inflate(R.layout.fragment_u_pi, container, false);
            // Rows scroll sideways because of the horizontal orientation set just below.
            recyclerView=view.findViewById(R.id.upiRecyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            giftCardModelList = new ArrayList<>();
            adapter = new GiftCardAdapter(giftCardModelList,getActivity());
            recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once per start and then detaches; matching is exact and case-sensitive, so "UPI" or
        // "upi" in the database would not be returned.
        FirebaseDatabase.getInstance().getReference("WALLET_TYPE").orderByChild("paymentType").equalTo("Upi").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // If no child matches, the cards from an earlier start remain; otherwise clearing
                // first stops duplicates when the fragment restarts.
                if(snapshot.exists()){
                    giftCardModelList.clear();
                    for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                        // All four keys must be present on each child, or the null from getValue()
                        // makes toString() throw. Stored numbers become text, for example 20
                        // becomes "20".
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
                // A failed query is only logged, leaving the list unchanged.
                Log.d("WALLET--->>","WALLET--->");
            }
        });

    }
}
