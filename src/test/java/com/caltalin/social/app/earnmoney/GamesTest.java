/*
 * Robolectric tests for the three hourly games, the spinner, the jackpot and the gift box, run
 * against AppTestBase's seed (two plays an hour, 100 coins). Each game counts its plays as
 * children of TODAY_WORK/<today>/<game>/<hour>, and playedBefore pushes fake earlier plays there
 * to reach or stay under the limit. Winning tests press the dialog's collect button, then check
 * the balance, the COIN_HISTORY row, the single new TODAY_WORK row, the toast and the return to
 * HomeActivity. Chance is pinned where the outcome matters: the spinner's random field is replaced
 * and the jackpot reels are given fixed targets.
 */
package com.caltalin.social.app.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.caltalin.social.app.earnmoney.Game.GameActivity;
import com.caltalin.social.app.earnmoney.Game.Gift.GiftActivity;
import com.caltalin.social.app.earnmoney.Game.Jackpot.ImageViewScrolling;
import com.caltalin.social.app.earnmoney.Game.Jackpot.JackpotActivity;
import com.caltalin.social.app.earnmoney.Game.Spinner.SpinnerActivity;
import com.caltalin.social.app.earnmoney.Home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class GamesTest extends AppTestBase {

    /** Checks the reward's history row, its TODAY_WORK row and the way back home. */
    private void assertRecorded(android.app.Activity game, String coins, String desc, String work) {
        // Only the first history child is read, so a test should record exactly one reward before
        // calling this.
        DataSnapshot history = read("COIN_HISTORY/" + UID).getChildren().iterator().next();
        assertEquals(coins, history.child("coinAdded").getValue());
        assertEquals(desc, history.child("addDesc").getValue());
        assertEquals("Added", history.child("type").getValue());
        // The closing balance is the seeded 100 plus the reward: "14" gives "114".
        assertEquals(String.valueOf(100 + Integer.parseInt(coins)), history.child("closingCoin").getValue());
        // Exactly one row is expected, because the winning tests add no earlier plays and the game
        // writes one row per play.
        assertEquals(1, read(work + "/" + UID).getChildrenCount());
        assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), startedScreen(game));
    }

    private void playedBefore(String work, int times) {
        for (int i = 0; i < times; i++) {
            // Each push adds a child with a new key, and the games count children, so times = 2
            // reaches the limit of 2.
            ref(work + "/" + UID).push().setValue(map("userId", UID));
        }
    }

    @Test
    public void gameCardsOpenSpinJackpotAndGiftBox() {
        // Each click starts a screen, and startedScreen takes that intent off the queue, so the
        // three checks see the three starts in order.
        GameActivity games = start(GameActivity.class);
        click(games.findViewById(R.id.spinnerCard));
        assertEquals(SpinnerActivity.class.getName(), startedScreen(games));
        click(games.findViewById(R.id.jackpotCard));
        assertEquals(JackpotActivity.class.getName(), startedScreen(games));
        click(games.findViewById(R.id.giftBoxCard));
        assertEquals(GiftActivity.class.getName(), startedScreen(games));
    }

    /** Starts the wheel so that it stops at degree % 360 == stop. */
    private SpinnerActivity spin(final int stop) {
        SpinnerActivity spinner = start(SpinnerActivity.class);
        // Replaces the activity's field named random through reflection so every nextInt returns
        // stop, whatever bound is passed; the field name must match SpinnerActivity.
        ReflectionHelpers.setField(spinner, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return stop;
            }
        });
        click(spinner.spinButton);
        // Moves the clock forward 11 seconds so the delayed work after the spin has run and the
        // result dialog exists.
        idleFor(11);
        return spinner;
    }

    @Test
    public void spinAddsTheCoinsUnderThePointer() {
        // Stopping at 300 lands on the 14-coin segment, so the balance goes from 100 to 114.
        SpinnerActivity spinner = spin(300);
        collect(14);
        assertEquals("114", coins());
        assertRecorded(spinner, "14", "Hourly Spin", "TODAY_WORK/" + spinner.today + "/SPIN/" + spinner.hours);
    }

    @Test
    public void spinSegmentsCoverTheWholeWheel() {
        SpinnerActivity spinner = start(SpinnerActivity.class);
        // Each pair gives a segment's first and last angle: 1 and 14 pay 2, and 15 starts the
        // 12-coin segment. Angles 353 to 360 also pay 2, so the 2-coin segment wraps across zero.
        int[] angles = {1, 14, 15, 52, 53, 82, 83, 112, 113, 142, 143, 172, 173, 202, 203, 232, 233, 262, 263, 292, 293, 322, 323, 352, 353, 359, 360};
        String[] coins = {"2", "2", "12", "12", "14", "14", "15", "15", "13", "13", "10", "10", "9", "9", "6", "6", "7", "7", "5", "5", "4", "4", "3", "3", "2", "2", "2"};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("angle " + angles[i], coins[i], spinner.currentNumber(angles[i]));
        }

        // Stopping at 350 pays 2, taking the balance from 100 to 102.
        spin(350);
        collect(2);
        assertEquals("102", coins());
    }

    @Test
    public void spinPlaysBelowTheHourlyLimitOnly() {
        SpinnerActivity spinner = start(SpinnerActivity.class);
        String work = "TODAY_WORK/" + spinner.today + "/SPIN/" + spinner.hours;
        // One earlier play keeps the count under the limit of 2, so the wheel turns at least two
        // full turns and its button is disabled while spinning.
        playedBefore(work, 1);
        click(spinner.spinButton);
        assertTrue(spinner.degree >= 720);
        assertFalse(spinner.spinButton.isClickable());

        // A second earlier play reaches the limit. A fresh activity is used because the first
        // one's button is still disabled, and the toast appears while the wheel stays at 0.
        playedBefore(work, 1);
        spinner = start(SpinnerActivity.class);
        click(spinner.spinButton);
        assertEquals("You can SPIN 2 times In a hour", ShadowToast.getTextOfLatestToast());
        assertEquals(0, spinner.degree);
    }

    private static final int[] REELS = {R.id.image1, R.id.image2, R.id.image3};

    private static ImageViewScrolling reel(JackpotActivity jackpot, int id) {
        return jackpot.findViewById(id);
    }

    private static int picture(ImageViewScrolling reel, int image) {
        // Compares reels by the resource id their drawable was made from, not by the drawable
        // object.
        return shadowOf(((ImageView) reel.findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    /** Spins the three reels to the given targets and returns the dialog's text. */
    private static String spinReels(JackpotActivity jackpot, int... targets) {
        for (int i = 0; i < 3; i++) {
            reel(jackpot, REELS[i]).setValueRandom(0, targets[i]);
        }
        // Five seconds lets all three reels stop and the result dialog appear before it is read.
        idleFor(5);
        return result();
    }

    /** The text of the game's result dialog, or null when none is shown. */
    private static String result() {
        View dialog = latestDialog().getWindow().getDecorView();
        // A win dialog has rewardText, a loss dialog has lostText, and null means neither view
        // exists.
        return dialog.findViewById(R.id.rewardText) != null ? text(dialog, R.id.rewardText)
                : dialog.findViewById(R.id.lostText) != null ? text(dialog, R.id.lostText) : null;
    }

    @Test
    public void jackpotDialogFollowsTheVisiblePictures() {
        JackpotActivity jackpot = start(JackpotActivity.class);
        click(jackpot.findViewById(R.id.jackpotButton));
        idleFor(5);
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = picture(reel(jackpot, REELS[i]), R.id.nextImage);
            // After the reels stop, nextImage and currentImage must show the same picture; the
            // visible pictures then decide the outcome below.
            assertEquals(shown[i], picture(reel(jackpot, REELS[i]), R.id.currentImage));
        }
        View dialog = latestDialog().getWindow().getDecorView();
        // Three equal pictures pay 10, three different ones lose, and exactly two equal pay 5.
        if (shown[0] == shown[1] && shown[1] == shown[2]) {
            assertEquals("YOU WIN 10 COINS", text(dialog, R.id.rewardText));
        } else if (shown[0] != shown[1] && shown[1] != shown[2] && shown[0] != shown[2]) {
            assertEquals("YOU LOST", text(dialog, R.id.lostText));
        } else {
            assertEquals("YOU WIN 5 COINS", text(dialog, R.id.rewardText));
        }
    }

    @Test
    public void jackpotOutcomes() {
        JackpotActivity jackpot = start(JackpotActivity.class);
        // Targets 6, 7 and 8 stop on three different pictures; nothing is collected, so the
        // balance stays "100".
        assertEquals("YOU LOST", spinReels(jackpot, 6, 7, 8));
        assertEquals("100", coins());
        // Two matching pictures pay 5, but this win is not collected, so only the 10 below reaches
        // the balance and the history.
        assertEquals("YOU WIN 5 COINS", spinReels(jackpot, 6, 12, 7));
        // 5 and 11 stop on the same picture.
        assertEquals("YOU WIN 10 COINS", spinReels(jackpot, 5, 11, 5));
        collect(10);
        assertEquals("110", coins());
        // The big and small descriptions differ in spacing ("Jackpot (BIG)" against
        // "Jackpot(SMALL)"), and both are matched exactly.
        assertRecorded(jackpot, "10", "Hourly Jackpot (BIG)", "TODAY_WORK/" + jackpot.today + "/JACKPOT/" + jackpot.hours);
    }

    @Test
    public void jackpotSmallWinAddsFiveCoins() {
        JackpotActivity jackpot = start(JackpotActivity.class);
        spinReels(jackpot, 6, 12, 7);
        collect(5);
        assertEquals("105", coins());
        assertRecorded(jackpot, "5", "Hourly Jackpot(SMALL)", "TODAY_WORK/" + jackpot.today + "/JACKPOT/" + jackpot.hours);
    }

    @Test
    public void jackpotPlaysBelowTheHourlyLimitOnly() {
        JackpotActivity jackpot = start(JackpotActivity.class);
        String work = "TODAY_WORK/" + jackpot.today + "/JACKPOT/" + jackpot.hours;
        playedBefore(work, 1);
        click(jackpot.findViewById(R.id.jackpotButton));
        idleFor(5);
        // Accepts either a win or a loss, since the reels are not pinned here; only the fact that
        // a dialog appeared matters.
        assertTrue(result().startsWith("YOU "));

        playedBefore(work, 1);
        jackpot = start(JackpotActivity.class);
        click(jackpot.findViewById(R.id.jackpotButton));
        idleFor(5);
        assertEquals("You can Play Jackpot 2 Times In a hour", ShadowToast.getTextOfLatestToast());
        // At the limit no result dialog appears, so result() returns null.
        assertNull(result());
    }

    @Test
    public void giftBoxOpensAndAddsFiveToNineCoins() {
        GiftActivity gift = start(GiftActivity.class);
        click(gift.closeBox);
        // The opening animation view shows as soon as the box is tapped; idleFor(3) then lets the
        // reward dialog appear.
        assertEquals(View.VISIBLE, gift.findViewById(R.id.giftBoxAnim1).getVisibility());
        idleFor(3);
        String reward = text(latestDialog().getWindow().getDecorView(), R.id.rewardText);
        // Strips every non-digit character: "YOU WIN 7 COINS" gives 7.
        int won = Integer.parseInt(reward.replaceAll("\\D", ""));
        assertTrue(won >= 5 && won <= 9);
        collect(won);
        assertEquals(String.valueOf(100 + won), coins());
        assertRecorded(gift, String.valueOf(won), "Hourly GiftBox", "TODAY_WORK/" + gift.today + "/GIFT/" + gift.hours);
    }

    @Test
    public void giftBoxOpensBelowTheHourlyLimitOnly() {
        GiftActivity gift = start(GiftActivity.class);
        String work = "TODAY_WORK/" + gift.today + "/GIFT/" + gift.hours;
        playedBefore(work, 1);
        click(gift.closeBox);
        // The closed box hides once it opens, which shows the play was allowed.
        assertEquals(View.GONE, gift.closeBox.getVisibility());

        playedBefore(work, 1);
        gift = start(GiftActivity.class);
        click(gift.closeBox);
        assertEquals("You can Open the box 2 times In a hour", ShadowToast.getTextOfLatestToast());
        // At the limit the box stays closed and visible.
        assertEquals(View.VISIBLE, gift.closeBox.getVisibility());
    }

    @Test
    public void morningPlaysDoNotCountAgainstTheEveningHour() {
        TimeZone zone = TimeZone.getDefault();
        // Chooses an offset that makes the local hour 15. For example, at 22 UTC, floorMod(-7, 24)
        // is 17, which folds to -7, and UTC-7 reads 15. Folding keeps the offset between -12 and
        // +11.
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 11 ? offset - 24 : offset)));
        try {
            // 15 - 12 gives "03", the same clock hour in 12-hour form. Two plays stored under "03"
            // must not block play at 15:00, so each game has to key its plays by the 24-hour hour.
            String morning = String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 12);
            SpinnerActivity spinner = start(SpinnerActivity.class);
            playedBefore("TODAY_WORK/" + spinner.today + "/SPIN/" + morning, 2);
            click(spinner.spinButton);
            assertTrue(spinner.degree >= 720);

            JackpotActivity jackpot = start(JackpotActivity.class);
            playedBefore("TODAY_WORK/" + jackpot.today + "/JACKPOT/" + morning, 2);
            click(jackpot.findViewById(R.id.jackpotButton));
            idleFor(5);
            assertTrue(String.valueOf(result()).startsWith("YOU "));

            GiftActivity gift = start(GiftActivity.class);
            playedBefore("TODAY_WORK/" + gift.today + "/GIFT/" + morning, 2);
            click(gift.closeBox);
            assertEquals(View.GONE, gift.closeBox.getVisibility());
        } finally {
            // Restores the default zone even when an assertion fails, so later tests are not
            // shifted.
            TimeZone.setDefault(zone);
        }
    }
}
