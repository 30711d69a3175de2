/*
 * Exercises the settings form of MainActivity against the local Backend on port 8089, which
 * records each registration post as a map of fields. fillForm builds a fresh activity and types a
 * valid profile, so each test changes only what it probes; stored state is read back through a
 * DatabaseManager opened on the same application. The tests cover registering, field validation,
 * updating an existing profile, input masking, and moving between the home, settings,
 * notifications and message panels.
 */
package za.co.prinotra.vigilant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static za.co.prinotra.vigilant.TestSupport.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hms.aaid.HmsInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A 13-character prefix followed by 20 characters; the token view is expected to show the last
     * 20.
     */
    private static final String TOKEN = "stored-token-0123456789ABCDEFGHIJ";
    private Backend backend;
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(8089);
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void tearDown() {
        // Stopping the backend frees port 8089 for the next test.
        backend.stop();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Ten mobile digits and six channel digits, which the masks turn into "082 123 4567" and
     * "123-456".
     */
    private static MainActivity fillForm(String firstName, String lastName) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(activity, R.id.etFirstName, firstName);
        type(activity, R.id.etLastName, lastName);
        type(activity, R.id.etMobileNo, "0821234567");
        type(activity, R.id.etChannel, "123456");
        return activity;
    }

    @Test
    public void registerPostsTheProfileThenStoresAndPostsItWithTheToken() throws Exception {
        MainActivity activity = fillForm("Ann", "Lee");
        activity.findViewById(R.id.btnRegister).performClick();

        assertEquals(View.VISIBLE, visibility(activity, R.id.llHome));
        // Two posts are expected: the profile first, then the profile with the token, and only one
        // of them carries that token.
        waitFor(() -> backend.registrations.size() == 2);
        // The token is fetched the same way again so the stored and posted value can be compared
        // with it.
        String token = HmsInstanceId.getInstance(activity).getToken("YOUR_HMS_APP_ID", "HCM");
        assertTrue(token.length() > 20);
        assertEquals(1, backend.registrations.stream().filter(r -> token.equals(r.get("contact_token"))).count());
        assertEquals("082 123 4567", backend.registrations.get(0).get("mobile_no"));
        // The row is stored under id "1" with the masked number and channel and the token.
        assertArrayEquals(new String[]{"1", "Ann", "Lee", "082 123 4567", "123-456", token}, db.getProfile());
    }

    @Test
    public void theTokenIsHandledOnTheMainThreadAndTakesTheScreenHome() throws Exception {
        MainActivity activity = fillForm("Ann", "Lee");
        activity.findViewById(R.id.btnRegister).performClick();
        // The pause lets the token arrive before Notifications is clicked; the expected home panel
        // shows that handling the token decides the final screen.
        Thread.sleep(500);
        activity.findViewById(R.id.btnNotifications).performClick();

        waitFor(() -> db.getProfile() != null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.llHome));
        assertEquals(View.GONE, visibility(activity, R.id.llNotifications));
    }

    @Test
    public void theFirstEmptyFieldGetsItsErrorAndNothingIsSent() throws Exception {
        // The first name is filled and the last name is empty, so the last name is the first empty
        // field.
        MainActivity activity = fillForm("Ann", "");
        activity.findViewById(R.id.btnRegister).performClick();

        EditText lastName = activity.findViewById(R.id.etLastName);
        assertEquals("Last name is required", lastName.getError().toString());
        assertTrue(lastName.isFocused());
        assertEquals(View.VISIBLE, visibility(activity, R.id.llSettings));
        // The pause gives any stray post time to land before the check that none was sent.
        Thread.sleep(300);
        assertTrue(backend.registrations.isEmpty());
        assertEquals(null, db.getProfile());
    }

    @Test
    public void updateKeepsTheStoredTokenAndPostsTheProfileWithIt() throws Exception {
        // The profile is stored before the activity is built, so the launch opens on home and
        // Setup loads these values.
        db.saveProfile("Ann", "Lee", "082 123 4567", "123-456", TOKEN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnSetup).performClick();
        type(activity, R.id.etFirstName, "Anne");
        activity.findViewById(R.id.btnUpdate).performClick();

        assertEquals(View.VISIBLE, visibility(activity, R.id.llHome));
        // Only the first name changes; updateProfile leaves contact_token alone, so the stored
        // token stays.
        assertArrayEquals(new String[]{"1", "Anne", "Lee", "082 123 4567", "123-456", TOKEN}, db.getProfile());
        waitFor(() -> backend.registrations.size() == 1);
        Map<String, String> sent = backend.registrations.get(0);
        assertEquals("Anne", sent.get("first_name"));
        assertEquals(TOKEN, sent.get("contact_token"));
    }

    @Test
    public void cellNumberAndChannelAreMasked() {
        MainActivity activity = fillForm("Ann", "Lee");
        // "1234567" becomes "123-456": a hyphen after the third digit and the seventh digit
        // dropped; "0821234567" gets spaces after the third and sixth digits.
        type(activity, R.id.etChannel, "1234567");

        assertEquals("082 123 4567", text(activity, R.id.etMobileNo));
        assertEquals("123-456", text(activity, R.id.etChannel));
    }

    @Test
    public void setupReloadsTheProfileAndEachCloseGoesHome() {
        db.saveProfile("Ann", "Lee", "082 123 4567", "123-456", TOKEN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btnSetup).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.llSettings));
        assertEquals("Ann", text(activity, R.id.etFirstName));
        assertEquals("123-456", text(activity, R.id.etChannel));
        // The last 20 characters of the stored token.
        assertEquals("0123456789ABCDEFGHIJ", text(activity, R.id.tvToken));
        // With a profile stored, Register is hidden and the form is used for updates.
        assertEquals(View.GONE, visibility(activity, R.id.btnRegister));
        activity.findViewById(R.id.btnCloseSettings).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.llHome));

        activity.findViewById(R.id.btnNotifications).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.llNotifications));
        activity.findViewById(R.id.btnCloseNotifications).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.llHome));

        // A broadcast with this action opens the message panel; idling the looper delivers it.
        activity.sendBroadcast(new Intent("za.co.prinotra.vigilant.UPDATE_NOTIFICATIONS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.llMessage));
        activity.findViewById(R.id.btnCloseMessage).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.llHome));
        assertEquals(View.GONE, visibility(activity, R.id.llMessage));
    }
}
