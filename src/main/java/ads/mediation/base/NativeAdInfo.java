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

    public NativeAdInfo(String adUnitId, String str, String str2, String str3) {
        this.adUnitId = adUnitId;
        this.imageUrl = str;
        this.clickUrl = str2;
        this.adTag = str3;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setDetails(String str, String str2, String str3, int i) {
        this.title = str;
        this.description = str2;
        this.iconUrl = str3;
        this.position = i;
    }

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
