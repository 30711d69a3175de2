/*
 * Checks the notification list screen: rows are written straight into the database, the activity's
 * Notifications button opens the RecyclerView, and taps on rows start and stop their sounds. Media
 * shadows give each source 1000 ms with no preparation delay, and every created shadow player is
 * collected so a player can be found by its data source. The default time zone is set to UTC for
 * each test and restored afterwards, since the expected created strings depend on it.
 */
package za.co.prinotra.vigilant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static za.co.prinotra.vigilant.TestSupport.playerOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationsListTest {

    private static final String STREAM = "http://127.0.0.1:8089/storm.mp3";
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The zone that was in force before the test, put back in tearDown so later tests are not
     * affected.
     */
    private TimeZone timeZone;

    @Before
    public void setUp() {
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Idling lets the list lay out its rows before view holders are looked up.
     */
    private static RecyclerView openList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnNotifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rvNotifications);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so this
     * works only for visible positions.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void storedNotificationsShowAndATapPlaysOrStopsTheirSound() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
        // Arguments are type "2", source "0", URL "0", sound sf2, created in seconds and expires
        // 0.
        db.insert("Fire drill", "Meet at the gate", "2", "0", "0", "sf2", 1700000000, 0);
        db.insert("Storm", "Stay inside", "1", "1", STREAM, "sf1", 1700000060, 0);
        RecyclerView list = openList();

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fire drill", text(list, 0, R.id.tvTitle));
        assertEquals("Meet at the gate", text(list, 0, R.id.tvMessage));
        // The two created values differ by 60 seconds, which shows in the minute digits of the two
        // expected strings.
        assertEquals("2023-11-14 22:13:20", text(list, 0, R.id.tvCreated));
        assertEquals("Storm", text(list, 1, R.id.tvTitle));
        assertEquals("2023-11-14 22:14:20", text(list, 1, R.id.tvCreated));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowMediaPlayer bundled = playerOf(players, "android.resource://za.co.prinotra.vigilant/" + R.raw.sf2);
        assertEquals(State.STARTED, bundled.getState());
        // A second tap on the same row stops the sound and puts its player back to IDLE.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(State.IDLE, bundled.getState());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The stream needs the looper idled to finish preparing before it reaches STARTED, while
        // the bundled sound started at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, playerOf(players, STREAM).getState());
    }

    @Test
    public void aBundledSoundThatEndsLetsTheNextTapPlayItAgainAndEachPlayerIsReleased() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
        db.insert("Fire drill", "Meet at the gate", "2", "0", "0", "sf2", 1700000000, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btnNotifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = ((RecyclerView) controller.get().findViewById(R.id.rvNotifications)).findViewHolderForAdapterPosition(0).itemView;

        item.performClick();
        ShadowMediaPlayer first = playerOf(players, "android.resource://za.co.prinotra.vigilant/" + R.raw.sf2);
        // 1500 ms is past the 1000 ms duration, so the sound has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        item.performClick();
        // The next tap builds a new player for the same resource; the one that ended is now END,
        // meaning released.
        ShadowMediaPlayer second = playerOf(players, "android.resource://za.co.prinotra.vigilant/" + R.raw.sf2);
        assertEquals(State.STARTED, second.getState());
        assertEquals(State.END, first.getState());
        // Destroying the activity releases the player that is still playing.
        controller.destroy();
        assertEquals(State.END, second.getState());
    }

    @Test
    public void withNothingStoredTheListIsEmpty() {
        // getRecords returns null for an empty table, and the list still reports zero items.
        assertEquals(0, openList().getAdapter().getItemCount());
    }
}
