/*
 * Shared base for Robolectric tests that drive the app's screens against the Firebase Realtime
 * Database. Before every test it writes fresh seed data: the per-game play limits under COMMON and
 * a balance of "100" for the signed-in user. The helpers read the database with a one-shot
 * listener and run the main looper until the callback has fired. Others start activities, click
 * views and run pending work, and inspect started activities, dialogs and list rows.
 */
package com.caltalin.social.app.earnmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Each test starts from its own data: play limits of 2 (1 for videos) and 100 coins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Read once when the class loads, so a user must already be signed in at that point.
     */
    protected static final String UID = FirebaseAuth.getInstance().getCurrentUser().getUid();

    @Before
    public void startFromOwnData() {
        ref("").setValue(null);
        // The limits are stored as numbers, while the balance below is a string.
        ref("COMMON").setValue(map("SPIN", 2, "JACKPOT", 2, "OPEN_BOX", 2, "VIDEO_1", 1, "VIDEO_2", 1, "VIDEO_3", 1));
        // The balance is a string "100", the format GiftCardAdapter writes; GamesTest computes
        // expected balances as 100 plus the reward.
        ref("COIN/" + UID + "/avlCoins").setValue("100");
    }

    protected static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Arguments alternate key and value: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
     * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
     */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Reads the database the way the app does. */
    protected static DataSnapshot read(String path) {
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals, but it may write into the array.
        final DataSnapshot[] result = new DataSnapshot[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Running the looper delivers the callback before returning; if it never fires, as on
        // cancellation, the result is null.
        idle();
        return result[0];
    }

    protected static String coins() {
        // Throws NullPointerException when the user's avlCoins node is missing.
        return read("COIN/" + UID + "/avlCoins").getValue().toString();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start, resume and becoming visible; idle()
        // then lets the database callbacks started in those steps finish.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs only tasks that are already due; idleFor below also moves the clock forward so
        // delayed tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void click(View view) {
        // performClick runs the listener at once; idle() then runs any work it posted.
        view.performClick();
        idle();
    }

    protected static String startedScreen(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // screen started; a second call for a single start returns null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Takes the reward that the shown dialog offers, after checking how many coins it says. */
    protected static void collect(int coins) {
        // Checks the exact text: collect(14) expects "YOU WIN 14 COINS" before pressing the
        // collect button.
        org.junit.Assert.assertEquals("YOU WIN " + coins + " COINS", text(latestDialog().getWindow().getDecorView(), R.id.rewardText));
        click(latestDialog().findViewById(R.id.collectMoreButton));
    }

    protected static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only after measuring and laying out, so the list is given a
        // fixed 1080×1920 area first; a row outside that area has no holder and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
