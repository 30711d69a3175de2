/*
 * Callback for VolleyPoint: the server reply text on success, or the error's text.
 */
package za.co.prinotra.vigilant;

public interface VolleyPointResponse {
    void onResponse( String response );
    void onError( String errorMessage );
}
