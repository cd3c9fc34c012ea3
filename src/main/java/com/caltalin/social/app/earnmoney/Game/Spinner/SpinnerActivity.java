/*
 * Runs an hourly-limited prize wheel. A tap reads the per-hour spin limit stored under COMMON and
 * compares it with the spins recorded for the current user in this hour. If a spin is allowed, the
 * wheel image turns by a random, slowing rotation and the stop angle is mapped to a coin value.
 * Collecting the prize adds the coins to the user's balance. One shared loading dialog covers each
 * Firebase round trip. A spin is recorded only after the balance and history writes succeed, so
 * the hourly count grows only on collected wins.
 */
package com.caltalin.social.app.earnmoney.Game.Spinner;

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
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class SpinnerActivity extends AppCompatActivity {

    private ImageView spinImage;
    public CardView spinButton;
    /**
     * Total rotation target of the latest spin in degrees, between 720 and 4319 after any spin;
     * its remainder modulo 360 feeds both the next spin's start angle and the result lookup.
     */
    public int degree = 0;
    /**
     * Start angle of the current animation: the previous target reduced to 0–359, so the wheel
     * resumes from where it visually stopped.
     */
    private int old_degree = 0;
    private Random random;
    /**
     * Angle unit in degrees for the segment boundaries in currentNumber; most segments span two
     * units, that is 30 degrees.
     */
    private static final float FACTOR = 15f;
    /**
     * Coin value of the last stop as a numeric string, written by currentNumber and parsed in the
     * animation end handler.
     */
    public String text;
    public InterstitialAd interstitialAd;
    public Dialog mainDialog;
    /**
     * Day-month-year date key and two-digit 24-hour key, computed once in onCreate. They name the
     * TODAY_WORK bucket for both the limit check and the spin record, so all spins in one visit
     * count against the hour the screen was opened.
     */
    public String today,hours;
    private Sprite sprite;
    private ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppAd.showAd(this);
        interstitialAd = new InterstitialAd(SpinnerActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adMobIntAds));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The interstitial shows itself as soon as loading finishes, from this listener, rather
        // than at a chosen point in the game.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });

        // One non-cancelable loading dialog reused for every Firebase call on this screen; each
        // callback path dismisses it, and spinTheWheel dismisses it before the animation starts.
        mainDialog = new Dialog(this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        mainDialog.setCancelable(false);
        sprite = new Wave();
        sprite.setColor(Color.WHITE);
        progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        // A white Wave animation replaces the bar's default indeterminate drawable.
        progressBar.setIndeterminateDrawable(sprite);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        today = simpleDateFormat.format(calendar.getTime());
        hours = hourFormat.format(calendar.getTime());
        spinImage = findViewById(R.id.mainSpinnerImage);
        spinButton = findViewById(R.id.spinnerButton);
        random = new Random();


        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainDialog.show();

                FirebaseDatabase.getInstance().getReference("COMMON")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.exists()){
                                    // COMMON/SPIN holds the maximum number of spins per hour; it
                                    // is parsed through its string form so either a text or a
                                    // numeric node works.
                                    final int spin = Integer.valueOf(snapshot.child("SPIN")
                                            .getValue().toString());
                                    Log.d("SPIN", "onDataChange: "+ spin);
                                    // Each collected spin pushes one child under
                                    // TODAY_WORK/date/SPIN/hour/uid, so the child count is the
                                    // number of spins this user finished in this hour. With a
                                    // limit of 3, three children refuse the spin and two let it
                                    // proceed.
                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK")
                                            .child(today).child("SPIN").child(hours)
                                            .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    if (snapshot.exists()){
                                                        long spinCount = snapshot.getChildrenCount();
                                                        Log.d("SPIN", "onDataChange size: "+spinCount);
                                                        if (spinCount >= spin){
                                                            mainDialog.dismiss();
                                                            Toast.makeText(SpinnerActivity.this, "You can SPIN "+spin+" times In a hour", Toast.LENGTH_SHORT).show();
                                                        }else {
                                                            spinTheWheel();
                                                        }
                                                    }else {
                                                        // No node yet means no spins this hour, so the wheel
                                                        // spins.
                                                        spinTheWheel();
                                                    }

                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(SpinnerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                }else {
                                    // Without the COMMON node there is no limit to compare, so the
                                    // tap ends with only the dialog closed.
                                    mainDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                mainDialog.dismiss();
                                Toast.makeText(SpinnerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
    }

    /**
     * Starts one spin; reached only after the hourly limit check passes. The button stays
     * unclickable until the animation handler re-enables it or the screen is left.
     */
    public void spinTheWheel() {

        mainDialog.dismiss();
        // Blocks a second tap during the ten-second animation, since a new spin would overwrite
        // degree before the result is read.
        spinButton.setClickable(false);

        old_degree = degree % 360;
        // At least two full turns plus up to ten more: nextInt(3600) gives 0–3599, so the target
        // lies in 720–4319 degrees.
        degree = random.nextInt(3600) +720;
        // Pivot at the image centre, half of its own width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(old_degree,degree, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5F);
        rotateAnimation.setDuration(10000);
        // Keeps the wheel at its final angle after the animation; without it the image would snap
        // back to 0 while old_degree assumes it stayed put.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Android rotates clockwise for positive angles, so the lookup uses 360 minus the
                // leftover angle. Example: degree 1000 leaves 280, giving 80, which lies in
                // 52.5–82.5 and yields 14 coins.
                currentNumber(360 - (degree % 360));
                // A parse failure, or any exception while building the reward dialog, re-enables
                // the button and asks the user to retry.
                try {
                    int coins = Integer.valueOf(text);
                    // A non-positive result shows the lost dialog and allows another spin right
                    // away; a positive one goes to the reward dialog.
                    if (coins > 0){
                        addCoinDialog(coins);
                    }else {
                        spinButton.setClickable(true);
                        // The play-again card only closes this dialog, since the button has
                        // already been re-enabled.
                        Dialog dialog = new Dialog(SpinnerActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.lost_game);
                        CardView playAgain = dialog.findViewById(R.id.playAgainCard);
                        TextView lostText = dialog.findViewById(R.id.lostText);
                        lostText.setText("YOU LOST");
                        dialog.show();
                        playAgain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }catch (Exception e){
                    spinButton.setClickable(true);
                    Toast.makeText(SpinnerActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        spinImage.startAnimation(rotateAnimation);

    }

    /**
     * Shows the win amount. On collect, it runs a chain of dependent Firebase writes, each started
     * only when the previous one succeeds: balance update, history entry, then the hourly spin
     * record. The first failure dismisses the loading dialog and shows its message, and the later
     * writes are not attempted.
     */
    public void addCoinDialog(final int coins){
        final Dialog dialog = new Dialog(SpinnerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reward_dialog);
        dialog.show();

        TextView rewardText = dialog.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN " + coins +" COINS");

        final CardView collectMoreButton = dialog.findViewById(R.id.collectMoreButton);
        collectMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COIN")
                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.exists()){
                                    // The balance is stored as a string, so it is parsed,
                                    // increased and written back as a string: 40 stored plus a
                                    // 14-coin win writes "54".
                                    final int avlCoin = Integer.valueOf(snapshot.child("avlCoins")
                                            .getValue().toString());
                                    int updateCoin = avlCoin + coins;
                                    HashMap<String,Object> coinMap = new HashMap<>();
                                    coinMap.put("avlCoins",String.valueOf(updateCoin));
                                    FirebaseDatabase.getInstance().getReference("COIN")
                                            .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                            .updateChildren(coinMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()){
                                                Calendar calendar = Calendar.getInstance();
                                                // 12-hour clock with an AM/PM marker; the 24-hour
                                                // key from onCreate is appended in parentheses to
                                                // this time in the history entry.
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                                final String timeStamp = dateFormat.format(calendar.getTime());
                                                final String amount = String.valueOf(coins);
                                                // Pushes a new history child with the amount, time,
                                                // the labels "Hourly Spin" and "Added", and the new
                                                // balance, all as strings.
                                                FirebaseDatabase.getInstance().getReference("COIN_HISTORY")
                                                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                        .push().setValue(new CoinHistoryModel(amount,
                                                        timeStamp+"("+hours+")","Hourly Spin","Added",String.valueOf(updateCoin)))
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        if (task.isSuccessful()){
                                                            // Written last, so a spin counts toward the hourly
                                                            // limit only after the coins and history are saved.
                                                            FirebaseDatabase.getInstance().getReference("TODAY_WORK")
                                                                    .child(today).child("SPIN").child(hours)
                                                                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                                    .push().setValue(new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid()))
                                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                        @SuppressLint("WrongConstant")
                                                                        @Override
                                                                        public void onComplete(@NonNull Task<Void> task) {
                                                                            if (task.isSuccessful()){
                                                                                mainDialog.dismiss();
                                                                                Toast.makeText(SpinnerActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                                Intent intent = new Intent(SpinnerActivity.this,HomeActivity.class);
                                                                                // CLEAR_TASK with NEW_TASK drops this activity and
                                                                                // the rest of the back stack, leaving HomeActivity
                                                                                // as the only screen; its onStart then reloads the
                                                                                // balance.
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                startActivity(intent);
                                                                            }else {
                                                                                mainDialog.dismiss();
                                                                                Toast.makeText(SpinnerActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    });
                                                        }else {
                                                            mainDialog.dismiss();
                                                            Toast.makeText(SpinnerActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }else {
                                                mainDialog.dismiss();
                                                Toast.makeText(SpinnerActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }else {
                                    mainDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                mainDialog.dismiss();
                                Toast.makeText(SpinnerActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


    }

    // Maps the wheel's stop angle to the coin value of the segment under the pointer.
    public String currentNumber(int i) {
        text = "";
        // Bands in degrees: 15–52.5 gives 12, then 30-degree bands follow, and the last test wraps
        // around 0, so 352.5 and above or below 15 gives 2. The bands leave no gap, so every angle
        // the caller passes (1–360) gets a value.
        if (i >= (FACTOR * 1) && i < (FACTOR * 3.5)) {
            text = "12";
        }
        if (i >= (FACTOR * 3.5) && i < (FACTOR * 5.5)) {
            text = "14";
        }
        if (i >= (FACTOR * 5.5) && i < (FACTOR * 7.5)) {
            text = "15";
        }
        if (i >= (FACTOR * 7.5) && i < (FACTOR * 9.5)) {
            text = "13";
        }
        if (i >= (FACTOR * 9.5) && i < (FACTOR * 11.5)) {
            text = "10";
        }
        if (i >= (FACTOR * 11.5) && i < (FACTOR * 13.5)) {
            text = "9";
        }
        if (i >= (FACTOR * 13.5) && i < (FACTOR * 15.5)) {
            text = "6";
        }
        if (i >= (FACTOR * 15.5) && i < (FACTOR * 17.5)) {
            text = "7";
        }
        if (i >= (FACTOR * 17.5) && i < (FACTOR * 19.5)) {
            text = "5";
        }
        if (i >= (FACTOR * 19.5) && i < (FACTOR * 21.5)) {
            text = "4";
        }
        if (i >= (FACTOR * 21.5) && i < (FACTOR * 23.5)) {
            text = "3";
        }
        // This band spans the 0/360 seam, hence OR; 360 itself, reached when degree is a multiple
        // of 360, lands here.
        if (i >= (FACTOR * 23.5) || i < (FACTOR * 1)) {
            text = "2";
        }
        return text;
    }
}
