package bg.lorririo.mobile.data.firebase.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * Push payload kept as plain strings plus an optional BoltOn. It is built either from a key/value
 * data map or read back from a Parcel.
 */
public class PushNotification implements Parcelable {
    public final static String BUNDLE_KEY_TAG = "notificationTitle";
    public final static String BOLTON_TAG = "bolton_notification";
    public final static String PARAM_TAG = "notification_object";
    public static final String SETTINGS_MENU_LINK = "https://operator.example/online/mobile-settings";

    public String mTitle;
    public String mBody;
    public String mWebviewLink;
    public String mRedirectUrl;
    public String mOfferId;
    public BoltOn mBoltOn;

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Changing one side
     * alone shifts every later field. mBoltOn is not read here, so it stays null.
     */
    public PushNotification(Parcel in) {
        mTitle = in.readString();
        mBody = in.readString();
        mWebviewLink = in.readString();
        mRedirectUrl = in.readString();
        mOfferId = in.readString();
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    /**
     * Keys absent from the map leave the matching field null. The title key has the same text as
     * BUNDLE_KEY_TAG. The values are the message's strings, or intent extras and Gson-parsed JSON
     * of any type, which are read as text (see asString).
     */
    public PushNotification(Map<String, ?> dataMap) {
        mTitle = asString(dataMap.get("notificationTitle"));
        mBody = asString(dataMap.get("notificationBody"));
        mWebviewLink = asString(dataMap.get("webViewLink"));
        mRedirectUrl = asString(dataMap.get("redirectUrl"));
        mOfferId = asString(dataMap.get("offerId"));
        // A missing or empty "bolton" entry, or malformed JSON, leaves mBoltOn null rather than
        // failing construction. Parsed JSON already holds the bolt-on as an object, which is
        // written back to JSON first.
        Object boltOnValue = dataMap.get("bolton");
        String boltOnJson = boltOnValue == null || boltOnValue instanceof String
                ? (String) boltOnValue : new Gson().toJson(boltOnValue);
        if (!TextUtils.isEmpty(boltOnJson)) {
            try {
                mBoltOn = new Gson().fromJson(boltOnJson, BoltOn.class);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null stays null. Whole numbers lose the ".0" Gson gives every JSON number, so an offerId of
     * 42 reads "42".
     */
    private static String asString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number) && Math.abs(number) < 1e15) {
                return String.valueOf((long) number);
            }
        }
        return value.toString();
    }

    public String getBody() {
        return mBody;
    }

    public BoltOn getBoltOn() {
        return mBoltOn;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getWebviewLink() {
        return mWebviewLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mBody);
        dest.writeString(mWebviewLink);
        dest.writeString(mRedirectUrl);
        dest.writeString(mOfferId);
    }
}
