/*
 * Offers Pollfish surveys and credits the signed-in user 50 coins when one is completed. onResume
 * initialises Pollfish in reward and offerwall mode and hides the button. The Pollfish callbacks
 * then update the status text, and onPollfishSurveyReceived reveals the button that opens the
 * offerwall. On completion, addCoins reads COIN/<uid>/avlCoins and writes back that value plus 50.
 * Only after that write succeeds does it push a CoinHistoryModel entry, with the new closing
 * balance, to COIN_HISTORY/<uid>. A modal progress dialog covers the whole chain and is dismissed
 * on every success, failure or missing-balance path.
 */
package com.caltalin.social.app.earnmoney;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class SurveyActivity extends AppCompatActivity implements PollfishCompletedSurveyListener,
        PollfishReceivedSurveyListener, PollfishOpenedListener, PollfishClosedListener,
        PollfishSurveyNotAvailableListener , PollfishUserNotEligibleListener{

    private TextView loggingTxt;
    private Button coinsBtn;
    /**
     * Spinner dialog shown during the coin update. It cannot be cancelled by the user, so every
     * branch of addCoins must dismiss it or the screen stays blocked.
     */
    public Dialog mainDialog;
    public Dialog dialog;
    public String today,hours;
    private Sprite sprite;
    private ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        loggingTxt = findViewById(R.id.logText);
        coinsBtn = findViewById(R.id.coins_btn);

        //The hosting app needs to be able to handle click-events on this button. Leave it up to you how
        //you implement this event click, just be sure to call PollFish.show to show the offerwall
        coinsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PollFish.show();
            }
        });
        // Hidden until a survey is received, so the offerwall cannot be opened before Pollfish has
        // something to show.
        coinsBtn.setVisibility(View.INVISIBLE);


        mainDialog = new Dialog(SurveyActivity.this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's spinner show, without the default
        // dialog frame.
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mainDialog.setContentView(R.layout.progress_dialog);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog
        // mid-update.
        mainDialog.setCancelable(false);

        sprite = new Wave();
        sprite.setColor(Color.WHITE);
        progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        // The SpinKit Wave sprite, tinted white, replaces the progress bar's default indeterminate
        // animation.
        progressBar.setIndeterminateDrawable(sprite);

        //Get Date and Time
        Calendar dateTime = Calendar.getInstance();
        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy");
        // "kk" formats the hour of day as 1 to 24, so midnight prints as 24 rather than 00.
        SimpleDateFormat formatTime = new SimpleDateFormat("kk");
        today = formatDate.format(dateTime.getTime());
        hours = formatTime.format(dateTime.getTime());

    }

    @Override
    public void onPollfishClosed() {
        Log.d("Pollfish", "onPollfishClosed");
        //You can use this callback to resume functionality you stopped on Poolfish Opened Callback
    }

    @Override
    public void onPollfishOpened() {
        Log.d("Pollfish", "onPollfishOpened");
        //You may use this callback to pause functionality (e.g. video game, image viewing) in order to the device resources. For example, if you are building a game,
        // you can stop the game and sounds when this callback is triggered
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        //There are no surveys available for the device
        Log.d("Pollfish", "onPollfishSurveyNotAvailable");
        // UI changes from Pollfish callbacks are posted with runOnUiThread, so they run on the
        // main thread whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loggingTxt.setText(getString(R.string.not_available));
            }
        });
    }

    @Override
    public void onUserNotEligible() {
        Log.d("Pollfish", "onUserNotEligible");
        //User is not eligible for surveys
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loggingTxt.setText("user not_eligible");
            }
        });
        Toast.makeText(SurveyActivity.this, getString(R.string.user_not_eligible), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Pollfish","onResume() ");
        // Pollfish is initialised again on every resume. The label is reset and the button hidden
        // until a new received callback arrives.
        PollFish.initWith(this, new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY")
                    .releaseMode(true)
                    .rewardMode(true)
                    .offerWallMode(true)
                    .build());
        loggingTxt.setText(getString(R.string.logging));
        coinsBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
        // addCoins is called straight from this callback. It only starts asynchronous database
        // work, so it returns at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loggingTxt.setText(getString(R.string.survey_offerwall_completed));
            }
        });
        //User completed the survey
        addCoins();
    }

    /**
     * Chains three asynchronous steps, each started only from the previous one's callback: read
     * the balance, write the new balance, then add a history entry. Starting the history write
     * earlier could record a closing balance that was never saved.
     */
    public void addCoins() {
        mainDialog.show();
        Log.d("survey-->>","survey");
        FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Without an existing COIN node for the user, nothing is credited and the dialog
                // is dismissed without a message.
                if (snapshot.exists()){
                    Log.d("survey-->>","survey exist");
                    // avlCoins is stored as text and parsed as a decimal integer. For example,
                    // "120" becomes 120 and is written back as "170".
                    int coins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                    HashMap<String,Object> map = new HashMap<>();
                    // updateChildren changes only avlCoins, so any other fields under the user's
                    // COIN node are kept.
                    map.put("avlCoins",String.valueOf(coins + 50));
                    FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                            .updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.d("survey-->>","survey exist in coin");
                            if (task.isSuccessful()){
                                Log.d("survey-->>","survey exist in coin successful");
                                // The history timestamp uses a 12-hour clock with AM/PM, and the
                                // hour of day from "kk" is appended in parentheses. For example, a
                                // credit at 2:15:30 PM ends in "02:15: 30 PM(14)".
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                Calendar dateTime = Calendar.getInstance();
                                String date = format.format(dateTime.getTime());
                                // The reward of 50 appears in the update map, here, in the closing
                                // balance and in the toast text; changing the reward means
                                // changing all of them.
                                String coinAdd = String.valueOf(50);
                                // push() creates a child with a unique, time-ordered key, so
                                // entries never overwrite each other. CoinHistoryActivity's
                                // reversed layout then shows the newest at the top.
                                FirebaseDatabase.getInstance().getReference("COIN_HISTORY")
                                        .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push()
                                        .setValue(new CoinHistoryModel(coinAdd,date + "(" + new SimpleDateFormat("kk").format(dateTime.getTime()) + ")"
                                                ,"Survey completed","Added",String.valueOf(coins + 50)))
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // The balance is already saved at this point. If
                                                // only the history write fails, the coins stay
                                                // credited with no history row, and the user sees
                                                // the error message.
                                                if (task.isSuccessful()){
                                                    Toast.makeText(SurveyActivity.this,"50 Coins Added successfully",Toast.LENGTH_SHORT).show();
                                                    mainDialog.dismiss();
                                                }else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(SurveyActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });

                            }else {
                                // The balance write failed, so no history entry is written and the
                                // stored balance is unchanged.
                                mainDialog.dismiss();
                                Toast.makeText(SurveyActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else {
                    mainDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The balance read was cancelled or denied. The dialog is closed and the database
                // message is shown, and no coins are added.
                Log.d("survey-->>","survey not");
                mainDialog.dismiss();
                Toast.makeText(SurveyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
        //There are surveys available for the device
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs only once surveys exist for the device; it reveals the button and relabels
                // it to open the offerwall.
                coinsBtn.setVisibility(View.VISIBLE);
                coinsBtn.setText(getString(R.string.offerwall));
                loggingTxt.setText(getString(R.string.offerwall_available));
            }
        });
    }
}
