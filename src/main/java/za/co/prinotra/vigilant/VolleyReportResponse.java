/*
 * Callback for VolleyReport, receiving the reply text on success or the error text on failure.
 */
package za.co.prinotra.vigilant;

public interface VolleyReportResponse {
    void onReportResponse(String response);
    void onReportError(String errorMessage);
}
