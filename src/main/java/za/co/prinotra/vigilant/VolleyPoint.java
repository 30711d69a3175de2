/*
 * Posts a registration form (first and last name, mobile number, channel and contact token) to the
 * URL in the urlRegister string resource, and reports the outcome through a VolleyPointResponse
 * callback. The caller builds it with a Context, assigns delegate, then calls start, which passes
 * the fields to sendVolley. sendVolley builds a Volley StringRequest and hands it to the queue
 * from SyncData. The server's reply text goes to onResponse, and any failure goes to onError as
 * the error's toString text.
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

public class VolleyPoint {

    /**
     * Read once in the constructor, so picking up a different resource value needs a new instance.
     */
    private String url = "";
    private Context ctx;
    /**
     * Stays null until the caller sets it, and both listeners call it without a check, so it must
     * be set before start.
     */
    public VolleyPointResponse delegate = null;

    public VolleyPoint(Context ctx) {
        this.ctx = ctx;
        this.url = ctx.getString(R.string.urlRegister);
    }

    public void start(String firstName, String lastName, String mobileNo, String channel, String contactToken){

        System.out.println("XXX Response: Git here as well");
        sendVolley(firstName, lastName, mobileNo, channel, contactToken);
    }


    private void sendVolley(final String firstName, final String lastName, final String mobileNo, final String channel, final String contactToken ) {

        StringRequest request = new StringRequest(Request.Method.POST, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    delegate.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse( VolleyError error ) {
                    delegate.onError( error.toString() );
                }
            }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body and form-encodes these five
                // pairs; each key is the field name the server receives.
                Map<String, String> params = new HashMap<>();

                params.put("first_name", firstName);
                params.put("last_name", lastName);
                params.put("mobile_no", mobileNo);
                params.put("channel", channel);
                params.put("contact_token", contactToken);

                return params;
            }
        };
        // Each attempt may wait up to 100000 ms. Because retry rethrows every time, one failed
        // attempt is final, and the count of 150000 returned below is only reported.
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
