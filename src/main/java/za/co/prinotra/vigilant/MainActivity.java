/*
 * Runs the app's single screen, which switches among four panels (home, settings, notification
 * list, message) by toggling their visibility. On creation it starts NotificationService in the
 * foreground, asks for notification, battery and location permissions, loads the saved profile
 * from DatabaseManager into the shared Datapool, and fills the list from stored records. A
 * broadcast with the UPDATE_NOTIFICATIONS action reloads that list and opens the message panel
 * with text read from Datapool. Registering or editing the profile checks the four fields, sends
 * them through VolleyPoint, whose replies come back to onResponse and onError, and stores them;
 * registration stores them only after an HMS push token arrives. The two play methods share one
 * MediaPlayer and an isPlaying flag as a play/stop toggle.
 */
package za.co.prinotra.vigilant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements VolleyPointResponse so that each VolleyPoint started here, with this activity as its
 * delegate, reports back through onResponse and onError.
 */
public class MainActivity extends AppCompatActivity implements VolleyPointResponse {

    /**
     * Request codes tell the results apart: 2 comes back in onActivityResult from the battery
     * dialog, while 1 and 3 come back in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_BATTERY_OPTIMIZATIONS = 2;
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_LOCATION_PERMISSIONS = 3;
    private Context ctx;
    private EditText etFirstName, etLastName, etMobileNo, etChannel;
    private String firstName, lastName, mobileNo, channel;
    /**
     * Profile row as returned by DatabaseManager. Indexes 1 to 5 hold first name, last name,
     * mobile number, channel and contact token, and index 0 is not read here.
     */
    private String[] profile;
    private TextView btnRegister, btnUpdate, btnNotifications, btnCloseSettings, tvToken, btnSetup, btnCloseNotifications, btnCloseMessage;
    private LinearLayout llHome, llSettings, llNotifications, llMessage;
    private TextView msgTitle, msgBody;
    private RecyclerView rvNotifications;
    private NotificationsAdapter notificationsAdapter;
    private NotificationsModel[] notificationsModel;
    private DatabaseManager dbManager;
    /**
     * Token sent with registration. register sends whatever is held here first, then replaces it
     * with the HMS token once that arrives. showSettings sets it to an empty string when no
     * profile exists.
     */
    private String contactToken = "123456789";
    private Datapool dp;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Shared by playRawSound, playURLSound and the completion listener. While it is true, the next
     * play call stops playback instead of starting it.
     */
    private boolean isPlaying = false;
    private BroadcastReceiver updateReceiver;
    /**
     * Set by getProfile. It decides whether showSettings fills the form and offers Update, or
     * leaves a blank registration.
     */
    private boolean hasProfile = false;

