/*
 * Names service kinds with a response label and a numeric id, and turns them into UI text and icon
 * resources. fromValue maps a label back to a constant, and getImgResourceByStatus picks a
 * drawable. getServiceNameTranslated picks a localized title after refreshing TextsConfigManager
 * from TextsStorage. For mobile, internet and fixed services it chooses the wording by whether the
 * account's subsegment is RESIDENTIAL.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.content.Context;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public enum ServiceType {

    /**
     * Ids run from 1 to 6 in declaration order. The labels are the exact strings that fromValue
     * compares against.
     */
    MOBILE("Mobile Services", 1),
    FIXED("Fixed Voice services", 2),
    TV("TV services", 3),
    INTERNET("Internet Services", 4),
    DOI("DOI", 5),
    UNDEFINED("Undefined", 6);

    public String mServiceName;
    public int mServiceId;

    ServiceType(String name, int id) {
        mServiceName = name;
        mServiceId = id;
    }

    /**
     * Only four labels are recognized. "DOI" and anything else, including a case difference such
     * as "Mobile services", fall to UNDEFINED. A null value throws NullPointerException.
     */
    public static ServiceType fromValue(String value) {
        switch (value) {
            case "Mobile Services":
                return MOBILE;
            case "Fixed Voice services":
                return FIXED;
            case "TV services":
                return TV;
            case "Internet Services":
                return INTERNET;
            default:
                return UNDEFINED;
        }
    }

    public int getServiceId() {
        return mServiceId;
    }

    public String getServiceName() {
        return mServiceName;
    }


    /**
     * Returns an empty string when the account is null. Otherwise RESIDENTIAL accounts get the
     * home phone text, and every other subsegment, including a null one, gets the office text.
     */
    public static String getFixedServiceName(Context context, TelecomAccount mTelecomAccount, TextsConfigManager textsConfigManager) {
        if (mTelecomAccount != null) {
            return textsConfigManager.getText(context, mTelecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL ? R.string.service_home_phone : R.string.service_office_home);
        } else {
            return "";
        }
    }

    /**
     * DOI and UNDEFINED have no icon and give -1, so callers must check for it before using the
     * result as a drawable id. isWhiteVersion picks the white variant.
     */
    public static synchronized int getImgResourceByStatus(ServiceType serviceType, boolean isWhiteVersion) {
        switch (serviceType) {
            case MOBILE:
                return isWhiteVersion ? R.drawable.ic_icon_mobile_white : R.drawable.ic_icon_mobile;
            case TV:
                return isWhiteVersion ? R.drawable.ic_icon_tv_white : R.drawable.ic_icon_tv;
            case INTERNET:
                return isWhiteVersion ? R.drawable.ic_icon_internet_white : R.drawable.ic_icon_internet;
            case FIXED:
                return isWhiteVersion ? R.drawable.ic_icon_phone_white : R.drawable.ic_icon_phone;
            default:
                return -1;
        }
    }

    public static String getInternetServiceName(Context context, TelecomAccount mTelecomAccount, TextsConfigManager textsConfigManager) {
        if (mTelecomAccount != null) {
            return textsConfigManager.getText(context, mTelecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL ? R.string.internet_text : R.string.internet_and_data_text);
        } else {
            return "";
        }
    }

    public static String getMobileServiceName(Context context, TelecomAccount mTelecomAccount, TextsConfigManager textsConfigManager) {
        if (mTelecomAccount != null) {
            return textsConfigManager.getText(context, mTelecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL ? R.string.mobile_plan_text : R.string.mobile_services_text);
        } else {
            return "";
        }
    }

    /**
     * Reloads the stored texts into the shared TextsConfigManager on every call before looking
     * anything up. TV is read straight from Android resources, and UNDEFINED yields an empty
     * string.
     */
    public static String getServiceNameTranslated(ServiceType serviceType, Context context, TelecomAccount mTelecomAccount) {
        TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
        textsConfigManager.updateStrings(context, TextsStorage.getInstance().getTexts(context));
        switch (serviceType) {
            case MOBILE:
                return getMobileServiceName(context, mTelecomAccount, textsConfigManager);
            case TV:
                return context.getString(R.string.tv_text);
            case INTERNET:
                return getInternetServiceName(context, mTelecomAccount, textsConfigManager);
            case FIXED:
                return getFixedServiceName(context, mTelecomAccount, textsConfigManager);
            case DOI:
                return textsConfigManager.getText(context, R.string.doi_services_tab);
            default:
                return "";
        }
    }

}
