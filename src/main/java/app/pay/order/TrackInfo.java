/*
 * Carries one payment order from the game to the channel plug-in and back. The order id, title and
 * label are fixed at construction. The status code and message are filled in once the plug-in
 * answers, and are then read for the game's result.
 */
package app.pay.order;

/**
 * An order the game asks to pay (order id, product, the game's label) and, once answered, its result.
 */
public class TrackInfo {
    private final String cpOrderId;
    private final String title;
    private final String label;
    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode;
    private String statusMessage;

    public TrackInfo(String cpOrderId, String title, String label) {
        this.cpOrderId = cpOrderId;
        this.title = title;
        this.label = label;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // The label is left out of this text form.
        return cpOrderId + " " + title + " " + statusCode + " " + statusMessage;
    }
}
