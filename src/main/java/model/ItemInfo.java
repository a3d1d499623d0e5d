/*
 * Carries one entry's text, numeric state, icon and link so it can travel inside an Intent or
 * Bundle as a Parcelable. writeToParcel and the Parcel constructor form a pair that writes and
 * reads the same fields in the same order, and CREATOR lets Android rebuild instances from that
 * stream.
 */
package model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder;

public class ItemInfo implements Parcelable {

    public String             name;
    public String             subtitle;
    public int                flags;
    public int                id;
    public int                position;
    public int                visible;
    public int                count;
    public String             subname;
    public String             summary;
    public String    title;
    public Bitmap    icon;
    public String    link;
    public int                type;
    public String             extra;

    /**
     * Defaults: id, visible, count and type start at 1, and flags and position at 0. Title, icon
     * and link are null, and extra is left null as well.
     */
    public ItemInfo() {
        name = StringDecoder.decode(new byte[]{},113);
        subtitle = StringDecoder.decode(new byte[]{},16);
        flags = 0;
        id = 1;
        position =0;
        visible = 1;
        count = 1;
        subname = "";
        summary = "";
        title = null;
        icon = null;
        link = null;
        type = 1;
    }

    /**
     * Reads must match writeToParcel step for step, with count before visible and extra before
     * link. Reordering either side shifts every later value into the wrong field.
     */
    public ItemInfo(Parcel in) {
        name = in.readString();
        subtitle = in.readString();
        flags = in.readInt();
        id = in.readInt();
        position = in.readInt();
        count = in.readInt();
        visible = in.readInt();
        subname = in.readString();
        summary = in.readString();
        title = in.readString();
        extra = in.readString();
        link = in.readString();
        // A null icon survives the round trip, because writeParcelable marks a null and
        // readParcelable returns null for it.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeInt(this.flags);
        dest.writeInt(id);
        dest.writeInt(position);
        dest.writeInt(count);
        dest.writeInt(visible);
        dest.writeString(subname);
        dest.writeString(summary);
        dest.writeString(title);
        dest.writeString(extra);
        dest.writeString(link);
        dest.writeParcelable(icon ,0);
        dest.writeInt(type);
    }

    /**
     * Android uses this creator to rebuild an ItemInfo from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };
}
