/*
 * Receives push messages, turns each data message into a stored notification and a queued sound,
 * and reports how each sound played. onMessageReceived reads the data map, fills missing keys with
 * defaults and writes the report and message fields into the shared Datapool singleton;
 * handleNotification then stores the row, broadcasts a refresh, raises the music volume and queues
 * an entry. playNextSound plays entries one at a time, either a raw resource or a stream from a
 * URL, and each completion or error sends a VolleyReport and starts the next entry. A new push
 * token is saved with the stored profile and posted through VolleyPoint. onCreate must run before
 * any message, since it builds dbManager, dp and the first player.
 */
package za.co.prinotra.vigilant;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class MyHmsMessageService extends HmsMessageService implements VolleyReportResponse, VolleyPointResponse {

    /**
     * Replaced for every internal sound and after every external completion, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private DatabaseManager dbManager;
    /**
     * Shared singleton that onMessageReceived writes and handleNotification copies into the queue
     * entry, so the order of those writes matters.
     */
    public Datapool dp;
    /**
     * Entries are {src, url, soundFile, logId, msgType, received} arrays.
     */
    private Queue<String[]> soundQueue = new LinkedList<>();
    /**
     * True while a sound prepares or plays; it decides whether a new entry starts at once or waits
     * for a completion or error callback.
     */
    private boolean isPlaying = false;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendTokenToServer(token);
        System.out.println("Fart token: [redacted]");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbManager = new DatabaseManager(this);
        dp = Datapool.getInstance();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String title;
        String message;
        String soundFile;
        String type;
        long received;
        String created;
        String expires;
        String msgSrc;
        String msgUrl;

        handleMessage(remoteMessage);

        System.out.println("xxx remote message: "+remoteMessage.getData());
        String logId = remoteMessage.getDataOfMap().get("log_id");
        System.out.println("xxx and.... "+logId );
        // Only a message with data is stored and played; a notification-only message reaches the
        // check below with the title and body that Datapool still holds from an earlier message.
        if (!remoteMessage.getData().isEmpty()){
            String rptLogId = remoteMessage.getDataOfMap().get("log_id");
            // A missing log_id is reported as "0", so the report always carries a value.
            if (rptLogId != null) {
                dp.setRptLogId(rptLogId);
            } else {
                dp.setRptLogId("0");
            }

            title = remoteMessage.getDataOfMap().get("title") != null ?
                    remoteMessage.getDataOfMap().get("title") : "Title";

            message = remoteMessage.getDataOfMap().get("message") != null ?
                    remoteMessage.getDataOfMap().get("message") : "Message";

            // Example: type "2" plays sf2, type "7" falls to noti_tone.
            if (remoteMessage.getDataOfMap().get("type") != null) {
                type = remoteMessage.getDataOfMap().get("type");
                switch (type) {
                    case "1":
                        soundFile = "sf1";
                        break;
                    case "2":
                        soundFile = "sf2";
                        break;
                    case "3":
                        soundFile = "sf3";
                        break;
                    default:
                        soundFile = "noti_tone";
                }
            } else {
                // A message without a type is stored as type "1" but plays noti_tone, whereas an
                // explicit "1" plays sf1.
                type = "1";
                soundFile = "noti_tone";
            }

            // A source of "0", also the default, means a raw resource named by soundFile; any
            // other value streams msg_url.
            msgSrc = remoteMessage.getDataOfMap().get("msg_src") != null ?
                    remoteMessage.getDataOfMap().get("msg_src") : "0";

            msgUrl = remoteMessage.getDataOfMap().get("msg_url") != null ?
                    remoteMessage.getDataOfMap().get("msg_url") : "0";

           // Defaults of "0" give Integer.parseInt in handleNotification a number when the key is
           // absent.
           created = remoteMessage.getDataOfMap().get("created") != null ?
                    remoteMessage.getDataOfMap().get("created") : "0";

           expires = remoteMessage.getDataOfMap().get("expires") != null ?
                    remoteMessage.getDataOfMap().get("expires") : "0";

            if (msgSrc.equals("0")) {
                dp.setRptMsgType("int");
            } else {
                dp.setRptMsgType("ext");
            }

            // Unix seconds, for example 1700000000123 ms becomes 1700000000.
            received = System.currentTimeMillis() / 1000;
            dp.setRptReceived(received);

            dp.setRptMsgUrl(msgUrl);
            dp.setMsgTitle(title);
            dp.setMsgBody(message);

            handleNotification(soundFile, type, title, message, msgSrc,msgUrl,created,expires);
        }

        if (remoteMessage.getNotification() != null) {
            sendNotification(dp.getMsgTitle(), dp.getMsgBody() );
        }
    }

    /**
     * Only logs; nothing is posted to the status bar here.
     */
    private void sendNotification(String title, String messageBody) {
        System.out.println("Title: "+title+" Message: "+messageBody);
    }

    private void handleMessage(RemoteMessage remoteMessage) {

    }

    private void handleNotification(String soundFile, String type, String title, String message, String src, String url,
                                    String created, String expires) {

        dp.setMsgTitle(title);
        dp.setMsgBody(message);
        // A non-numeric value, or one beyond the int range, throws NumberFormatException before
        // the row is stored or any sound is queued.
        int created_int = Integer.parseInt(created);
        int expires_int = Integer.parseInt(expires);

        dbManager.open();
        dbManager.insert(title, message, type, src, url, soundFile, created_int, expires_int);

        // Sets the flag and broadcasts so that a registered receiver can reload the list from the
        // database.
        dp.setGotMail(1);
        Intent refreshIntent = new Intent("za.co.prinotra.vigilant.UPDATE_NOTIFICATIONS");
        sendBroadcast(refreshIntent);

        // Every message sets the music stream to its maximum, and FLAG_SHOW_UI shows the volume
        // slider.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);

        // The report fields travel with the sound, so its report names this message even when
        // another one arrives while it waits or plays.
        String[] breakoutQueue = {src, url, soundFile, dp.getRptLogId(), dp.getRptMsgType(), String.valueOf(dp.getRptReceived())};
        soundQueue.add(breakoutQueue);
        // While a sound prepares or plays, the entry waits and a completion or error listener
        // starts it later.
        if (!isPlaying){
        playNextSound();
        }
    }

    /**
     * Polls at most one entry; with an empty queue it does nothing and isPlaying stays false, so
     * the next handleNotification starts playback again.
     */
    private void playNextSound() {
        System.out.println("Queue: "+soundQueue.size());
        if (!soundQueue.isEmpty()) {
            String[] breakoutQueue = soundQueue.poll();
            String localMsgSrc = breakoutQueue[0];
            String localMsgUrl = breakoutQueue[1];
            String localSoundFile = breakoutQueue[2];

            if (localMsgSrc.equals("0")) {
                System.out.println("Queue: Play internal sound: " + localSoundFile);

                // Looks the sound up by name among the package's raw resources.
                int sound = this.getResources().getIdentifier(localSoundFile, "raw", this.getPackageName());

                // Frees the old player before the field is replaced, whatever state it was in.
                mediaPlayer.release();
                // MediaPlayer.create returns an already prepared player with these attributes and
                // replaces the released one, so start can follow without prepare.
                mediaPlayer = MediaPlayer.create(this, sound, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build(), ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId());

                // The listener keeps its own breakoutQueue, so the report names the entry that
                // just played.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isPlaying = false;
                        dp.setRptCompleteResult("success[i]");
                        sendReport(breakoutQueue);
                        playNextSound();
                    }
                });
                isPlaying = true;
                mediaPlayer.start();
            } else {
                try {
                    // Returns the player to the idle state, which setDataSource requires, whether
                    // it last held a raw sound or was freshly built.
                    mediaPlayer.reset();
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build());
                    mediaPlayer.setDataSource(localMsgUrl);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once. Playback begins in onPrepared, and entries that
                    // arrive meanwhile wait in the queue.
                    isPlaying = true;
                    mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            isPlaying = true;
                            mediaPlayer.start();
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlaying = false;
                            dp.setRptCompleteResult("success[e]");
                            sendReport(breakoutQueue);
                            // A fresh idle player replaces the finished one, so the next external
                            // entry can reset it and the next internal one can release it.
                            mediaPlayer.release();
                            MyHmsMessageService.this.mediaPlayer = new MediaPlayer();
                            playNextSound();
                        }
                    });

                    // Returning true marks the error as handled, so onCompletion does not fire and
                    // this callback advances the queue itself.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            isPlaying = false;
                            // The result carries MediaPlayer's what and extra codes, as "fail:
                            // what, extra".
                            dp.setRptCompleteResult("fail: "+what+", "+extra);
                            sendReport(breakoutQueue);
                            System.out.println("MediaPlayer Error: " + what + ", " + extra);
                            playNextSound();
                            return true;
                        }
                    });

                } catch (IOException e) {
                    // An IOException from setDataSource leaves isPlaying false and drops the
                    // polled entry without a report.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * A stored profile is saved and posted again with the new token; without one nothing is sent,
     * since registration sends the token itself.
     */
    private void sendTokenToServer(String token) {
        dbManager.open();
        // Fields 1 to 4 of the stored profile are saved and sent again with the token.
        String[] profile = dbManager.getProfile();
        if (profile != null) {
            dbManager.saveProfile(profile[1], profile[2], profile[3], profile[4], token);
            dp.setContactToken(token);
            VolleyPoint volleyPoint = new VolleyPoint(this);
            volleyPoint.delegate = this;
            volleyPoint.start(profile[1], profile[2], profile[3], profile[4], token);
        }
    }

    /**
     * Takes the message's fields from the played queue entry and the playback result from
     * Datapool.
     */
    private void sendReport(String[] sound) {
        String rptReceived = sound[5];
        // Priority comes from Datapool at report time, not from the queue entry.
        String rptPriority = String.valueOf(dp.getRptPriority());
        String rptMsgType = sound[4];
        String rptCompleteResult = dp.getRptCompleteResult();
        String rptLogId = sound[3];
        String rptMsgUrl = sound[1];

        VolleyReport volleyReport = new VolleyReport(this);
        volleyReport.delegate = this;
        volleyReport.start(rptReceived, rptPriority, rptMsgType, rptCompleteResult, rptLogId, rptMsgUrl);
    }

    /**
     * Report results are only logged.
     */
    public void onReportResponse(String response) {
        System.out.println("XXX Report Response: "+response);
    }

    public void onReportError(String stringError) {
        System.out.println("XXX Report Error: "+stringError);
    }

    /**
     * Token post results are only logged.
     */
    @Override
    public void onResponse(String response) {
        System.out.println("XXX Response: " + response);
    }

    @Override
    public void onError(String errorMessage) {
        System.out.println("XXX Error: " + errorMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second onDestroy from releasing twice.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
