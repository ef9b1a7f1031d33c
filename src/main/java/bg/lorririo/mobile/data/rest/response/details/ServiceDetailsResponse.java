/*
 * Holds the contract period and info texts plus a list of ConsumptionDetails, mapped by Gson and
 * passed between Android components as a Parcelable. writeToParcel writes three strings and then
 * the typed list. The Parcel constructor reads them back in that order and rebuilds each list
 * element through ConsumptionDetails.CREATOR.
 */
package bg.lorririo.mobile.data.rest.response.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceDetailsResponse implements Parcelable {

    public static final Parcelable.Creator<ServiceDetailsResponse> CREATOR = new Parcelable.Creator<ServiceDetailsResponse>() {
        @Override
        public ServiceDetailsResponse createFromParcel(Parcel source) {
            return new ServiceDetailsResponse(source);
        }

        @Override
        public ServiceDetailsResponse[] newArray(int size) {
            return new ServiceDetailsResponse[size];
        }
    };
    @SerializedName("contractPeriod")
    public String mContractPeriod;
    @SerializedName("contractMonthInfo")
    public String mContractMonthInfo;
    @SerializedName("contractInfo")
    public String mContractInfo;
    @SerializedName("consumptionDetailsList")
    public List<ConsumptionDetails> mConsumptionDetailsList;

    /**
     * The list must be read last because it is written last; reading it earlier would misalign
     * every field after it.
     */
    public ServiceDetailsResponse(Parcel source) {
        mContractPeriod = source.readString();
        mContractMonthInfo = source.readString();
        mContractInfo = source.readString();
        // A null list written by writeTypedList comes back as null, while an empty list comes back
        // empty.
        mConsumptionDetailsList = source.createTypedArrayList(ConsumptionDetails.CREATOR);
    }

    public List<ConsumptionDetails> getConsumptionDetailsList() {
        return mConsumptionDetailsList;
    }

    public String getContractInfo() {
        return mContractInfo;
    }

    public String getContractMonthInfo() {
        return mContractMonthInfo;
    }

    public String getContractPeriod() {
        return mContractPeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mContractPeriod);
        parcel.writeString(mContractMonthInfo);
        parcel.writeString(mContractInfo);
        // Each element is written through ConsumptionDetails.writeToParcel.
        parcel.writeTypedList(mConsumptionDetailsList);

    }
}
