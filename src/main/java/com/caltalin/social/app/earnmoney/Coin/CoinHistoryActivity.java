/*
 * Shows the signed-in user's coin history as a vertical list, read once from the Firebase node
 * COIN_HISTORY/<uid>. onCreate builds the view, shows a StartApp ad and hands an empty list to a
 * CoinHistoryAdapter. onStart then clears and refills that same list from the database and tells
 * the adapter to redraw. The adapter keeps the list reference it was given, so every refresh works
 * by changing the list in place.
 */
package com.caltalin.social.app.earnmoney.Coin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.R;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class CoinHistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter by reference, so it must be changed in place and never reassigned,
     * or the adapter keeps drawing the old list.
     */
    public List<CoinHistoryModel> coinHistoryModelList;
    public CoinHistoryAdapter adapter;


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_history);
        recyclerView = findViewById(R.id.historyRec);
        StartAppAd.showAd(this);
        layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout with stack-from-end draws the last child of the snapshot at the top and
        // opens the list scrolled to it.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        recyclerView.setLayoutManager(layoutManager);
        coinHistoryModelList = new ArrayList<>();
        adapter = new CoinHistoryAdapter(coinHistoryModelList,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A single read on each onStart, not a live listener, so entries written while the screen
        // is open appear only on the next start. getCurrentUser() is used directly, so a user must
        // be signed in before this activity starts.
        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()){
                            // Clearing before the refill keeps repeated starts from duplicating
                            // rows. If the node does not exist, the branch is skipped and the list
                            // keeps whatever it already held.
                            coinHistoryModelList.clear();
                            for (DataSnapshot coinDetail: snapshot.getChildren()){
                                // Each child is expected to hold all five keys; getValue() returns
                                // null for an absent key. Arguments follow the model's order:
                                // amount, date, description, type, closing balance.
                                coinHistoryModelList.add(new CoinHistoryModel(coinDetail.child("coinAdded").getValue().toString(),
                                        coinDetail.child("addedDate").getValue().toString(),
                                        coinDetail.child("addDesc").getValue().toString(),
                                        coinDetail.child("type").getValue().toString(),
                                        coinDetail.child("closingCoin").getValue().toString()));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed read only shows the database's message in a short toast, and
                        // the list stays as it was.
                        Toast.makeText(CoinHistoryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