    /**
     * Lets getHMSToken hand the token back. It is called on the main thread, and only when a
     * non-empty token is obtained.
     */
    public interface HMSTokenCallback {
        void onTokenReceived(String token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ctx = this;
        dp = Datapool.getInstance();
        dbManager = new DatabaseManager(this);
        Intent serviceIntent = new Intent(this, NotificationService.class);
        // ContextCompat starts the service as a foreground service on API 26 and later, and falls
        // back to a plain start on older versions.
        ContextCompat.startForegroundService(this, serviceIntent);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        mediaPlayer = new MediaPlayer();
        // When a clip ends, the player is reset and the flag is cleared, so the next play call
        // starts a sound instead of stopping one. playRawSound sets it on each new player too.
        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                mp.reset();
            }
        };
        mediaPlayer.setOnCompletionListener(completionListener);
        requestPermissions();
        requestIgnoreBatteryOptimizations();
        requestLocationPermissions();
        // initialise must run before getProfile, because getProfile may call showSettings, which
        // writes into the views that initialise looks up.
        initialise();
        getProfile();
        // The adapter has to exist before setRecyclerView, which clears and refills it.
        notificationsAdapter = new NotificationsAdapter(ctx, this);
        notificationsModel = new NotificationsModel[0];
        setRecyclerView();
        // Reloads the list from the database, then always shows the message panel. Title and body
        // replace the shown text only when both are non-empty; otherwise the panel keeps its
        // earlier text.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setRecyclerView();
                String mt = dp.getMsgTitle();
                String mb = dp.getMsgBody();
                if (mt != null && !mt.isEmpty() && mb != null && !mb.isEmpty()) {
                    msgTitle.setText(mt);
                    msgBody.setText(mb);
                }
                showMessage();
                System.out.println("XXX Report: " + dp.getRptPriority() + " > " + dp.getRptLogId() + " > " + dp.getRptMsgType() + " > " + dp.getRptCompleteResult() + " > " + dp.getRptMsgUrl() + " > " + dp.getRptReceived());
            }
        };
        // The token fetched here is only logged; registration fetches its own through getHMSToken.
        getToken();
        // On API 26 and later the receiver is registered with the exported flag, so broadcasts
        // with this action sent from outside the app are delivered too; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(updateReceiver, new IntentFilter("za.co.prinotra.vigilant.UPDATE_NOTIFICATIONS"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(updateReceiver, new IntentFilter("za.co.prinotra.vigilant.UPDATE_NOTIFICATIONS"));
        }
    }

    /**
     * Acts only on API 33 and later, where POST_NOTIFICATIONS is a runtime permission. Missing
     * entries are gathered into one request with code 1, so nothing is asked when both are already
     * in place.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            List<String> permissionsNeeded = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(android.Manifest.permission.POST_NOTIFICATIONS);
            }
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                permissionsNeeded.add(android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            }
            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), REQUEST_PERMISSIONS);
            }
        }
    }

    /**
     * Asks for fine and coarse location only when neither is granted; if either one is held alone,
     * no request is made.
     */
    private void requestLocationPermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    }, REQUEST_LOCATION_PERMISSIONS);
        }
    }

    /**
     * Fetches the HMS token on a separate thread so the call stays off the main thread, and only
     * logs that it came. Unlike getHMSToken, it stores nothing and calls nothing back. An
     * ApiException is logged and the thread ends.
     */
    private void getToken() {
        new Thread() {
            public void run() {
                try {
                    String appId = "YOUR_HMS_APP_ID";
                    String scope = "HCM";
                    String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, scope);
                    if (!TextUtils.isEmpty(token)) {
                        Log.i("MainActivity", "Token received");
                        System.out.println("HMS Token received");
                    }
                } catch (ApiException e) {
                    Log.e("MainActivity", "getToken failed x", e);
                }
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 1, each denied battery-optimization entry opens the system list of battery
        // optimization settings, where the user can exempt the app by hand.
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("FullscreenActivity", permissions[i] + " permission granted");
                } else {
                    Log.d("FullscreenActivity", permissions[i] + " permission denied");
                    if (permissions[i].equals(android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)) {
                        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        startActivity(intent);
                    }
                }
            }
            // A location request made while this one was open was cancelled, so it is made now.
            requestLocationPermissions();
        }
        if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("MainActivity", permissions[i] + " permission granted");
                } else {
                    Log.d("MainActivity", permissions[i] + " permission denied");
                }
            }
        }
    }

    /**
     * Opens the system dialog that asks to exempt this package, named by a package: URI, from
     * battery optimization. The outcome is checked again in onActivityResult under code 2.
     */
    private void requestIgnoreBatteryOptimizations() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_BATTERY_OPTIMIZATIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks PowerManager instead of reading resultCode, so the log shows the exemption
        // state as it is after the dialog closes, however the dialog was left.
        if (requestCode == REQUEST_CODE_BATTERY_OPTIMIZATIONS) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                Log.d("MainActivity", "Battery optimizations ignored");
            } else {
                Log.d("MainActivity", "Battery optimizations not ignored");
            }
        }
    }

    /**
     * Looks up all views and wires the buttons. It must run before any show method or getProfile
     * touches these fields.
     */
    private void initialise() {
        tvToken = findViewById(R.id.tvToken);
        rvNotifications = findViewById(R.id.rvNotifications);
        llHome = findViewById(R.id.llHome);
        llSettings = findViewById(R.id.llSettings);
        llNotifications = findViewById(R.id.llNotifications);
        llMessage = findViewById(R.id.llMessage);
        msgTitle = findViewById(R.id.msgTitle);
        msgBody = findViewById(R.id.msgBody);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etMobileNo = findViewById(R.id.etMobileNo);
        // Reformats each edit to the ### ### #### mask: non-digits are stripped and the digits are
        // placed in the # slots. For example, typing 0821234567 gives 082 123 4567, and digits
        // past the tenth are dropped.
        etMobileNo.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private String phoneFormat = "### ### ####";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // current holds the last text this watcher wrote, so the change caused by its own
                // setText is not reformatted a second time.
                if (!editable.toString().equals(current)) {
                    String digits = editable.toString().replaceAll("[^\\d]", "");
                    String formatted = formatPhoneNumber(digits);
                    current = formatted;
                    // The listener is removed while the text is set, since setText would otherwise
                    // call afterTextChanged again from inside itself. The cursor is then placed at
                    // the end.
                    etMobileNo.removeTextChangedListener(this);
                    etMobileNo.setText(formatted);
                    etMobileNo.setSelection(formatted.length());
                    etMobileNo.addTextChangedListener(this);
                }
            }

            // Walks the mask: each # takes the next digit, any other character is copied, and the
            // loop stops at the first # with no digit left. So 082 becomes "082 " with a trailing
            // space, because the space is copied before the next # ends the loop, while 08 stays
            // 08.
            private String formatPhoneNumber(String digits) {
                StringBuilder formatted = new StringBuilder();
                int index = 0;
                for (char c : phoneFormat.toCharArray()) {
                    if (c == '#') {
                        if (index >= digits.length()) break;
                        formatted.append(digits.charAt(index++));
                    } else {
                        formatted.append(c);
                    }
                }
                return formatted.toString();
            }
        });
        etChannel = findViewById(R.id.etChannel);
        // Same scheme with the ###-### mask. For example, 123456 becomes 123-456 and 1234 becomes
        // 123-4, while exactly three digits give 123- because the dash is copied before the next #
        // finds no digit.
        etChannel.addTextChangedListener(new TextWatcher() {
            private String current = "";
            private final String mask = "###-###";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals(current)) {
                    String digits = editable.toString().replaceAll("[^\\d]", "");
                    String formatted = formatChannel(digits);
                    current = formatted;
                    etChannel.removeTextChangedListener(this);
                    etChannel.setText(formatted);
                    etChannel.setSelection(formatted.length());
                    etChannel.addTextChangedListener(this);
                }
            }

            private String formatChannel(String digits) {
                StringBuilder formatted = new StringBuilder();
                int index = 0;
                for (char c : mask.toCharArray()) {
                    if (c == '#') {
                        if (index >= digits.length()) break;
                        formatted.append(digits.charAt(index++));
                    } else {
                        formatted.append(c);
                    }
                }
                return formatted.toString();
            }
        });
        llHome.setVisibility(View.VISIBLE);
        btnNotifications = findViewById(R.id.btnNotifications);
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifications();
            }
        });
        btnSetup = findViewById(R.id.btnSetup);
        // getProfile runs first so the form shows what is stored now, including changes saved by
        // updateProfile, which does not refresh the profile array itself.
        btnSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfile();
                showSettings();
            }
        });
        btnCloseSettings = findViewById(R.id.btnCloseSettings);
        btnCloseSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHome();
            }
        });
        btnCloseNotifications = findViewById(R.id.btnCloseNotifications);
        btnCloseNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHome();
            }
        });
        btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        btnCloseMessage = findViewById(R.id.btnCloseMessage);
        btnCloseMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRecyclerView();
                showHome();
            }
        });
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });
    }

    /**
     * Reloads every stored record into the adapter. A null result from getRecords is replaced by
     * an empty array, so updateData never receives null. The layout manager and adapter are set
     * again on each call.
     */
    private void setRecyclerView() {
        dbManager.open();
        notificationsAdapter.clearData();
        notificationsModel = dbManager.getRecords();
        notificationsAdapter.notifyDataSetChanged();
        if (notificationsModel != null) {
            rvNotifications.setHasFixedSize(true);
            rvNotifications.setLayoutManager(new LinearLayoutManager(ctx));
            notificationsAdapter.updateData(notificationsModel);
            rvNotifications.setAdapter(notificationsAdapter);
        } else {
            notificationsModel = new NotificationsModel[0];
            rvNotifications.setHasFixedSize(true);
            rvNotifications.setLayoutManager(new LinearLayoutManager(ctx));
            notificationsAdapter.updateData(notificationsModel);
            rvNotifications.setAdapter(notificationsAdapter);
        }
    }

    /**
     * Each show method makes exactly one of the four panels visible and hides the other three.
     */
    private void showHome() {
        llHome.setVisibility(View.VISIBLE);
        llSettings.setVisibility(View.GONE);
        llNotifications.setVisibility(View.GONE);
        llMessage.setVisibility(View.GONE);
    }

    private void showSettings() {
        llHome.setVisibility(View.GONE);
        llSettings.setVisibility(View.VISIBLE);
        llNotifications.setVisibility(View.GONE);
        llMessage.setVisibility(View.GONE);
        // With a stored profile, the form is filled and Update replaces Register. Without one,
        // only the held strings are blanked, not the text fields, and the close button is hidden.
        if (hasProfile) {
            etFirstName.setText(profile[1]);
            etLastName.setText(profile[2]);
            etMobileNo.setText(profile[3]);
            etChannel.setText(profile[4]);
            // Only the last 20 characters of the contact token are shown
            String ct = profile[5];
            int l = ct.length();
            // A token of 30 characters shows its last 20, indexes 10 to 29; a token of 20 or fewer
            // characters, including an empty one, shows n/a.
            if (l > 20) {
                ct = ct.substring(l - 20);
            } else {
                ct = "n/a";
            }
            tvToken.setText(ct);
            btnRegister.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
            btnCloseSettings.setVisibility(View.VISIBLE);
        } else {
            firstName = "";
            lastName = "";
            mobileNo = "";
            channel = "";
            contactToken = "";
            btnCloseSettings.setVisibility(View.GONE);
        }
    }

    private void showNotifications() {
        llHome.setVisibility(View.GONE);
        llSettings.setVisibility(View.GONE);
        llNotifications.setVisibility(View.VISIBLE);
        llMessage.setVisibility(View.GONE);
    }

    private void showMessage() {
        llHome.setVisibility(View.GONE);
        llSettings.setVisibility(View.GONE);
        llNotifications.setVisibility(View.GONE);
        llMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stored profile. Null means there is none, so hasProfile is cleared and the
     * settings panel opens for registration. Otherwise fields 1 to 5 are copied into Datapool,
     * where updateProfile later reads the contact token.
     */
    private void getProfile() {
        dbManager.open();
        profile = dbManager.getProfile();
        if (profile == null) {
            hasProfile = false;
            showSettings();
        } else {
            hasProfile = true;
            dp.setFirstName(profile[1]);
            dp.setLastName(profile[2]);
            dp.setMobileNo(profile[3]);
            dp.setChannel(profile[4]);
            dp.setContactToken(profile[5]);
        }
    }

    /**
     * Runs on a worker thread. After the token is put in Datapool, the callback is invoked on the
     * main thread, because it changes the screen.
     */
    private void getHMSToken(HMSTokenCallback callback) {
        new Thread() {
            public void run() {
                try {
                    String appId = "YOUR_HMS_APP_ID";
                    String scope = "HCM";
                    String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, scope);
                    if (!TextUtils.isEmpty(token)) {
                        Log.i("MainActivity", "Token received");
                        System.out.println("HMS Token received");
                        dp.setHmsToken(token);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                callback.onTokenReceived(token);
                            }
                        });
                    }
                } catch (ApiException e) {
                    Log.e("MainActivity", "getToken failed", e);
                }
            }
        }.start();
    }

    /**
     * Checks the four trimmed fields in order and stops at the first empty one, marking it with an
     * error and giving it focus.
     */
    private void register() {
        firstName = etFirstName.getText().toString().trim();
        lastName = etLastName.getText().toString().trim();
        mobileNo = etMobileNo.getText().toString().trim();
        channel = etChannel.getText().toString().trim();
        if (firstName.isEmpty()) {
            etFirstName.setError("First name is required");
            etFirstName.requestFocus();
            return;
        }
        if (lastName.isEmpty()) {
            etLastName.setError("Last name is required");
            etLastName.requestFocus();
            return;
        }
        if (mobileNo.isEmpty()) {
            etMobileNo.setError("Cell number is required");
            etMobileNo.requestFocus();
            return;
        }
        if (channel.isEmpty()) {
            etChannel.setError("Channel is required");
            etChannel.requestFocus();
            return;
        }
        dp.setFirstName(firstName);
        dp.setLastName(lastName);
        dp.setMobileNo(mobileNo);
        dp.setChannel(channel);
        dp.setContactToken(contactToken);
        // A first send goes out at once with the contactToken held now, before any HMS token
        // exists.
        VolleyPoint volleyPoint = new VolleyPoint(MainActivity.this);
        volleyPoint.delegate = this;
        volleyPoint.start(firstName, lastName, mobileNo, channel, contactToken);
        System.out.println("XXX Response: Got here");
        showHome();
        // When the token arrives, the profile is saved to the database and sent a second time with
        // that token. If no token comes, nothing is saved, so getProfile still finds no profile on
        // the next start.
        getHMSToken(new HMSTokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                System.out.println("XXX Token received");
                contactToken = token;
                dbManager.saveProfile(firstName, lastName, mobileNo, channel, contactToken);
                dp.setFirstName(firstName);
                dp.setLastName(lastName);
                dp.setMobileNo(mobileNo);
                dp.setChannel(channel);
                dp.setContactToken(contactToken);
                VolleyPoint volleyPoint = new VolleyPoint(MainActivity.this);
                volleyPoint.delegate = MainActivity.this;
                volleyPoint.start(firstName, lastName, mobileNo, channel, contactToken);
                System.out.println("XXX Response: Git here");
                showHome();
            }
        });
    }

    /**
     * Runs the same checks as register, but updates the row with id 1 and passes no token to the
     * database. The token sent is taken from Datapool, where getProfile put it.
     */
    private void updateProfile() {
        firstName = etFirstName.getText().toString().trim();
        lastName = etLastName.getText().toString().trim();
        mobileNo = etMobileNo.getText().toString().trim();
        channel = etChannel.getText().toString().trim();
        if (firstName.isEmpty()) {
            etFirstName.setError("First first name is required");
            etFirstName.requestFocus();
            return;
        }
        if (lastName.isEmpty()) {
            etLastName.setError("Last last name is required");
            etLastName.requestFocus();
            return;
        }
        if (mobileNo.isEmpty()) {
            etMobileNo.setError("Cell number is required");
            etMobileNo.requestFocus();
            return;
        }
        if (channel.isEmpty()) {
            etChannel.setError("Channel is required");
            etChannel.requestFocus();
            return;
        }
        dbManager.updateProfile("1", firstName, lastName, mobileNo, channel);
        dp.setFirstName(firstName);
        dp.setLastName(lastName);
        dp.setMobileNo(mobileNo);
        dp.setChannel(channel);
        contactToken = dp.getContactToken();
        VolleyPoint volleyPoint = new VolleyPoint(MainActivity.this);
        volleyPoint.delegate = MainActivity.this;
        volleyPoint.start(firstName, lastName, mobileNo, channel, contactToken);
        showHome();
    }

    /**
     * Works as a toggle: a call while playing stops and resets the player. Otherwise the raw
     * resource named fileName, looked up by name in this package's raw resources, is played, and
     * isPlaying is set before playback starts.
     */
    public void playRawSound(String fileName) {
        if (isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
        } else {
            Toast.makeText(ctx, "Playing media file...", Toast.LENGTH_SHORT).show();
            int resourceId = getResources().getIdentifier(fileName, "raw", getPackageName());
            isPlaying = true;
            // MediaPlayer.create returns a new, already prepared player, which replaces the released
            // one and gets the same completion listener.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, resourceId);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.start();
        }
    }

    /**
     * Streams from a URL using the same toggle. isPlaying turns true only in onPrepared, so a call
     * made while the stream is still preparing takes this branch again and restarts preparation.
     */
    public void playURLSound(String urlString) {
        if (isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
        } else {
            System.out.println("URL is: " + urlString);
            try {
                // reset returns the player to the idle state that setDataSource needs, and
                // prepareAsync prepares without blocking the main thread.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(urlString);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        isPlaying = true;
                        mediaPlayer.start();
                    }
                });
            } catch (IOException e) {
                // An IOException from setDataSource is rethrown unchecked to the caller.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        System.out.println("XXX Response: " + response);
    }

    @Override
    public void onError(String errorMessage) {
        System.out.println("XXX Error: " + errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is unregistered and the player released, since both
        // are held for the whole life of the activity.
        unregisterReceiver(updateReceiver);
        mediaPlayer.release();
    }
}
