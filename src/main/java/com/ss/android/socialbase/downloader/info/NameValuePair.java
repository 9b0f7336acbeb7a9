/*
 * Immutable name/value pair that can be sent through a Parcel and sorted. compareTo orders by name
 * alone, while equals and hashCode use both fields, so pairs sharing a name but differing in value
 * compare as 0 yet are not equal.
 */
package com.ss.android.socialbase.downloader.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NameValuePair implements Parcelable, Comparable {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public int compareTo(Object another) {
        // The result is normalised to -1, 0 or 1. Equal names, including two nulls, give 0; a null
        // name on this side only gives -1; a non-pair argument gives 1.
        if (another instanceof NameValuePair) {
            if (TextUtils.equals(name, ((NameValuePair) another).getName())) {
                return 0;
            } else if (name == null) {
                return -1;
            } else {
                int compare = name.compareTo(((NameValuePair) another).getName());
                if (compare > 0) {
                    return 1;
                } else if (compare < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a plain
        // NameValuePair.
        if (object != null && NameValuePair.class == object.getClass()) {
            NameValuePair that = (NameValuePair) object;
            return TextUtils.equals(this.name, that.name) && TextUtils.equals(this.value, that.value);
        } else {
            return false;
        }


    }

    @Override
    public int hashCode() {

        // Null fields hash as 0, in step with equals, which treats two nulls as equal.
        return ((this.name == null) ? 0 : this.name.hashCode()) * 31 + ((this.value == null) ? 0 : this.value.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name then value; the Parcel constructor reads them back in this order.
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public NameValuePair(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<NameValuePair> CREATOR = new Parcelable.Creator<NameValuePair>() {
        @Override
        public NameValuePair createFromParcel(Parcel source) {
            return new NameValuePair(source);
        }

        @Override
        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };
}
