/*
 * Carries one ticket's details, including the scheduled visit date and slot and the preferred
 * ones, filled from JSON by Gson and moved between Android components as a Parcelable. The two
 * setters let the preferred visit values change after parsing, and writeToParcel then carries the
 * changed values.
 */
package bg.lorririo.mobile.data.rest.response.troubleticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TroubleTicketDetails implements Parcelable {

    @SerializedName("ticketId")
    public String mTicketId;
    @SerializedName("serviceLabel")
    public String mServiceLabel;
    @SerializedName("preferredVisitDate")
    public String mPreferredVisitDate;
    /**
     * Read from the "visitSlot" key, though getVisitTime exposes it as the visit time.
     */
    @SerializedName("visitSlot")
    public String mVisitTime;
    @SerializedName("ticketStatus")
    public String mTicketStatus;
    @SerializedName("visitDate")
    public String mVisitDate;
    @SerializedName("preferredVisitSlot")
    public String mPreferredVisitSlot;

    public static final Parcelable.Creator<TroubleTicketDetails> CREATOR = new Parcelable.Creator<TroubleTicketDetails>() {
        public TroubleTicketDetails createFromParcel(Parcel parcel) {
            return new TroubleTicketDetails(parcel);
        }

        public TroubleTicketDetails[] newArray(int size) {
            return new TroubleTicketDetails[size];
        }
    };

    public TroubleTicketDetails(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes: label, ID, status, visit date, visit
        // slot, preferred date, preferred slot; any mismatch shifts every later field.
        mServiceLabel = parcel.readString();
        mTicketId = parcel.readString();
        mTicketStatus = parcel.readString();
        mVisitDate = parcel.readString();
        mVisitTime = parcel.readString();
        mPreferredVisitDate = parcel.readString();
        mPreferredVisitSlot = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }


    public String getPreferredVisitDate() {
        return mPreferredVisitDate;
    }

    public String getPreferredVisitSlot() {
        return mPreferredVisitSlot;
    }

    public String getServiceLabel() {
        return mServiceLabel;
    }

    public String getTicketId() {
        return mTicketId;
    }

    public String getTicketStatus() {
        return mTicketStatus;
    }

    public String getVisitDate() {
        return mVisitDate;
    }

    public String getVisitTime() {
        return mVisitTime;
    }

    /**
     * Replaces the preferred visit date, and writeToParcel includes the new value.
     */
    public void setmPreferredVisitDate(String mPreferredVisitDate) {
        this.mPreferredVisitDate = mPreferredVisitDate;
    }

    public void setmPreferredVisitSlot(String mPreferredVisitSlot) {
        this.mPreferredVisitSlot = mPreferredVisitSlot;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mServiceLabel);
        parcel.writeString(mTicketId);
        parcel.writeString(mTicketStatus);
        parcel.writeString(mVisitDate);
        parcel.writeString(mVisitTime);
        parcel.writeString(mPreferredVisitDate);
        parcel.writeString(mPreferredVisitSlot);
    }
}
