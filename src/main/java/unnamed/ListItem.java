/*
 * Gson-mapped model of one mall dialog page; a status set on the item replaces the button text
 * once present.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the mall dialog: a picture and a button. Its type says what the button does (coupon:
 * receive the coupon named by the value; link: open the value as a web page; ecological: open the
 * product with that id; theme: open the theme with that id). The button shows the title until the
 * item gets a status, e.g. once a coupon is received.
 */
public class ListItem {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    /**
     * Read from the JSON key is_received.
     */
    @SerializedName("is_received")
    private boolean received;
    /**
     * Has no SerializedName, so Gson matches it by the field name status.
     */
    private String status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConfirmText() {
        // A null or empty status falls back to the title; a status of "Received" replaces a title
        // of "Get coupon".
        return TextUtils.isEmpty(status) ? title : status;
    }
}
