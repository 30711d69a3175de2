/*
 * Stand-in for the Huawei Push Kit SDK's HmsMessageService (the SDK is not served here): a plain
 * service whose callbacks do nothing until overridden. The push service's part is played by
 * creating the app's subclass and calling onMessageReceived or onNewToken on it.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) { }

    public void onMessageReceived(RemoteMessage message) { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
