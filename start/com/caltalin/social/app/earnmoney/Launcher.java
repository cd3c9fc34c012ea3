/*
 * Runs the app's home screen under Robolectric as a JUnit test and prints what it shows: the coin
 * balance text and the title of each bottom navigation tab. main hands the class to JUnitCore, so
 * it can be started as a plain program.
 */
package com.caltalin.social.app.earnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.caltalin.social.app.earnmoney.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher activity in Robolectric, the app's host here, and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        JUnitCore.main(Launcher.class.getName());
    }

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so any text set by posted callbacks is in
        // place before it is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Coins: " + ((TextView) home.findViewById(R.id.homeCoinTv)).getText());
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.navigationView)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Tab: " + menu.getItem(i).getTitle());
        }
    }
}
