/*
 * Builds the games screen. On creation it inflates the layout, then fills three containers in turn
 * with the spinner, jackpot and gift box card fragments, each through its own committed replace
 * transaction.
 */
package com.caltalin.social.app.earnmoney.Game;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caltalin.social.app.earnmoney.R;

public class GameActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Each helper uses replace rather than add, so when onCreate runs again after a
        // configuration change, the fragment already in a container is swapped out instead of
        // being stacked under a second copy.
        callSpinFrag();
        callJackFrag();
        callGiftFrag();
    }

    private void callGiftFrag() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.giftBoxContainer,new GiftBoxTimerFragment()).commit();
    }

    private void callJackFrag() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.jackpotContainer,new JackportTimerFragment()).commit();
    }

    private void callSpinFrag() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.spinnerContainer,new SpinnerTimerFragment()).commit();
    }
}
