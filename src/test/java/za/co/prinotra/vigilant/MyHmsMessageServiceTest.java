/*
 * Drives the push message service directly under Robolectric, against a local Backend on port 8089
 * that records registration and report posts. For every test, the media shadow gives each source
 * 1000 ms of playback with no preparation delay, and a list collects each shadow player as it is
 * created, so players can be found by data source. Time moves only when play() idles the main
 * looper, so whether a sound has ended, and whether the next one has started and its report has
 * been sent, depends on how far the clock has been moved. Report checks use waitFor because the
 * backend receives posts asynchronously.
 */
package za.co.prinotra.vigilant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.prinotra.vigilant.TestSupport.playerOf;
import static za.co.prinotra.vigilant.TestSupport.waitFor;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.push.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyHmsMessageServiceTest {

    /**
     * Points at the backend's port; it serves as msg_url for stream messages and as the data
     * source to look for among the players.
     */
    private static final String STREAM = "http://127.0.0.1:8089/storm.mp3";
    private static final String NEW_TOKEN = "renewed-token-0123456789ABCDEFGHIJ";
    /**
     * Filled by the create listener in creation order, so get(0) is the first player created after
     * setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Backend backend;
    private DatabaseManager db;
    private MyHmsMessageService service;

    @Before
    public void setUp() throws Exception {
        // Stopped in tearDown so the next test can bind port 8089 again.
        backend = new Backend(8089);
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
        // MediaInfo(1000, 0) means a duration of 1000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The service is created after the listener is set, so its players are captured too.
        service = Robolectric.buildService(MyHmsMessageService.class).create().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Arguments alternate key and value; message("a", "1", "b", "2") gives {a=1, b=2}, and an odd
     * count throws on pairs[i + 1].
     */
    private static RemoteMessage message(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data, null);
    }

    /**
     * Moves the paused main looper's clock forward; sound completions and queued starts happen
     * only inside this call.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void messagesAreStoredShownAndTheirSoundsPlayedInTurnThenReported() throws Exception {
        // The activity is built first so it exists to show the message panel.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.onMessageReceived(message("log_id", "41", "title", "Fire drill", "message", "Meet at the gate",
                "type", "2", "msg_src", "0", "created", "1700000000", "expires", "1700003600"));
        service.onMessageReceived(message("log_id", "42", "title", "Storm", "message", "Stay inside",
                "type", "1", "msg_src", "1", "msg_url", STREAM, "created", "1700000060"));
        // At 500 ms the first 1000 ms sound is still playing, so the stream queued behind it has
        // no player yet.
        play(500);

        assertEquals(2, db.getRecords().length);
        // getRecords orders by id, so element 0 is message 41, whose type 2 gave it the sf2 sound.
        assertEquals("sf2", db.getRecords()[0].getSoundFile());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMessage).getVisibility());
        assertEquals("Storm", ((TextView) activity.findViewById(R.id.msgTitle)).getText().toString());
        assertEquals("Stay inside", ((TextView) activity.findViewById(R.id.msgBody)).getText().toString());
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // Playback raises the music stream to its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(State.STARTED, playerOf(players, "android.resource://za.co.prinotra.vigilant/" + R.raw.sf2).getState());
        assertEquals(State.END, players.get(0).getState());
        assertNull(playerOf(players, STREAM));

        // At 1200 ms in total the first sound ended at 1000 ms, so the queued stream has started.
        play(700);
        assertEquals(State.STARTED, playerOf(players, STREAM).getState());
        // At 2400 ms the stream's 1000 ms are also over, so both reports are due.
        play(1200);
        waitFor(() -> backend.reports.size() == 2);
        // The two reports may arrive in either order, so they are told apart by log_id.
        Map<String, String> first = backend.reports.get(0).get("log_id").equals("41") ? backend.reports.get(0) : backend.reports.get(1);
        Map<String, String> second = first == backend.reports.get(0) ? backend.reports.get(1) : backend.reports.get(0);
        // A bundled sound reports "int" with "success[i]"; a stream reports "ext", "success[e]"
        // and its URL.
        assertEquals("int", first.get("msg_type"));
        assertEquals("success[i]", first.get("player_result"));
        assertEquals("42", second.get("log_id"));
        assertEquals("ext", second.get("msg_type"));
        assertEquals("success[e]", second.get("player_result"));
        assertEquals(STREAM, second.get("msg_url"));
    }

    @Test
    public void aMessageWithoutLogIdOrTypeIsStoredAsTypeOneAndPlaysTheNotificationTone() throws Exception {
        service.onMessageReceived(message("title", "Test", "message", "Hello"));
        play(100);

        NotificationsModel stored = db.getRecords()[0];
        // With no type the message is stored as type "1" with the noti_tone sound, and its report
        // carries log_id "0".
        assertEquals("1", stored.getMsgType());
        assertEquals("noti_tone", stored.getSoundFile());
        // The tone's resource id is looked up by name to build the same android.resource URI the
        // service plays.
        int tone = service.getResources().getIdentifier("noti_tone", "raw", service.getPackageName());
        assertEquals(State.STARTED, playerOf(players, "android.resource://za.co.prinotra.vigilant/" + tone).getState());
        // 100 + 1000 ms passes the end of the tone, so its report goes out.
        play(1000);
        waitFor(() -> backend.reports.size() == 1);
        assertEquals("0", backend.reports.get(0).get("log_id"));
    }

    @Test
    public void aStreamThatFailsIsReportedWithItsErrorAndTheSoundQueuedBehindItPlays() throws Exception {
        // Preparation takes 300 ms and an error (what 1, extra -1004) is scheduled 200 ms into
        // playback, about 500 ms on the looper clock; every other source keeps the default info.
        MediaInfo failing = new MediaInfo(1000, 300);
        failing.scheduleErrorAtOffset(200, 1, -1004);
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(STREAM)) ? failing : new MediaInfo(1000, 0));
        service.onMessageReceived(message("log_id", "43", "msg_src", "1", "msg_url", STREAM));
        service.onMessageReceived(message("log_id", "44"));
        // 600 ms is past that error, so only message 43 has been reported so far; message 44 is
        // still waiting behind it.
        play(600);

        waitFor(() -> backend.reports.size() == 1);
        // The report names the failure as "fail: " followed by what and extra.
        assertEquals("fail: 1, -1004", backend.reports.get(0).get("player_result"));
        assertEquals("43", backend.reports.get(0).get("log_id"));
        // Another 1100 ms is more than the 1000 ms the queued sound plays, so its success report
        // follows.
        play(1100);
        waitFor(() -> backend.reports.size() == 2);
        assertEquals("44", backend.reports.get(1).get("log_id"));
        assertEquals("success[i]", backend.reports.get(1).get("player_result"));
    }

    @Test
    public void aRefusedRegistrationAndReportAreEachSentOnceAndShowTheirError() throws Exception {
        // The recording backend is stopped to free the port for a server that answers every path
        // with 403 and counts the requests.
        backend.stop();
        AtomicInteger posts = new AtomicInteger();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        refusing.createContext("/", exchange -> {
            posts.incrementAndGet();
            // A body length of 0 makes the server send a chunked body, so "refused" can be written
            // after the headers.
            exchange.sendResponseHeaders(403, 0);
            exchange.getResponseBody().write("refused".getBytes());
            exchange.close();
        });
        refusing.start();
        try {
            db.saveProfile("Ann", "Lee", "082 123 4567", "123-456", "old-token-0123456789ABCDEFGHIJ");
            // This sends one registration post and, once the 1000 ms sound ends inside play(1100),
            // one report post.
            service.onNewToken(NEW_TOKEN);
            service.onMessageReceived(message("log_id", "45"));
            play(1100);

            // One toast is shown per refused request; Volley turns a 403 into AuthFailureError,
            // and the latest toast names it.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("AuthFailureError"));
            // Exactly two requests arriving shows that each was sent only once.
            assertEquals(2, posts.get());
        } finally {
            // stop(0) closes at once so the port is free for the next test.
            refusing.stop(0);
        }
    }

    @Test
    public void aMessageWithoutDataStoresNothing() {
        // The data map is empty and only a notification payload is set.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), new RemoteMessage.Notification("Title", "Body")));

        assertNull(db.getRecords());
        assertTrue(players.stream().noneMatch(player -> player.getState() == State.STARTED));
    }

    @Test
    public void aNewTokenIsStoredWithTheProfileAndPosted() throws Exception {
        db.saveProfile("Ann", "Lee", "082 123 4567", "123-456", "old-token-0123456789ABCDEFGHIJ");
        service.onNewToken(NEW_TOKEN);

        // Index 5 of the profile array is contact_token.
        assertEquals(NEW_TOKEN, db.getProfile()[5]);
        waitFor(() -> backend.registrations.size() == 1);
        assertEquals(NEW_TOKEN, backend.registrations.get(0).get("contact_token"));
        assertEquals("Ann", backend.registrations.get(0).get("first_name"));
    }

    @Test
    public void aNewTokenWithoutAProfileSendsNothing() throws Exception {
        service.onNewToken(NEW_TOKEN);
        // A fixed pause, since there is nothing to wait for when no post should arrive.
        Thread.sleep(300);

        assertNull(db.getProfile());
        // This checks only that no post carries the new token, so earlier posts do not affect the
        // result.
        assertFalse(backend.registrations.stream().anyMatch(r -> NEW_TOKEN.equals(r.get("contact_token"))));
    }
}
