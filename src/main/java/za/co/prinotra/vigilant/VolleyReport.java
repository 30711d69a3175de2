/*
 * Sends one report of six string fields as a form POST to the URL in the urlReport string
 * resource, and hands the result to a VolleyReportResponse. Callers construct it with a Context,
 * set delegate, then call start. start forwards the fields unchanged to sendVolley, which builds
 * the request and queues it through SyncData. On success the raw reply text goes to
 * onReportResponse. On failure the error's toString text goes to onReportError.
 */
package za.co.prinotra.vigilant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class VolleyReport {
    /**
     * Fixed at construction from the urlReport resource and used for every request this instance
     * sends.
     */
    private String url = "";
    private Context ctx;
    /**
     * Must be assigned before start, because both listeners dereference it unchecked when the
     * request completes.
     */
    public VolleyReportResponse delegate = null;

    public VolleyReport(Context ctx) {
        this.ctx = ctx;
        this.url = ctx.getString(R.string.urlReport);
    }

    /**
     * Utilise this method to send the compiled data to the backend
     */
    public void start(String received, String priority, String msg_type, String player_result, String log_id, String msg_url ){
        // Nothing is checked or trimmed here, so the values reach the form body exactly as given.
        sendVolley(received, priority, msg_type, player_result, log_id, msg_url);
    }


    /**
     * Volley is used as the HTTP client to send the compiled data to the backend using HTTP POST
     */
    private void sendVolley(final String received, final String priority, final String msg_type,final String player_result,final String log_id,final String msg_url  ) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        delegate.onReportResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                delegate.onReportError( error.toString() );
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the body, using the values captured when sendVolley
                // was called; each key becomes a form field name.
                Map<String, String> params = new HashMap<>();

                params.put("received", received);
                params.put("priority", priority);
                params.put("msg_type", msg_type);
                params.put("player_result", player_result);
                params.put("log_id", log_id);
                params.put("msg_url", msg_url);

                return params;
            }
        };
        // Each attempt may wait up to 100000 ms. Since retry rethrows every time, one failed
        // attempt is final, and the count of 150000 is only reported.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 100000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 150000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Volley calls this on its network thread, so the toast is shown from the main
                // thread. Rethrowing ends the request, and the error listener gets the error.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(ctx, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
                throw error;
            }
        });
        SyncData.getInstance(ctx).addToRequestQueue(request);
    }

}
