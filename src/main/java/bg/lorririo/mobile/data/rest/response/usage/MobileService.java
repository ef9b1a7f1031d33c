/*
 * Holds one subscribed service's raw type name and active flag, as parsed by Gson, and turns the
 * name into a MobileServiceType on demand. getServiceType computes and caches the enum on first
 * use. Only the name and the flag cross a Parcel, so an unparceled copy recomputes the type.
 * MobileServiceType ties each kind to a string resource, which getValue resolves through a
 * Context.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.R;

import com.google.gson.annotations.SerializedName;

public class MobileService implements Parcelable {
    @SerializedName("mobileServiceType")
    public String mServiceTypeName;
    @SerializedName("active")
    public boolean mIsActive;

    /**
     * Has no SerializedName key of its own; getServiceType fills it lazily from the name.
     */
    public MobileServiceType mServiceType;

    /**
     * These are the names determineServiceType accepts, compared without regard to case.
     */
    public static final String MOBILE_PLAN = "Mobile Plan";
    public static final String TELEVISION = "Television";
    public static final String HOME_INTERNET = "Home Internet";
    public static final String HOME_PHONE = "Home Phone";
    public static final String PACKAGE_SERVICES = "Package Services";

    public static final Parcelable.Creator<MobileService> CREATOR = new Parcelable.Creator<MobileService>() {
        public MobileService createFromParcel(Parcel parcel) {
            return new MobileService(parcel);
        }

        public MobileService[] newArray(int size) {
            return new MobileService[size];
        }
    };

    public enum MobileServiceType {
        MOBILE_PLAN(R.string.service_mobile_plan),
        TELEVISION(R.string.service_television),
        HOME_INTERNET(R.string.service_home_internet),
        HOME_PHONE(R.string.service_home_phone),
        PACKAGE_SERVICES(R.string.service_package);

        public int serviceTypeId;

        MobileServiceType(final int serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
        }

        /**
         * Resolves the resource on each call, so the text follows the Context's current resources.
         */
        public String getValue(final Context context) {
            return context.getString(serviceTypeId);
        }
    }

    private MobileService(Parcel parcel) {
        mServiceTypeName = parcel.readString();
        // Reads the name, then the flag, which writeToParcel stores as 1 or 0.
        mIsActive = parcel.readInt() == 1;
    }

    private MobileServiceType determineServiceType() {
        // Example: "home internet" matches HOME_INTERNET; a name outside the five gives null, and
        // a null name throws.
        if (mServiceTypeName.equalsIgnoreCase(MOBILE_PLAN)) {
            return MobileServiceType.MOBILE_PLAN;
        } else if (mServiceTypeName.equalsIgnoreCase(TELEVISION)) {
            return MobileServiceType.TELEVISION;
        } else if (mServiceTypeName.equalsIgnoreCase(HOME_INTERNET)) {
            return MobileServiceType.HOME_INTERNET;
        } else if (mServiceTypeName.equalsIgnoreCase(HOME_PHONE)) {
            return MobileServiceType.HOME_PHONE;
        } else if (mServiceTypeName.equalsIgnoreCase(PACKAGE_SERVICES)) {
            return MobileServiceType.PACKAGE_SERVICES;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MobileServiceType getServiceType() {
        // A null result is never cached, so an unknown name is matched again on every call.
        if (null == mServiceType) {
            mServiceType = determineServiceType();
        }
        return mServiceType;
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public String toString() {
        // An unrecognized service type name shows as null here.
        return mServiceTypeName + " type:" + getServiceType() + " " + mIsActive;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mServiceTypeName);
        parcel.writeInt(mIsActive ? 1 : 0);
    }
}
