/*
 * Describes one leasing contract: monthly installment, installment counts, remaining and early
 * payment sums, whole amount, image, linked service and the list of leased devices. Gson fills the
 * fields by their SerializedName keys, and the Parcel constructor and writeToParcel move the same
 * data between components. The parcel layout puts the three strings first, then six doubles, then
 * the device list, which differs from the field declaration order, so both methods must be edited
 * together.
 */
package bg.lorririo.mobile.data.rest.response.leasing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoiLeasingData implements Parcelable {

    @SerializedName("monthlyInstallment")
    public double mMonthlyInstallment;

    @SerializedName("image")
    public String mImage;

    @SerializedName("instalmentsLeftSum")
    public double mInstalmentsLeftSum;

    /**
     * Installment counts are declared as double, so a JSON count of 12 arrives as 12.0 and needs a
     * cast or rounding before it is shown as a whole number.
     */
    @SerializedName("numberMonthlyInstallmentsLeft")
    public double mNumberMonthlyInstallmentsLeft;

    /**
     * Mapped from the plural key numberMonthlyInstallments. The field and getter names drop the
     * final s.
     */
    @SerializedName("numberMonthlyInstallments")
    public double mNumberMonthlyInstallment;

    @SerializedName("earlyPaymentSum")
    public double mEarlyPaymentSum;

    @SerializedName("wholeSumLeasing")
    public double mWholeSumLeasing;

    @SerializedName("name")
    public String mName;

    /**
     * Each element is a DoiDeviceData, parcelled through that class's CREATOR, so that class must
     * stay Parcelable.
     */
    @SerializedName("doiDevices")
    public List<DoiDeviceData> mDoiDevices;

    @SerializedName("linkedService")
    public String mLinkedService;

    /**
     * Each read must match writeToParcel position by position: image, name, linked service,
     * monthly installment, installments left, installment count, instalments-left sum, whole sum,
     * early payment sum, then the device list. A mismatch among the six doubles gives no error,
     * because they share a type, and the values simply land in the wrong fields.
     */
    public DoiLeasingData(Parcel in) {
        this.mImage = in.readString();
        this.mName = in.readString();
        this.mLinkedService = in.readString();
        this.mMonthlyInstallment = in.readDouble();
        this.mNumberMonthlyInstallmentsLeft = in.readDouble();
        this.mNumberMonthlyInstallment = in.readDouble();
        this.mInstalmentsLeftSum = in.readDouble();
        this.mWholeSumLeasing = in.readDouble();
        this.mEarlyPaymentSum = in.readDouble();
        // createTypedArrayList returns null when writeTypedList was given a null list. The list
        // can also be null after Gson parsing when the doiDevices key is absent, so mDoiDevices
        // may be null in either case.
        this.mDoiDevices = in.createTypedArrayList(DoiDeviceData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mImage);
        dest.writeString(this.mName);
        dest.writeString(this.mLinkedService);
        dest.writeDouble(this.mMonthlyInstallment);
        dest.writeDouble(this.mNumberMonthlyInstallmentsLeft);
        dest.writeDouble(this.mNumberMonthlyInstallment);
        dest.writeDouble(this.mInstalmentsLeftSum);
        dest.writeDouble(this.mWholeSumLeasing);
        dest.writeDouble(this.mEarlyPaymentSum);
        dest.writeTypedList(this.mDoiDevices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoiLeasingData> CREATOR = new Creator<DoiLeasingData>() {
        @Override
        public DoiLeasingData createFromParcel(Parcel source) {
            return new DoiLeasingData(source);
        }

        @Override
        public DoiLeasingData[] newArray(int size) {
            return new DoiLeasingData[size];
        }
    };

    public double getMonthlyInstallment() {
        return mMonthlyInstallment;
    }

    public String getImage() {
        return mImage;
    }

    public double getInstalmentsLeftSum() {
        return mInstalmentsLeftSum;
    }

    public double getNumberMonthlyInstallmentsLeft() {
        return mNumberMonthlyInstallmentsLeft;
    }

    public double getNumberMonthlyInstallment() {
        return mNumberMonthlyInstallment;
    }

    public double getEarlyPaymentSum() {
        return mEarlyPaymentSum;
    }

    public double getWholeSumLeasing() {
        return mWholeSumLeasing;
    }

    public String getName() {
        return mName;
    }

    public List<DoiDeviceData> getDoiDevices() {
        return mDoiDevices;
    }

    public String getLinkedService() {
        return mLinkedService;
    }

}
