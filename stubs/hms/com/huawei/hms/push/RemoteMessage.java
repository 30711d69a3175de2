/*
 * Stand-in for the Huawei Push Kit SDK's RemoteMessage (the SDK is not served here): a push
 * message made of a data map and, optionally, a notification with a title and a body.
 */
package com.huawei.hms.push;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = new HashMap<>(data);
        this.notification = notification;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    /** The data as JSON text, or "" when the message carries none. */
    public String getData() {
        return data.isEmpty() ? "" : new JSONObject(data).toString();
    }

    /** Null when the message carries no notification. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
