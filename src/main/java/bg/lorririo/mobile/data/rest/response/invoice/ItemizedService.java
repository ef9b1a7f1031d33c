/*
 * One itemized line of an invoice: group, name, amount and discount as text, plus a bundle flag.
 * Gson fills it, and it is parcelled inside InvoiceDetailsData's typed list. The Parcel
 * constructor reads the four strings and then an int flag, in the order writeToParcel writes them.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemizedService implements Parcelable {
    @SerializedName (value = "groupName")
    public String mGroupName;

    /**
     * Bound to the JSON key itemizedName1.
     */
    @SerializedName (value = "itemizedName1")
    public String mItemizedName;

    @SerializedName (value = "itemizedAmount")
    public String mItemizedAmount;

    @SerializedName (value = "itemizedDiscount")
    public String mItemizedDiscount;

    /**
     * Sent through the Parcel as 1 or 0; only 1 reads back as true.
     */
    @SerializedName (value = "bundle")
    public boolean mIsBundle;

    public ItemizedService(Parcel in) {
        mGroupName = in.readString();
        mItemizedName = in.readString();
        mItemizedAmount = in.readString();
        mItemizedDiscount = in.readString();
        mIsBundle = in.readInt() == 1;
    }

    public static final Creator<ItemizedService> CREATOR = new Creator<ItemizedService>() {
        @Override
        public ItemizedService createFromParcel(Parcel in) {
            return new ItemizedService(in);
        }

        @Override
        public ItemizedService[] newArray(int size) {
            return new ItemizedService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getItemizedAmount() {
        return mItemizedAmount;
    }

    public String getItemizedDiscount() {
        return mItemizedDiscount;
    }

    public String getItemizedName() {
        return mItemizedName;
    }

    public boolean isBundle() {
        return mIsBundle;
    }

    /**
     * The only setter; it lets the group name change after Gson has filled the object.
     */
    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupName);
        dest.writeString(mItemizedName);
        dest.writeString(mItemizedAmount);
        dest.writeString(mItemizedDiscount);
        dest.writeInt(mIsBundle ? 1 : 0);
    }
}
