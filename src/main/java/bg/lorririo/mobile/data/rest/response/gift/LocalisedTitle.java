/*
 * Wraps the single string from the JSON key "defaultLocale" so it can sit inside GiftDetails and
 * go through a Parcel with it.
 */
package bg.lorririo.mobile.data.rest.response.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalisedTitle implements Parcelable {

    public static final Creator<LocalisedTitle> CREATOR = new Creator<LocalisedTitle>() {
        @Override
        public LocalisedTitle createFromParcel(Parcel in) {
            return new LocalisedTitle(in);
        }

        @Override
        public LocalisedTitle[] newArray(int size) {
            return new LocalisedTitle[size];
        }
    };
    @SerializedName("defaultLocale")
    public String defaultLocale;

    /**
     * Reads the one string written by writeToParcel. Any added field must be written and read at
     * the same position.
     */
    public LocalisedTitle(Parcel in) {
        defaultLocale = in.readString();
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(defaultLocale);
    }
}
