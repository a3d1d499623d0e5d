/*
 * Holds one native ad's data and turns it into a JSON string. The constructor sets the unit id,
 * image URL, click URL and tag. setDetails adds title, description, icon URL and position later.
 * Until it is called, toJson leaves out the three string keys (a null put removes the key) and
 * writes position as 0.
 */
package ads.mediation.base;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdInfo {
    public String adTag;
    public String adUnitId;
    public String clickUrl;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public int position;
    public String title;

    public NativeAdInfo(String adUnitId, String imageUrl, String clickUrl, String adTag) {
        this.adUnitId = adUnitId;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.adTag = adTag;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * May be called again; each call overwrites all four fields.
     */
    public void setDetails(String title, String description, String iconUrl, int position) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.position = position;
    }

    /**
     * Writes each field under its own key. On JSONException it prints the stack trace and returns
     * an empty string rather than throwing, so callers must treat "" as failure.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{},98), this.position);
            json.put(StringDecoder2.decode(new byte[]{},142), this.title);
            json.put(StringDecoder2.decode(new byte[]{},206), this.description);
            json.put(StringDecoder.decode(new byte[]{},176), this.iconUrl);
            json.put(StringDecoder2.decode(new byte[]{},130), this.adUnitId);
            json.put(StringDecoder2.decode(new byte[]{},243), this.imageUrl);
            json.put(StringDecoder2.decode(new byte[]{},141), this.clickUrl);
            json.put(StringDecoder2.decode(new byte[]{},185), this.adTag);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
