/*
 * Carries a ticket's ID, service type, creation time and status, filled by Gson from the
 * "ticketId", "serviceType", "createdOn" and "ticketStatus" keys, and passes them between Android
 * components as a Parcelable.
 */
package bg.lorririo.mobile.data.rest.response.troubleticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TroubleTicket implements Parcelable {

    @SerializedName("ticketId")
    public String mTicketId;
    @SerializedName("serviceType")
    public String mServiceType;
    @SerializedName("createdOn")
    public String mCreatedOn;
    @SerializedName("ticketStatus")
    public String mTicketStatus;


    public static final Parcelable.Creator<TroubleTicket> CREATOR = new Parcelable.Creator<TroubleTicket>() {
        public TroubleTicket createFromParcel(Parcel parcel) {
            return new TroubleTicket(parcel);
        }

        public TroubleTicket[] newArray(int size) {
            return new TroubleTicket[size];
        }
    };

    public TroubleTicket(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them, with service type first rather
        // than declaration order; a new field must go into both methods at the same position, or
        // every later field is misread.
        mServiceType = parcel.readString();
        mTicketId = parcel.readString();
        mCreatedOn = parcel.readString();
        mTicketStatus = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    public String getCreatedOn() {
        return mCreatedOn;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public String getTicketId() {
        return mTicketId;
    }

    public String getTicketStatus() {
        return mTicketStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mServiceType);
        parcel.writeString(mTicketId);
        parcel.writeString(mCreatedOn);
        parcel.writeString(mTicketStatus);
    }
}
