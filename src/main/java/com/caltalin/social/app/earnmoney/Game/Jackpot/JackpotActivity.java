/*
 * Runs an hourly-limited three-reel slot game that pays coins into the Firebase Realtime Database.
 * Pressing the button reads the limit from COMMON/JACKPOT and counts this user's entries under
 * TODAY_WORK/today/JACKPOT/hours/uid, and spins only if the count is below the limit. Each reel
 * reports through eventEnd, and the third report compares the faces to pick a loss, a 5-coin win
 * or a 10-coin win. Collecting a win chains three writes, each started only after the previous one
 * succeeds, and then opens HomeActivity. mainDialog is the shared progress overlay shown during
 * these round trips.
 */
package com.caltalin.social.app.earnmoney.Game.Jackpot;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class JackpotActivity extends AppCompatActivity implements IEventEnd {

    /**
     * Game id handed to UnityAds.initialize in onCreate.
     */
    private static final String GAME_ID = "YOUR_UNITY_GAME_ID";
    /**
     * Placement id checked with UnityAds.isReady before an ad is shown after a stored win.
     */
    private static final String UNITY_ADS_ID = "rewardedVideo";
    private UnityJackpotVideoAdsListener jackpotVideoAdsListener;
    private ImageViewScrolling image1,image2,image3;
    private CardView goButton;
    /**
     * Date and 24-hour hour strings computed once in onCreate and used as database keys. Every
     * play from one instance of this activity is therefore counted under the hour it was created
     * in, even if the screen stays open past that hour.
     */
    public String today,hours;

    /**
     * Number of reels that have already reported in the current spin; see eventEnd.
     */
    private int count_down = 0;
    private ProgressBar progressBar;
    /**
     * Spinner overlay shown while database reads and writes are in flight.
     */
    public Dialog mainDialog;
    private Sprite sprite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot);

        // The full-screen window flag hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        jackpotVideoAdsListener = new UnityJackpotVideoAdsListener();
        // Registers the listener that logs ad readiness and errors; an ad is shown later, only
        // after a win has been stored.
        UnityAds.initialize(this, GAME_ID, jackpotVideoAdsListener);

        mainDialog = new Dialog(this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        // Not cancelable, so back cannot close the overlay while a request is pending; the code
        // dismisses it in its callbacks.
        mainDialog.setCancelable(false);
        sprite = new Wave();
        sprite.setColor(Color.WHITE);
        progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        progressBar.setIndeterminateDrawable(sprite);

        Calendar c = Calendar.getInstance();
        // Patterns dd-MM-yyyy and HH (00 to 23); for example, 14:30 gives an hours key of "14".
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        today = todayFormat.format(c.getTime());
        hours = hourFormat.format(c.getTime());
        // Shows a StartApp ad as soon as the screen opens.
        StartAppAd.showAd(this);

        goButton = findViewById(R.id.jackpotButton);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        // All three reels report to this activity, which counts their callbacks in eventEnd.
        image1.setEventEnd(this);
        image2.setEventEnd(this);
        image3.setEventEnd(this);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays up through both reads below; startJackpot or a failure branch
                // dismisses it.
                mainDialog.show();
                // COMMON holds the shared limit; if the node is missing, the overlay is dismissed
                // and no spin starts, with no message shown.
                FirebaseDatabase.getInstance().getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            // JACKPOT is read through toString, so it parses whether stored as a
                            // number or a numeric string; it is final because the inner listener
                            // uses it.
                            final int jackpot = Integer.valueOf(dataSnapshot.child("JACKPOT").getValue().toString());
                            Log.d("SPIN", "onDataChange: "+jackpot);

                            // Counts this user's pushed entries for the current day and hour; each
                            // collected win adds one entry here.
                            FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("JACKPOT").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if(dataSnapshot.exists()){
                                        long jackpotCount = dataSnapshot.getChildrenCount();
                                        Log.d("SPIN", "onDataChange size: "+jackpotCount);
                                        // Example: with a limit of 3, two entries allow a spin,
                                        // and three entries show the limit toast.
                                        if(jackpotCount < jackpot){
                                            startJackpot();
                                        }else{
                                            mainDialog.dismiss();
                                            Toast.makeText(JackpotActivity.this, "You can Play Jackpot "+jackpot+" Times In a hour", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        // No node for this user and hour means no entries yet, so
                                        // a spin is allowed.
                                        startJackpot();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    mainDialog.dismiss();
                                    Toast.makeText(JackpotActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else{
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        mainDialog.dismiss();
                        Toast.makeText(JackpotActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Hides the overlay and locks the button so a second spin cannot start while the reels move.
     * Each reel gets a random target in 5..15, since nextInt(11) yields 0..10. A reel lands on
     * target % 6 after target + 1 steps of 200 ms; for target 14 that is 15 steps, about 3
     * seconds, ending on face 2. The targets are independent, so the reels stop at different
     * times.
     */
    public void startJackpot(){
        mainDialog.dismiss();
        goButton.setClickable(false);
        image1.setValueRandom(new Random().nextInt(6),new Random().nextInt(11)+5);
        image2.setValueRandom(new Random().nextInt(6),new Random().nextInt(11)+5);
        image3.setValueRandom(new Random().nextInt(6),new Random().nextInt(11)+5);
    }


    /**
     * Ad listener that only logs readiness and errors; start and finish events are ignored, so no
     * reward depends on how an ad ends.
     */
    private class UnityJackpotVideoAdsListener implements IUnityAdsListener{

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.d("UNITY_ADS", "onUnityAdsReady: "+placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Log.d("UNITY_ADS", "onUnityAdsError: "+message);
        }
    }

    @Override
    public void eventEnd(int value, int count) {
        if(count_down < 2){
            count_down++;
        }else{
            count_down = 0;
            if(image1.getValue() == image2.getValue() && image2.getValue() == image3.getValue()){
                bigWinning();
            }else if(image1.getValue() != image2.getValue() && image2.getValue() != image3.getValue() && image1.getValue() != image3.getValue()){
                lostGame();
            }else{
                smallWinning();
            }
        }
    }

    /**
     * Only this path re-enables the button, since the win paths move to HomeActivity instead. A
     * loss writes nothing to the database, so it adds no entry under TODAY_WORK.
     */
    private void lostGame(){
        goButton.setClickable(true);

        final Dialog dialog_lost = new Dialog(this);
        dialog_lost.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_lost.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_lost.setContentView(R.layout.lost_game);
        CardView cardView = dialog_lost.findViewById(R.id.playAgainCard);
        TextView lostText = dialog_lost.findViewById(R.id.lostText);
        lostText.setText("YOU LOST");
        // A failure to show the dialog, such as when the activity window is gone, is swallowed, so
        // the click listener below is still attached.
        try{
            dialog_lost.show();
        }catch (Exception ex){

        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_lost.dismiss();
            }
        });
    }

    /**
     * Shows the 5-coin result; the reward is stored only when the collect card is tapped.
     */
    private void smallWinning() {
        final Dialog dialog_win = new Dialog(this);
        dialog_win.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_win.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_win.setContentView(R.layout.reward_dialog);
        CardView cardView = dialog_win.findViewById(R.id.collectMoreButton);

        TextView rewardText = dialog_win.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN "+5+" COINS");
        try{
            dialog_win.show();
        }catch (Exception ex){

        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_win.dismiss();
                mainDialog.show();
                // Reads the current balance; if this user's COIN node does not exist, the overlay
                // is dismissed and nothing is credited.
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            // avlCoins is parsed from its string form; for example, a stored "20"
                            // becomes 25, which is written back as the string "25".
                            final int coins = Integer.valueOf(dataSnapshot.child("avlCoins").getValue().toString());
                            final int new_coins = 5 + coins;
                            HashMap<String,Object> hashMap = new HashMap<>();
                            hashMap.put("avlCoins",String.valueOf(new_coins));
                            // updateChildren changes only avlCoins and leaves the other fields
                            // under this user's COIN node as they are.
                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).updateChildren(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if(task.isSuccessful()){
                                        // Timestamp in 12-hour form with an AM/PM marker; the
                                        // 24-hour hours key is appended to it in parentheses.
                                        final String time =  new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a").format(Calendar.getInstance().getTime());
                                        String coin = String.valueOf(5);

                                        // Pushes a history entry built from the amount, the
                                        // timestamp, a label, the word Added and the new balance,
                                        // all as strings. It runs only after the balance write
                                        // succeeded, so if it fails the balance stays updated.
                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new CoinHistoryModel(coin,time+"("+hours+")","Hourly Jackpot(SMALL)","Added",String.valueOf(new_coins))).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if(task.isSuccessful()){
                                                    // Adds one child under the hourly node that the
                                                    // button's limit check counts, so each collected win
                                                    // uses one play from the hour.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("JACKPOT").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @SuppressLint("WrongConstant")
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if(task.isSuccessful()){
                                                                mainDialog.dismiss();
                                                                // The rewarded ad is shown only if its placement is
                                                                // ready; otherwise the flow goes on without it.
                                                                if(UnityAds.isReady(UNITY_ADS_ID)){
                                                                    UnityAds.show(JackpotActivity.this);
                                                                }
                                                                Toast.makeText(JackpotActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                Intent intent = new Intent(JackpotActivity.this, HomeActivity.class);
                                                                // CLEAR_TASK, combined with the NEW_TASK it
                                                                // requires, removes this activity and the rest of
                                                                // the back stack so HomeActivity starts fresh.
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);
                                                            }else {
                                                                mainDialog.dismiss();
                                                                // On failure, the earlier writes are kept and the
                                                                // user stays on this screen with the button still
                                                                // locked.
                                                                Toast.makeText(JackpotActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(JackpotActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }else {
                                        mainDialog.dismiss();
                                        Toast.makeText(JackpotActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        mainDialog.dismiss();
                        Toast.makeText(JackpotActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Runs the same collect chain as smallWinning, but credits 10 coins and labels the history
     * entry as the big jackpot; keep the two in step when changing either.
     */
    private void bigWinning() {
        final Dialog dialog_win = new Dialog(this);
        dialog_win.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_win.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_win.setContentView(R.layout.reward_dialog);
        CardView cardView = dialog_win.findViewById(R.id.collectMoreButton);

        TextView rewardText = dialog_win.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN "+10+" COINS");
        try{
            dialog_win.show();
        }catch (Exception ex){

        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_win.dismiss();
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            final int coins = Integer.valueOf(dataSnapshot.child("avlCoins").getValue().toString());
                            // Example: a stored balance of "20" becomes 30.
                            final int new_coins = 10 + coins;
                            HashMap<String,Object> hashMap = new HashMap<>();
                            hashMap.put("avlCoins",String.valueOf(new_coins));
                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).updateChildren(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if(task.isSuccessful()){
                                        final String time =  new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a").format(Calendar.getInstance().getTime());
                                        String coin = String.valueOf(10);

                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new CoinHistoryModel(coin,time+"("+hours+")","Hourly Jackpot (BIG)","Added",String.valueOf(new_coins))).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if(task.isSuccessful()){
                                                    // Records the play that the hourly limit counts.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("JACKPOT").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid())).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @SuppressLint("WrongConstant")
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if(task.isSuccessful()){
                                                                mainDialog.dismiss();
                                                                if(UnityAds.isReady(UNITY_ADS_ID)){
                                                                    UnityAds.show(JackpotActivity.this);
                                                                }
                                                                Toast.makeText(JackpotActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                Intent intent = new Intent(JackpotActivity.this, HomeActivity.class);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);
                                                            }else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(JackpotActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(JackpotActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }else {
                                        mainDialog.dismiss();
                                        Toast.makeText(JackpotActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        mainDialog.dismiss();
                        Toast.makeText(JackpotActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
