/*
 * MediaItem holds one media entry both as typed public fields and as a key-value map that toString
 * turns into JSON text. One constructor reads every field out of a given map; the other takes the
 * values as arguments and writes them into a fresh map. Both constructors end with buildLabel,
 * which derives the label from priority, type and source and stores it in the map under its own
 * key. Because the fields and the map are filled separately, a later change to a field shows up in
 * the JSON only if it is written into the map as well.
 */
package app.deeplink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.deeplink.shared.constants.ItemTypes;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class MediaItem {
    public String name;
    public int index;
    public String label;
    public String author;
    public String category;
    public String source;
    public String description;
    public int priority;
    public int size;
    public int type;
    public String imageUrl;
    /**
     * Defaults to 1, the same value the argument constructor gives when show is false; the map
     * constructor overwrites it with whatever the map holds.
     */
    public int hidden = 1;
    /**
     * Source for toString; starts empty and is replaced outright by the map constructor, so fields
     * and map can drift apart after construction.
     */
    public Map<String, Object> jsonFields = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Changes only the field, not jsonFields, so toString keeps the old label until buildLabel
     * runs again, and buildLabel overwrites this value whenever priority is 0.
     */
    public void setLabel(String str) {
        this.label = str;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public int getIndex() {
        return index;
    }

    // With priority 0 the label is chosen by type and wrapped in a source-specific prefix and suffix.
    public void buildLabel() {

        // For any nonzero priority the label is left as it is, which after either constructor is
        // null, and that null is still stored in the map below.
        if (this.priority == 0) {
            if (this.type == ItemTypes.TYPE_SPECIAL) {
                this.label = StringDecoder2.decode(new byte[]{}, 73);
            } else {
                this.label = StringDecoder.decode(new byte[]{}, 82);
            }
            // Needs a non-null source, since equals is called on it; a source matching none of the
            // branches keeps the bare type-based label without a prefix or suffix.
            if (this.source.equals(StringDecoder.decode(new byte[]{}, 211))) {
                this.label = StringDecoder2.decode(new byte[]{}, 105) + this.label + StringDecoder2.decode(new byte[]{}, 107);
            } else if (this.source.equals(StringDecoder2.decode(new byte[]{}, 152))) {
                this.label = StringDecoder.decode(new byte[]{}, 142) + this.label + StringDecoder.decode(new byte[]{}, 178);
            } else if (this.source.equals(StringDecoder2.decode(new byte[]{}, 57))) {
                this.label = StringDecoder2.decode(new byte[]{}, 110) + this.label + StringDecoder2.decode(new byte[]{}, 165);
            } else if (this.source.equals(StringDecoder.decode(new byte[]{}, 175))) {
                this.label = StringDecoder.decode(new byte[]{}, 201) + this.label + StringDecoder.decode(new byte[]{}, 105);
            } else if (this.source.equals(StringDecoder.decode(new byte[]{}, 2))) {
                this.label = StringDecoder2.decode(new byte[]{}, 212) + this.label + StringDecoder2.decode(new byte[]{}, 233);
            } else if (this.source.equals(StringDecoder.decode(new byte[]{}, 192))) {
                this.label = StringDecoder.decode(new byte[]{}, 243) + this.label + StringDecoder.decode(new byte[]{}, 179);
            } else if (this.source.equals(StringDecoder.decode(new byte[]{}, 181))) {
                this.label = StringDecoder.decode(new byte[]{}, 176) + this.label + StringDecoder2.decode(new byte[]{}, 203);
            } else if (this.source.equals(StringDecoder2.decode(new byte[]{}, 49))) {
                this.label = StringDecoder2.decode(new byte[]{}, 36) + this.label + StringDecoder2.decode(new byte[]{}, 45);
            } else if (this.source.equals(StringDecoder.decode(new byte[]{}, 160))) {
                this.label = StringDecoder2.decode(new byte[]{}, 169) + this.label + StringDecoder2.decode(new byte[]{}, 183);
            } else if (this.source.equals(StringDecoder2.decode(new byte[]{}, 34))) {
                this.label = StringDecoder2.decode(new byte[]{}, 178) + this.label + StringDecoder.decode(new byte[]{}, 227);
            } else if (this.source.equals(StringDecoder.decode(new byte[]{}, 118))) {
                this.label = StringDecoder.decode(new byte[]{}, 209) + this.label + StringDecoder2.decode(new byte[]{}, 207);
            }
        }
        // Runs for every priority, so the map always receives the current label value, replacing
        // any label the map held before.
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 47), this.label);
    }

    public int getPriority() {
        return this.priority;
    }

    public int getSize() {
        return this.size;
    }

    public int getHidden() {
        return this.hidden;
    }

    public String getDescription() {
        return this.description;
    }

    public MediaItem(Map<String, Object> json) {
        // The given map is kept, not copied, so buildLabel's write at the end also adds the label
        // entry to the caller's map.
        this.jsonFields = json;
        this.name = (String) json.get(StringDecoder2.decode(new byte[]{}, 71));
        // Each Integer cast unboxes into an int field, so a missing key or a non-Integer value
        // such as a Long makes this constructor throw.
        this.index = (Integer) this.jsonFields.get(StringDecoder.decode(new byte[]{}, 240));
        this.author = (String) this.jsonFields.get(StringDecoder2.decode(new byte[]{}, 115));
        this.description = (String) this.jsonFields.get(StringDecoder2.decode(new byte[]{}, 55));
        this.category = (String) this.jsonFields.get(StringDecoder2.decode(new byte[]{}, 171));
        this.source = (String) this.jsonFields.get(StringDecoder.decode(new byte[]{}, 126));
        this.priority = (Integer) this.jsonFields.get(StringDecoder.decode(new byte[]{}, 172));
        this.size = (Integer) this.jsonFields.get(StringDecoder.decode(new byte[]{}, 6));
        this.type = (Integer) this.jsonFields.get(StringDecoder.decode(new byte[]{}, 154));
        this.imageUrl = (String) this.jsonFields.get(StringDecoder.decode(new byte[]{}, 226));
        this.hidden = (Integer) this.jsonFields.get(StringDecoder2.decode(new byte[]{}, 243));
        // Must come after source, type and priority are read, because buildLabel branches on all
        // three.
        buildLabel();
    }

    public MediaItem(String name, int index, String author, String description, String category, String source, int priority, int size, int type, String imageUrl, boolean show) {
        this.name = name;
        this.index = index;
        this.author = author;
        this.description = description;
        this.category = category;
        this.source = source;
        this.priority = priority;
        this.size = size;
        this.type = type;
        this.imageUrl = imageUrl;
        // Maps show to hidden as true to 0 and false to 1, the inverse of the flag's sense.
        int i = 1;
        if (show) {
            i = 0;
        }
        this.hidden = i;
        // Each argument is mirrored into jsonFields so that toString carries the same values as
        // the fields.
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 107), name);
        this.jsonFields.put(StringDecoder2.decode(new byte[]{}, 19), index);
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 30), author);
        this.jsonFields.put(StringDecoder2.decode(new byte[]{}, 239), description);
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 103), category);
        this.jsonFields.put(StringDecoder2.decode(new byte[]{}, 224), source);
        this.jsonFields.put(StringDecoder2.decode(new byte[]{}, 68), priority);
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 96), size);
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 55), type);
        this.jsonFields.put(StringDecoder2.decode(new byte[]{}, 24), imageUrl);
        this.jsonFields.put(StringDecoder.decode(new byte[]{}, 92), this.hidden);
        // Runs last, once source, type and priority are set, and adds the label entry to the map
        // filled above.
        buildLabel();
    }

    @Override
    public String toString() {
        // Builds a new JSONObject from jsonFields on each call, so field changes that never
        // reached the map do not appear in the output.
        return new JSONObject(this.jsonFields).toString();
    }
}
