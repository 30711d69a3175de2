/*
 * Starts MainActivity and NotificationService under Robolectric and checks what a launch does:
 * which panels show with and without a stored profile, which service and system screens are
 * started, the order in which permissions are requested, and the foreground notification the
 * service posts. Started services and activities are read from the activity's shadow, which
 * records them in order instead of running them.
 */
package za.co.prinotra.vigilant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchStartsTheServiceAsksForEachPermissionInTurnAndOpensSettings() {
        // With an empty database the activity opens on the settings panel, with Register shown and
        // the close button hidden.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSettings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llHome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnCloseSettings).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRegister).getVisibility());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(NotificationService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        // The battery-optimization settings screen is the first activity started for a result, and
        // the permission request comes after it.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadow.getNextStartedActivityForResult().intent.getAction());
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS},
                asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Only POST_NOTIFICATIONS is granted in reply to the first request; the next recorded
        // request must be the two location permissions, so permissions are asked for one group at
        // a time.
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadow.getNextStartedActivityForResult().intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    @Test
    public void launchWithAStoredProfileShowsHome() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
        // The profile is stored before the activity is built, so the launch finds it and opens on
        // home.
        db.saveProfile("Ann", "Lee", "082 123 4567", "123-456", "token-of-more-than-twenty-characters");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llHome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llSettings).getVisibility());
    }

    @Test
    public void notificationServiceRunsInTheForegroundOnItsChannel() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        // This is the notification passed to startForeground during onCreate; its channel id and
        // text are checked.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("notification_channel", notification.getChannelId());
        assertEquals("Listening for notifications...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
