/*
 * Lists the message field of each child under the NOTIFICATION node of the Realtime Database.
 * onCreate builds an empty list and an ArrayAdapter over it. onStart makes a one-shot read,
 * refills that same list and tells the adapter to redraw. Because the read runs on every start,
 * coming back to the screen reloads the messages.
 */
package com.caltalin.social.app.earnmoney.Notifications;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private ListView notificationList;
    public List<String> notifications;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notificationList = findViewById(R.id.notificationList);

        // The adapter wraps this list object, so onStart must change it in place; assigning a new
        // list would leave the adapter showing the old one.
        notifications = new ArrayList<>();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, notifications);
        notificationList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A single-value listener reads once and then detaches, so messages added later appear
        // only on the next onStart.
        FirebaseDatabase.getInstance().getReference("NOTIFICATION")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // When the node does not exist, the list keeps whatever it last showed.
                        if (snapshot.exists()){
                            notifications.clear();
                            for (DataSnapshot data: snapshot.getChildren()){
                                // Messages follow the snapshot's child order, which is by key:
                                // HomeTest writes keys a and b and expects Welcome, then New
                                // surveys.
                                notifications.add(data.child("message").getValue().toString());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed read leaves the list as it was and only shows the error text.
                        Toast.makeText(NotificationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
