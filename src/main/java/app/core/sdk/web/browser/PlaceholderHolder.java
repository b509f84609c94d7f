/*
 * Carries web page settings between components as a Parcelable. The no-argument constructor fills
 * defaults, and the Parcel constructor rebuilds an instance from a parcel. The Parcel constructor
 * reads the fields in exactly the order and types that writeToParcel writes them. Android finds
 * CREATOR to turn a parcel back into an object, for example when an activity reads an intent
 * extra.
 */
package app.core.sdk.web.browser;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class PlaceholderHolder implements Parcelable {

    public String name;
    public String url;
    public int type;
    public int mode;
    public int flag;
    public int level;
    public int count;
    public String source;
    public String text;
    public String title;
    public String link;
    public String label;
    public Bitmap icon;
    public int order;

    /**
     * Parcelable requires this static field to be named CREATOR; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<PlaceholderHolder> CREATOR
            = new Parcelable.Creator<PlaceholderHolder>() {
        public PlaceholderHolder createFromParcel(Parcel in) {
            return new PlaceholderHolder(in);
        }

        public PlaceholderHolder[] newArray(int size) {
            return new PlaceholderHolder[size];
        }
    };

    /**
     * link is never assigned here, so it starts as null, while source and text start as empty
     * strings rather than null.
     */
    public PlaceholderHolder() {
        name = HexDecryptUtils.decrypt(new byte[]{94}, 110);
        type = 0;
        mode = 1;
        flag = 0;
        count = 1;
        level = 1;
        url = Base64DecryptUtils.decrypt(new byte[]{}, 109);
        source = "";
        text = "";
        title = null;
        icon = null;
        label = null;
        order = 1;
    }

    /**
     * Each read must match writeToParcel in position and type; a field added in only one of them
     * shifts every later value.
     */
    public PlaceholderHolder(Parcel in) {
        name = in.readString();
        url = in.readString();
        type = in.readInt();
        mode = in.readInt();
        flag = in.readInt();
        level = in.readInt();
        count = in.readInt();
        source = in.readString();
        text = in.readString();
        title = in.readString();
        link = in.readString();
        label = in.readString();
        // The Bitmap class loader lets readParcelable build the icon, and a null icon written by
        // writeToParcel reads back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        order = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(mode);
        dest.writeInt(flag);
        dest.writeInt(level);
        dest.writeInt(count);
        dest.writeString(source);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(label);
        // Passing 0 as the flags writes the bitmap with no special parcel flags.
        dest.writeParcelable(icon, 0);
        dest.writeInt(order);
    }
}
