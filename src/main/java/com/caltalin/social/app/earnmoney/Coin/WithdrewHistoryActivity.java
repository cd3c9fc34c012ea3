/*
 * Lists the signed-in user's withdrawal records in a two-column grid, read once from Firebase
 * under WITHDRAW/<uid>. onCreate shows a StartApp ad and hands an empty list to a WithdrewAdapter.
 * onStart clears and refills that same list and notifies the adapter, the same flow as the coin
 * history screen. Each child record becomes one WithdrewHistory built from seven string fields.
 */
package com.caltalin.social.app.earnmoney.Coin;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.R;
import com.caltalin.social.app.earnmoney.Redeem.WithdrewAdapter;
import com.caltalin.social.app.earnmoney.Redeem.WithdrewHistory;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class WithdrewHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same list instance is given to the adapter, so refills must change it in place rather
     * than assign a new list.
     */
    public List<WithdrewHistory> withdrewHistoryList;
    public WithdrewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrew_history);
        StartAppAd.showAd(this);
        recyclerView = findViewById(R.id.withdrewRec);
        // Two columns per row, with no reversal, so records appear in the snapshot's order, which
        // for Firebase children is by key.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        withdrewHistoryList = new ArrayList<>();
        adapter = new WithdrewAdapter(withdrewHistoryList,WithdrewHistoryActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A single read per onStart, so new withdrawals appear only on the next start.
        // getCurrentUser() is used unchecked, so a user must be signed in.
        FirebaseDatabase.getInstance().getReference("WITHDRAW")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Writes the whole snapshot to the debug log on every load.
                Log.d("Alex--->>",String.valueOf(snapshot));
                if (snapshot.exists()){
                    Log.d("Alex--->>","Alex2");
                    // Cleared only when data exists, so an empty node leaves the previous list on
                    // screen.
                    withdrewHistoryList.clear();
                    for (DataSnapshot data:snapshot.getChildren()){
                        // Arguments by position: user id, date, status, exchanged coins, amount
                        // sent, withdrawal id, type. All seven keys are expected on each child,
                        // since getValue() returns null for a missing key.
                        withdrewHistoryList.add(new WithdrewHistory(data.child("userId").getValue().toString(),data.child("withdrewDate").getValue().toString(),
                                data.child("withdrewStatus").getValue().toString(),data.child("exchangeCoins").getValue().toString(),
                                data.child("amountSend").getValue().toString(),data.child("withdrewId").getValue().toString(),
                                data.child("withdrewType").getValue().toString()));
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed read only shows the database's message in a short toast.
                Toast.makeText(WithdrewHistoryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
