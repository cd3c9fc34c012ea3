/*
 * Hosts the main screen. A toolbar shows the coin balance and a notification icon, and a bottom
 * navigation bar swaps one of four fragments into the same container. The balance is read once
 * from COIN/uid each time the activity starts, so returning here, as SpinnerActivity does after a
 * reward, shows the updated value.
 */
package com.caltalin.social.app.earnmoney.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.Notifications.NotificationActivity;
import com.caltalin.social.app.earnmoney.R;

public class HomeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Toolbar text with the user's available coins, filled in by onStart.
     */
    public TextView homeCoinTv;
    private BottomNavigationView navigationView;
    private ImageView notiImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.homeToolBar);
        setSupportActionBar(toolbar);

        homeCoinTv = toolbar.findViewById(R.id.homeCoinTv);
        navigationView = findViewById(R.id.navigationView);
        notiImage = toolbar.findViewById(R.id.notificationIcon);

        // On recreation the fragment manager restores the previous fragment itself, so the home
        // fragment is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            callHomeFrag();
        }

        notiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this,NotificationActivity.class));
            }
        });

        // Each tab creates a new fragment instance and replaces the container without a back stack
        // entry, so Back leaves the activity instead of returning to the previous tab. Returning
        // true for every item, unknown ones included, marks the tapped item as selected.
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.homeNav:
                        callHomeFrag();

                        return true;
                    case R.id.newsNav:
                        callNewsFrag();

                        return true;
                    case R.id.walletNav:
                        callWalletFrag();

                        return true;
                    case R.id.profileNav:
                        callProfileFrag();

                        return true;

                }
                return true;
            }
        });

    }

    public void callNewsFrag(){
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer,new WebFeedFragment()).commit();
    }

    public void callProfileFrag(){
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer,new ProfileFragment()).commit();
    }

    public void callWalletFrag(){
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer,new WalletFragment()).commit();
    }

    public void callHomeFrag(){
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer,new HomeFragment()).commit();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A single read rather than a live listener, so the balance is current only as of each
        // start. A missing node leaves the text unchanged, and the empty onCancelled leaves it
        // unchanged on read errors too.
        FirebaseDatabase.getInstance().getReference("COIN")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()){
                            // avlCoins is stored as a string, as SpinnerActivity writes it, hence
                            // the toString-and-parse step before display.
                            final int coin = Integer.valueOf(snapshot.child("avlCoins")
                                    .getValue().toString());
                            homeCoinTv.setText(String.valueOf(coin));
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }
}
