/*
 * Runs an hourly gift box that grants coins. On creation it loads ads, builds a blocking progress
 * dialog and fixes the current date and hour strings. Tapping the closed box reads the hourly
 * limit from COMMON/OPEN_BOX and counts this user's entries under TODAY_WORK/today/GIFT/hour. The
 * open animation plays only when that count is below the limit. After 2.5 seconds a reward dialog
 * offers 5 to 9 coins. Collecting chains three writes: the balance in COIN, a record in
 * COIN_HISTORY, then a usage entry under the hourly path. After that it shows a rewarded ad if one
 * is loaded and returns home.
 */
package com.caltalin.social.app.earnmoney.Game.Gift;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltalin.social.app.earnmoney.Coin.CoinHistoryModel;
import com.caltalin.social.app.earnmoney.Coin.DailyCheckIn;
import com.caltalin.social.app.earnmoney.Home.HomeActivity;
import com.caltalin.social.app.earnmoney.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class GiftActivity extends AppCompatActivity {

    /**
     * The closed-box animation is both what the user taps and the view hidden and restored around
     * the opening animation.
     */
    public LottieAnimationView closeBox;
    private LottieAnimationView openBox;
    private LottieAnimationView crackerAnim;

    /**
     * Set once in onCreate and reused by both the limit check and the usage write, so a session
     * that crosses an hour boundary still counts against the hour in which the activity was
     * created.
     */
    public String today;
    public String hours;

    /**
     * One shared progress dialog, shown before each database round trip and dismissed on every
     * success and failure branch.
     */
    public Dialog mainDialog;
    private ProgressBar progressBar;
    private Sprite sprite;

    private UnityGiftVideoAdsListener giftVideoAdsListener;
    /**
     * Placement name passed to load, isReady and the readiness check before showing.
     */
    private static final String UNITY_ADS_ID = "rewardedVideo";
    private static final String GAME_ID = "YOUR_UNITY_GAME_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        giftVideoAdsListener = new UnityGiftVideoAdsListener();
        // Initializing and loading the placement here gives the rewarded video time to become
        // ready before the collect chain reaches UnityAds.isReady.
        UnityAds.initialize(GiftActivity.this, GAME_ID, giftVideoAdsListener);
        UnityAds.load(UNITY_ADS_ID);

        closeBox=findViewById(R.id.giftBoxAnim);
        openBox=findViewById(R.id.giftBoxAnim1);

        // An interstitial is requested as soon as the screen opens, independent of the gift flow.
        StartAppAd.showAd(this);

        crackerAnim=findViewById(R.id.crackerAnim);

        mainDialog = new Dialog(this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        // Not cancelable, so the user cannot dismiss it and tap the box or collect button again
        // while a database call is still pending.
        mainDialog.setCancelable(false);
        sprite = new Wave();
        sprite.setColor(Color.WHITE);
        progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        progressBar.setIndeterminateDrawable(sprite);

        final Calendar calendar = Calendar.getInstance();
        // The date key has the form dd-MM-yyyy, and HH gives a two-digit 24-hour value from "00"
        // to "23", for example "09" at 9 AM and "21" at 9 PM.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        today = todayFormat.format(calendar.getTime());
        hours = hourFormat.format(calendar.getTime());

        closeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainDialog.show();
                final FirebaseDatabase firebaseDatabase=FirebaseDatabase.getInstance();
                // The limit is read first because the second query's result is compared against
                // it.
                firebaseDatabase.getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            // The stored value may be a number or a string; it is parsed through
                            // toString, and Integer.valueOf throws NumberFormatException if it is
                            // not an integer.
                            final int oBox=Integer.valueOf(dataSnapshot.child("OPEN_BOX").getValue().toString());
                            Log.d("SPIN", "onDataChange: "+oBox);
                            // Each child under this per-user hourly node stands for one box
                            // already opened in that hour.
                            firebaseDatabase.getReference("TODAY_WORK").child(today).child("GIFT").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                long size=dataSnapshot.getChildrenCount();
                                                Log.d("SPIN", "onDataChange size: "+size);
                                                // With OPEN_BOX = 3, two existing children let the
                                                // box open, while three or more block it and show
                                                // the toast.
                                                if (size >= oBox){
                                                    mainDialog.dismiss();
                                                    Toast.makeText(GiftActivity.this, "You can Open the box "+oBox+" times In a hour", Toast.LENGTH_SHORT).show();
                                                }else{
                                                    openMainBox();
                                                }
                                            }else{
                                                openMainBox();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            mainDialog.dismiss();
                                            Toast.makeText(GiftActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                   });
                        }else{
                            // If COMMON is absent, the dialog closes and nothing else happens.
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        mainDialog.dismiss();
                        Toast.makeText(GiftActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * The database check has passed at this point. Dismissing the dialog first lets the opening
     * and cracker animations be seen.
     */
    public void openMainBox(){
        mainDialog.dismiss();
        closeBox.setVisibility(View.GONE);
        openBox.setVisibility(View.VISIBLE);
        crackerAnim.setVisibility(View.VISIBLE);

        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread here because this runs from a Firebase callback. That lets the delayed code touch
        // views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the closed box is set visible again here; the reward dialog covers the
                // screen while the user decides to collect.
                showReward();
                closeBox.setVisibility(View.VISIBLE);
            }
        },2500);
    }

    public void showReward() {
        // nextInt(5) returns 0 to 4, so the reward falls between 5 and 9 coins inclusive.
        final int wonCoin = new Random().nextInt(5) + 5;
        final Dialog dialog = new Dialog(GiftActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reward_dialog);
        final CardView collectButton = dialog.findViewById(R.id.collectMoreButton);
        TextView rewardText = dialog.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN " + wonCoin + " COINS");
        // Any exception from show is swallowed, for example when the activity window is no longer
        // attached after the 2.5 second delay.
        try {
            dialog.show();
        } catch (Exception ignored) {}
        // Coins are credited only on this tap, through a strictly sequential chain. Each step
        // starts only when the previous one succeeds, and any failure dismisses the dialog and
        // shows the error message.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mainDialog.show();
                final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                firebaseDatabase.getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // The balance is stored as a string and parsed here. It is written
                            // back as a string below to keep the same format.
                            final int avlCoins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                            // For example, a stored "120" plus a won 7 gives 127, saved as "127".
                            final int finalAmount = avlCoins + wonCoin;
                            final HashMap<String, Object> map = new HashMap<>();
                            map.put("avlCoins", String.valueOf(finalAmount));
                            // updateChildren changes only avlCoins and leaves any other fields of
                            // the user's COIN node as they are.
                            firebaseDatabase.getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        @SuppressLint("SimpleDateFormat")
                                        String simpleTime = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a").format(Calendar.getInstance().getTime());

                                        final String amount = String.valueOf(wonCoin);
                                        // The hour captured in onCreate is appended in
                                        // parentheses, giving a value such as "... PM(21)".
                                        String finalTime = simpleTime + "(" + hours + ")";
                                        final String activity = "Added";
                                        String source = "Hourly GiftBox";
                                        final String currentAmount = String.valueOf(finalAmount);

                                        // push creates a new unique child, so every collection
                                        // adds its own history record rather than overwriting the
                                        // last one.
                                        firebaseDatabase.getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().
                                                setValue(new CoinHistoryModel(amount, finalTime, source, activity, currentAmount)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // This entry is what the count check in the tap
                                                    // handler compares with OPEN_BOX. It is written only
                                                    // after the coin update and history record succeed,
                                                    // so an earlier failure does not use up one of the
                                                    // hourly opens.
                                                    firebaseDatabase.getReference("TODAY_WORK").child(today).child("GIFT").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                            .push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @SuppressLint("WrongConstant")
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                mainDialog.dismiss();
                                                                // The ad is shown only when the placement has
                                                                // finished loading; otherwise the flow goes straight
                                                                // on to the toast and navigation.
                                                                if (UnityAds.isReady(UNITY_ADS_ID)){
                                                                    UnityAds.show(GiftActivity.this);
                                                                }
                                                                Toast.makeText(GiftActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                Intent intent=new Intent(GiftActivity.this,HomeActivity.class);
                                                                // NEW_TASK together with CLEAR_TASK empties the back
                                                                // stack, so pressing back from the home screen does
                                                                // not return to this gift screen.
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);
                                                            } else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(GiftActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(GiftActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        mainDialog.dismiss();
                                        Toast.makeText(GiftActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Without an existing COIN node for the user, no coins are added and
                            // nothing is recorded.
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(GiftActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Reports ad events through logs and toasts only. No coins depend on how the ad ends, since
     * the balance is already written before the ad is shown.
     */
    private class UnityGiftVideoAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            Log.d("UNITY_ADS", "onUnityAdsReady: "+s);
        }

        @Override
        public void onUnityAdsStart(String s) {
            Toast.makeText(GiftActivity.this, "Watch full video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Only a completed view shows a toast; the skipped and error outcomes have empty
            // branches.
            if (finishState==UnityAds.FinishState.COMPLETED){
                Toast.makeText(GiftActivity.this, "Reward Granted", Toast.LENGTH_SHORT).show();
            }else if (finishState==UnityAds.FinishState.SKIPPED){
            }else if (finishState==UnityAds.FinishState.ERROR){
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.d("UNITY_ADS", "onUnityAdsError: "+s);
        }
    }
}
