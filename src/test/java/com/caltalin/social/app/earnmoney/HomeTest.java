/*
 * Robolectric tests for HomeActivity and the screens it reaches: the coin counter, the
 * bottom-navigation tab swaps, the cards on the home and wallet tabs, the news page, the profile
 * uid and the notification list. A fresh HomeActivity is started before each test, after
 * AppTestBase has seeded 100 coins, so the counter reads "100". Card checks click a view and read
 * the next activity the home screen started.
 */
package com.caltalin.social.app.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.caltalin.social.app.earnmoney.Coin.CoinHistoryActivity;
import com.caltalin.social.app.earnmoney.Coin.WithdrawActivity;
import com.caltalin.social.app.earnmoney.Coin.WithdrewHistoryActivity;
import com.caltalin.social.app.earnmoney.Game.GameActivity;
import com.caltalin.social.app.earnmoney.Home.HomeActivity;
import com.caltalin.social.app.earnmoney.Home.HomeFragment;
import com.caltalin.social.app.earnmoney.Home.ProfileFragment;
import com.caltalin.social.app.earnmoney.Home.WalletFragment;
import com.caltalin.social.app.earnmoney.Home.WebFeedFragment;
import com.caltalin.social.app.earnmoney.Notifications.NotificationActivity;
import com.caltalin.social.app.earnmoney.Video.WatchingVideoActivity;

import org.junit.Before;
import org.junit.Test;

public class HomeTest extends AppTestBase {
    /**
     * Rebuilt before every test by startHome, so no test sees another test's tab choice.
     */
    private HomeActivity home;

    @Before
    public void startHome() {
        home = start(HomeActivity.class);
    }

    private Fragment showTab(int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(item);
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
    }

    private void assertCardOpens(int card, Class<?> screen) {
        // Cards are looked up through the activity because fragment views sit inside its
        // hierarchy; wallet cards exist only after the wallet tab is shown.
        click(home.findViewById(card));
        assertEquals(screen.getName(), startedScreen(home));
    }

    @Test
    public void homeShowsCoinsSwapsTabsAndBellOpensNotifications() {
        assertEquals("100", home.homeCoinTv.getText().toString());
        // The home tab is the default, so the card tests below find its cards without switching
        // tabs.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeContainer) instanceof HomeFragment);
        assertTrue(showTab(R.id.newsNav) instanceof WebFeedFragment);
        assertTrue(showTab(R.id.walletNav) instanceof WalletFragment);
        assertTrue(showTab(R.id.profileNav) instanceof ProfileFragment);
        // Going back to the home tab shows a HomeFragment again.
        assertTrue(showTab(R.id.homeNav) instanceof HomeFragment);
        assertCardOpens(R.id.notificationIcon, NotificationActivity.class);
    }

    @Test
    public void homeTabCardsOpenGamesVideosAndSurvey() {
        assertCardOpens(R.id.gamesCard, GameActivity.class);
        assertCardOpens(R.id.videosCard, WatchingVideoActivity.class);
        assertCardOpens(R.id.surveyCard, SurveyActivity.class);
    }

    @Test
    public void newsTabLoadsTheNewsPage() {
        // The WebView is found in the view of the fragment the news tab just showed; the shadow
        // records the last URL passed to loadUrl.
        WebView page = showTab(R.id.newsNav).getView().findViewById(R.id.newsWebView);
        assertEquals(home.getString(R.string.news_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void walletTabCardsOpenWithdrawAndBothHistories() {
        showTab(R.id.walletNav);
        assertCardOpens(R.id.withdrawCard, WithdrawActivity.class);
        assertCardOpens(R.id.coinHistoryCard, CoinHistoryActivity.class);
        assertCardOpens(R.id.withdrewHistoryCard, WithdrewHistoryActivity.class);
    }

    @Test
    public void profileTabShowsTheSignedInUser() {
        assertEquals(UID, text(showTab(R.id.profileNav).getView(), R.id.profileUserId));
    }

    @Test
    public void notificationsListTheStoredMessages() {
        // The messages are written before the activity starts, so its one-shot read in onStart
        // sees them; keys a and b give the order Welcome, then New surveys.
        ref("NOTIFICATION").setValue(map("a", map("message", "Welcome"), "b", map("message", "New surveys")));
        ListView list = start(NotificationActivity.class).findViewById(R.id.notificationList);
        // start() has already idled the looper, so the read has filled the adapter by this check.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Welcome", list.getAdapter().getItem(0));
        assertEquals("New surveys", list.getAdapter().getItem(1));
    }
}
