/*
 * Robolectric tests of the coin rewards: watching a video in any of three sections and completing
 * the survey each credit the user. Each test checks the shown balance, the toast, and the records
 * written under COIN_HISTORY and TODAY_WORK in the in-memory database. The expected balances
 * assume a starting balance of 100 coins, so one 5-coin reward reads 105.
 */
package com.caltalin.social.app.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.caltalin.social.app.earnmoney.Video.WatchingVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RewardsTest extends AppTestBase {

    /**
     * Each call opens a fresh video screen, clicks the chosen section card and passes idleFor(6)
     * before returning the screen, so callers can read its today key.
     */
    private static WatchingVideoActivity watch(int section) {
        WatchingVideoActivity videos = start(WatchingVideoActivity.class);
        click(videos.findViewById(section));
        idleFor(6);
        return videos;
    }

    @Test
    public void eachVideoSectionRewardsFiveCoins() {
        int[] sections = {R.id.videoCard1, R.id.videoCard2, R.id.videoCard3};
        // n runs from 1 to 3, so sections[n - 1] picks card n and the balance grows by 5 on each
        // pass: 105, 110, 115.
        for (int n = 1; n <= 3; n++) {
            WatchingVideoActivity videos = watch(sections[n - 1]);
            collect(5);
            assertEquals(String.valueOf(100 + 5 * n), coins());
            assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
            // Each section keeps its own TODAY_WORK list under the day key the screen computed, so
            // after its single watch each list holds exactly one entry.
            assertEquals(1, read("TODAY_WORK/" + videos.today + "/VIDEO_" + n + "/" + UID).getChildrenCount());
        }
        String[] descs = {"Video 1", "Video 2", "Video 3"};
        int i = 0;
        // History children come back in key order, which the test takes as the order of the
        // rewards; since i is already incremented, the i-th closingCoin is 100 + 5 * i.
        for (DataSnapshot history : read("COIN_HISTORY/" + UID).getChildren()) {
            assertEquals(descs[i++], history.child("addDesc").getValue());
            assertEquals("5", history.child("coinAdded").getValue());
            assertEquals(String.valueOf(100 + 5 * i), history.child("closingCoin").getValue());
        }
        assertEquals(3, i);
    }

    @Test
    public void videoSectionPlaysBelowTheDailyLimitOnly() {
        // Setting the limit of section 1 to 2 and recording one earlier watch for today leaves
        // room for exactly one more watch.
        ref("COMMON/VIDEO_1").setValue(2);
        // This screen is built only to learn the day key that the activity uses.
        String today = Robolectric.buildActivity(WatchingVideoActivity.class).setup().get().today;
        ref("TODAY_WORK/" + today + "/VIDEO_1/" + UID).push().setValue(map("userId", UID));
        watch(R.id.videoCard1);
        collect(5);
        assertEquals("105", coins());

        // This would be the third watch today, so only the limit toast appears and the balance
        // stays at 105.
        watch(R.id.videoCard1);
        assertEquals("You can watch videos 2 times In a day from this section", ShadowToast.getTextOfLatestToast());
        assertEquals("105", coins());
    }

    @Test
    public void completedSurveyAddsFiftyCoins() {
        SurveyActivity survey = start(SurveyActivity.class);
        View offer = survey.findViewById(R.id.coins_btn);
        assertEquals(View.VISIBLE, offer.getVisibility());
        click(offer);
        assertEquals("150", coins());
        DataSnapshot history = read("COIN_HISTORY/" + UID).getChildren().iterator().next();
        assertEquals("Survey completed", history.child("addDesc").getValue());
        assertEquals("50", history.child("coinAdded").getValue());
        assertEquals("150", history.child("closingCoin").getValue());
        assertEquals("50 Coins Added successfully", ShadowToast.getTextOfLatestToast());
        // Unlike the videos, the survey reward writes no TODAY_WORK entry.
        assertNull(read("TODAY_WORK").getValue());
    }

    @Test
    public void surveyWithoutACoinRecordClosesTheProgressDialog() {
        // With COIN removed there is no balance to add to, yet the progress dialog must still
        // close and no history may be written.
        ref("COIN").setValue(null);
        SurveyActivity survey = start(SurveyActivity.class);
        click(survey.findViewById(R.id.coins_btn));
        assertFalse(survey.mainDialog.isShowing());
        assertNull(read("COIN_HISTORY").getValue());
    }
}
