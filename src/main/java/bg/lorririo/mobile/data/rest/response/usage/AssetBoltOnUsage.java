/*
 * Models one bolt-on with its tariff names, validity range and per-destination usages, and
 * supplies static helpers that reshape lists of bolt-ons. getBoltonDetailsUsageList checks each
 * item with isBoltonHasDifferentUsageTypes. It then picks one representative usage per type with
 * getDifferentBoltonUsageTypes and overwrites those representatives with the summed included and
 * remaining amounts. getBoltonUsagesList gathers the usages of a single type across bolt-ons and
 * flags them as bolt-on usage. Both of these list helpers change the objects passed in rather than
 * copies.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AssetBoltOnUsage implements Parcelable {

    @SerializedName("partNum")
    public String mPartNum;
    @SerializedName("tariffName")
    public String mTariffName;
    @SerializedName("tariffNameEN")
    public String mTariffNameEN;
    @SerializedName("validTo")
    public String mValidTo;
    @SerializedName("validFrom")
    public String mValidFrom;
    /**
     * Parceled as a typed list; createTypedArrayList rebuilds each entry through
     * UsageDetails.CREATOR.
     */
    @SerializedName("destinations")
    public List<UsageDetails> mDestinations;

    public static final Parcelable.Creator<AssetBoltOnUsage> CREATOR = new Parcelable.Creator<AssetBoltOnUsage>() {
        public AssetBoltOnUsage createFromParcel(Parcel parcel) {
            return new AssetBoltOnUsage(parcel);
        }

        public AssetBoltOnUsage[] newArray(int size) {
            return new AssetBoltOnUsage[size];
        }
    };

    public AssetBoltOnUsage(Parcel parcel) {
        // The read order matches writeToParcel: part number, the two tariff names, valid from,
        // valid to, then the destinations list.
        mPartNum = parcel.readString();
        mTariffName = parcel.readString();
        mTariffNameEN = parcel.readString();
        mValidFrom = parcel.readString();
        mValidTo = parcel.readString();
        mDestinations = parcel.createTypedArrayList(UsageDetails.CREATOR);
    }

    /**
     * Returns an empty list for null or empty input, and also as soon as any bolt-on has a single
     * usage type; earlier items keep the summaries already written into them.
     */
    public static List<AssetBoltOnUsage> getBoltonDetailsUsageList(List<AssetBoltOnUsage> assetBoltOnList) {
        List<AssetBoltOnUsage> boltOnUsageList;
        if (assetBoltOnList == null || assetBoltOnList.isEmpty()) {
            return new ArrayList<>();
        } else {
            // Only the list is new; its elements are the caller's objects, so setDestinations
            // below changes them in place.
            boltOnUsageList = new ArrayList<>(assetBoltOnList); //Copy assetBoltOnList to boltOnUsageList
        }

        //Totals per usage type, reset for each bolt on item
        float totalIncMinutes = 0f;
        // Totals are reset per item, so each bolt-on's sums hold only its own amounts.
        float totalRemMinutes = 0f;

        float totalIncMegabytes = 0f;
        float totalRemMegabytes = 0f;

        float totalIncSMS = 0f;
        float totalRemSMS = 0f;

        float totalIncMMS = 0f;
        float totalRemMMS = 0f;

        for (AssetBoltOnUsage assetBoltOnUsage : boltOnUsageList) {
            // Taken before the destinations are cleared, so the sums below still read the full
            // original list.
            List<UsageDetails> usageDetailsList = assetBoltOnUsage.getDestinations();
            if (isBoltonHasDifferentUsageTypes(usageDetailsList)) { //Replace the item's usages with summary data per usage type
                //Returns different bolton usages items
                List<UsageDetails> boltonUsageTypes = getDifferentBoltonUsageTypes(assetBoltOnUsage);

                // Clearing here replaces only the item's reference; usageDetailsList and the
                // chosen representatives still point at the old list and its elements.
                assetBoltOnUsage.setDestinations(new ArrayList<UsageDetails>()); //Clear the usage list

                totalIncMinutes = 0f;
                totalRemMinutes = 0f;
                totalIncMegabytes = 0f;
                totalRemMegabytes = 0f;
                totalIncSMS = 0f;
                totalRemSMS = 0f;
                totalIncMMS = 0f;
                totalRemMMS = 0f;

                for (UsageDetails usage : usageDetailsList) {

                    // Example: two MINUTES usages with included 100 and 50 and remaining 30 and 20
                    // give totals of 150 and 50; any type without a case here adds nothing.
                    switch (usage.getUsageDataType()) {
                        case MINUTES:
                            totalIncMinutes += usage.getIncludedAmount();
                            totalRemMinutes += usage.getRemainingAmount();
                            break;
                        case MEGABYTES:
                            totalIncMegabytes += usage.getIncludedAmount();
                            totalRemMegabytes += usage.getRemainingAmount();
                            break;
                        case SMS:
                            totalIncSMS += usage.getIncludedAmount();
                            totalRemSMS += usage.getRemainingAmount();
                            break;
                        case SMS_MMS:
                            totalIncMMS += usage.getIncludedAmount();
                            totalRemMMS += usage.getRemainingAmount();
                            break;
                    }
                }

                // Each representative is the first usage of its type in the item, so its included
                // and remaining strings are overwritten with the totals, such as "150.0" and
                // "50.0" from String.valueOf on a float.
                for (UsageDetails usages : boltonUsageTypes) {

                    switch (usages.getUsageDataType()) {
                        case MINUTES:
                            usages.setIncluded(String.valueOf(totalIncMinutes));
                            usages.setRemaining(String.valueOf(totalRemMinutes));
                            break;
                        case MEGABYTES:
                            usages.setIncluded(String.valueOf(totalIncMegabytes));
                            usages.setRemaining(String.valueOf(totalRemMegabytes));
                            break;
                        case SMS:
                            usages.setIncluded(String.valueOf(totalIncSMS));
                            usages.setRemaining(String.valueOf(totalRemSMS));
                            break;
                        case SMS_MMS:
                            usages.setIncluded(String.valueOf(totalIncMMS));
                            usages.setRemaining(String.valueOf(totalRemMMS));
                            break;
                    }
                }

                // The item now holds one usage per type, in the order getDifferentBoltonUsageTypes
                // returned them.
                assetBoltOnUsage.setDestinations(boltonUsageTypes);
            } else { //If one item has only one usage type
                // A single-type item discards the whole result; an item with an empty destinations
                // list also lands here, because isBoltonHasDifferentUsageTypes returns false for
                // it.
                return new ArrayList<>(); //Return empty ArrayList
            }
        }

        return boltOnUsageList;
    }

    /**
     * Returns bolt on details usage types data
     *
     * @param boltOnList that contains all bolt on items
     */
    public static List<UsageDetails> getBoltonUsagesList(List<AssetBoltOnUsage> boltOnList, AssetUsage.UsageDataType type) {
        // Each item's destinations must be non-null. Matching usages keep the item order and are
        // flagged on the original objects, so the flag also shows in the bolt-on lists themselves.
        if (boltOnList == null || boltOnList.isEmpty()) {
            return new ArrayList<>();
        }

        List<UsageDetails> usageDetailsList = new ArrayList<>();

        for (AssetBoltOnUsage assetBoltOnUsage : boltOnList) {
            List<UsageDetails> usages = assetBoltOnUsage.getDestinations();
            for (UsageDetails usageDetails : usages) {
                // Identity comparison is exact here because usage data types are enum constants.
                if (usageDetails.getUsageDataType() == type) {
                    usageDetails.setBoltonUsage(true);
                    usageDetailsList.add(usageDetails);
                }
            }
        }

        return usageDetailsList;
    }

    /**
     * Checks if bolton item has different bolton details usage types like min, mb, sms...
     *
     * @param usageDetails list per bolton item
     */
    public static boolean isBoltonHasDifferentUsageTypes(List<UsageDetails> usageDetails) {
        // Compares every entry with the first; for example, MINUTES, MINUTES, SMS returns true at
        // the third entry. An empty list returns false, and a null list throws.
        for (UsageDetails usage : usageDetails) {
            if (usage.getUsageDataType() != usageDetails.get(0).getUsageDataType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns bolt on item different usages types like min, mb, sms..
     *
     * @param boltonData bolton item
     */
    public static List<UsageDetails> getDifferentBoltonUsageTypes(AssetBoltOnUsage boltonData) {
        List<UsageDetails> usageDetails = boltonData.getDestinations();
        // The comparator treats usages of the same type as equal, so the set keeps only the first
        // usage of each type and orders them by the type's declaration order.
        Set<UsageDetails> usageDetailsSet = new TreeSet<>(new Comparator<UsageDetails>() {
            @Override
            public int compare(UsageDetails o1, UsageDetails o2) {
                return o1.getUsageDataType().compareTo(o2.getUsageDataType());
            }
        });

        usageDetailsSet.addAll(usageDetails);

        // The returned list is new, but its elements are the item's own usage objects.
        return new ArrayList<>(usageDetailsSet);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public List<UsageDetails> getDestinations() {
        return mDestinations;
    }

    public String getPartNum() {
        return mPartNum;
    }

    public String getTariffName() {
        return mTariffName;
    }

    public String getTariffNameEN() {
        return mTariffNameEN;
    }

    public String getValidFrom() {
        return mValidFrom;
    }

    public String getValidTo() {
        return mValidTo;
    }

    /**
     * Stores the reference without copying, so the caller keeps sharing the list it passed.
     */
    public void setDestinations(List<UsageDetails> destinations) {
        mDestinations = destinations;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPartNum);
        parcel.writeString(mTariffName);
        parcel.writeString(mTariffNameEN);
        parcel.writeString(mValidFrom);
        parcel.writeString(mValidTo);
        // Written last, after the strings, to match the constructor's read order.
        parcel.writeTypedList(mDestinations);
    }
}
