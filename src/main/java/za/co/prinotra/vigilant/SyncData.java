package za.co.prinotra.vigilant;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue that every backend call goes through.
 */
public class SyncData {

    private static SyncData instance;
    private final RequestQueue requestQueue;

    private SyncData(Context ctx) {
        // The application context outlives the activity or service that asked first.
        requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
    }

    public static synchronized SyncData getInstance(Context ctx) {
        if (instance == null) {
            instance = new SyncData(ctx);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
