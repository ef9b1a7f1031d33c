/*
 * Holds the global settings object that Gson builds from a settings response, mapping each
 * hyphenated JSON key onto a public field through @SerializedName. Most values are kept as raw
 * strings, so any amount, period, position, category list or code they carry has to be parsed by
 * whoever reads it; only the three eID flags are typed as boolean. Those three keys are exposed as
 * constants so that GlobalSettingsDeserializer can look them up in the raw JSON and overwrite the
 * fields after Gson's own pass. The fields are public and are also wrapped by plain getters and
 * setters, so both styles of access reach the same state.
 */
package bg.lorririo.mobile.data.rest.response.usersettings;

import com.google.gson.annotations.SerializedName;

public class GlobalSettings {

    public static final String EID_CREATE_POPUP_ACTIVE = "eid-create-popup-active";
    public static final String EID_MOBILE_CREATE_BUTTON_VISIBLE = "eid-mobile-create-button-visible";
    public static final String EID_CONFIRM_POPUP_ACTIVE = "eid-confirm-popup-active";

    /**
     * A key missing from the JSON leaves its String field null, because Gson assigns only fields
     * whose key is present; callers of the String getters must therefore be ready for null on
     * every one of them.
     */
    @SerializedName("service-details-page-table-show-additional-column")
    public String serviceDetailsPageTableShowAdditionalColumn;
    /**
     * A boolean field cannot be null, so an absent key reads as false; GlobalSettingsDeserializer
     * also turns an explicit JSON null for this key into false.
     */
    @SerializedName(EID_CONFIRM_POPUP_ACTIVE)
    public boolean eidConfirmPopupActive;
    @SerializedName("googledata-send-data")
    public String googledataSendData;
    @SerializedName("period-profile-cancel")
    public String periodProfileCancel;
    /**
     * Held as text even where the value looks numeric: Gson's String handling accepts a JSON
     * number, so 500 arrives as "500" and any arithmetic needs parsing by the caller.
     */
    @SerializedName("cash-payment-limit")
    public String cashPaymentLimit;
    @SerializedName("tariff-plan-table-banner-position")
    public String tariffPlanTableBannerPosition;
    @SerializedName("guest-checkout-gdpr-code")
    public String guestCheckoutGdprCode;
    @SerializedName("salesmanago-send-data")
    public String salesmanagoSendData;
    @SerializedName("guest-checkout-general-terms-code")
    public String guestCheckoutGeneralTermsCode;
    @SerializedName("external-credit-check-tac-code")
    public String externalCreditCheckTacCode;
    @SerializedName("service-details-page-table-banner-position")
    public String serviceDetailsPageTableBannerPosition;
    /**
     * Like the other period fields, this is stored exactly as the server sends it, with no unit or
     * format check here.
     */
    @SerializedName("period-order-history")
    public String periodOrderHistory;
    @SerializedName(EID_MOBILE_CREATE_BUTTON_VISIBLE)
    public boolean eidMobileCreateButtonVisible;
    @SerializedName("leasing-tac-code")
    public String leasingTacCode;
    /**
     * Whatever list this names arrives as one String; if the JSON held an array under this key,
     * Gson's String handling would throw a JsonSyntaxException instead of joining the elements.
     */
    @SerializedName("doi-devices-categories")
    public String doiDevicesCategories;
    @SerializedName(EID_CREATE_POPUP_ACTIVE)
    public boolean eidCreatePopupActive;
    @SerializedName("internal-credit-check-tac-code")
    public String internalCreditCheckTacCode;
    /**
     * The duration is a String as well, so its unit and format are whatever the server sends and
     * are not checked by this class.
     */
    @SerializedName("sms-code-duration")
    public String smsCodeDuration;
    @SerializedName("cancel-order-max-period")
    public String cancelOrderMaxPeriod;

    /**
     * Getters return the field exactly as stored, with no defaulting or conversion; a String
     * getter returns null when its key was absent from the JSON.
     */
    public String getServiceDetailsPageTableShowAdditionalColumn() {
        return serviceDetailsPageTableShowAdditionalColumn;
    }

    public boolean getEidConfirmPopupActive() {
        return eidConfirmPopupActive;
    }

    public String getGoogledataSendData() {
        return googledataSendData;
    }

    public String getPeriodProfileCancel() {
        return periodProfileCancel;
    }

    public String getCashPaymentLimit() {
        return cashPaymentLimit;
    }

    public String getTariffPlanTableBannerPosition() {
        return tariffPlanTableBannerPosition;
    }

    public String getGuestCheckoutGdprCode() {
        return guestCheckoutGdprCode;
    }

    public String getSalesmanagoSendData() {
        return salesmanagoSendData;
    }

    public String getGuestCheckoutGeneralTermsCode() {
        return guestCheckoutGeneralTermsCode;
    }

    public String getExternalCreditCheckTacCode() {
        return externalCreditCheckTacCode;
    }

    public String getServiceDetailsPageTableBannerPosition() {
        return serviceDetailsPageTableBannerPosition;
    }

    public String getPeriodOrderHistory() {
        return periodOrderHistory;
    }

    public boolean getEidMobileCreateButtonVisible() {
        return eidMobileCreateButtonVisible;
    }

    public String getLeasingTacCode() {
        return leasingTacCode;
    }

    public String getDoiDevicesCategories() {
        return doiDevicesCategories;
    }

    public boolean getEidCreatePopupActive() {
        return eidCreatePopupActive;
    }

    public String getInternalCreditCheckTacCode() {
        return internalCreditCheckTacCode;
    }

    public String getSmsCodeDuration() {
        return smsCodeDuration;
    }

    public String getCancelOrderMaxPeriod() {
        return cancelOrderMaxPeriod;
    }

    /**
     * Setters assign without validation; GlobalSettingsDeserializer calls the three boolean
     * setters to replace the values Gson set during its first pass.
     */
    public void setServiceDetailsPageTableShowAdditionalColumn(String serviceDetailsPageTableShowAdditionalColumn) {
        this.serviceDetailsPageTableShowAdditionalColumn = serviceDetailsPageTableShowAdditionalColumn;
    }

    public void setEidConfirmPopupActive(boolean eidConfirmPopupActive) {
        this.eidConfirmPopupActive = eidConfirmPopupActive;
    }

    public void setGoogledataSendData(String googledataSendData) {
        this.googledataSendData = googledataSendData;
    }

    public void setPeriodProfileCancel(String periodProfileCancel) {
        this.periodProfileCancel = periodProfileCancel;
    }

    public void setCashPaymentLimit(String cashPaymentLimit) {
        this.cashPaymentLimit = cashPaymentLimit;
    }

    public void setTariffPlanTableBannerPosition(String tariffPlanTableBannerPosition) {
        this.tariffPlanTableBannerPosition = tariffPlanTableBannerPosition;
    }

    public void setGuestCheckoutGdprCode(String guestCheckoutGdprCode) {
        this.guestCheckoutGdprCode = guestCheckoutGdprCode;
    }

    public void setSalesmanagoSendData(String salesmanagoSendData) {
        this.salesmanagoSendData = salesmanagoSendData;
    }

    public void setGuestCheckoutGeneralTermsCode(String guestCheckoutGeneralTermsCode) {
        this.guestCheckoutGeneralTermsCode = guestCheckoutGeneralTermsCode;
    }

    public void setExternalCreditCheckTacCode(String externalCreditCheckTacCode) {
        this.externalCreditCheckTacCode = externalCreditCheckTacCode;
    }

    public void setServiceDetailsPageTableBannerPosition(String serviceDetailsPageTableBannerPosition) {
        this.serviceDetailsPageTableBannerPosition = serviceDetailsPageTableBannerPosition;
    }

    public void setPeriodOrderHistory(String periodOrderHistory) {
        this.periodOrderHistory = periodOrderHistory;
    }

    public void setEidMobileCreateButtonVisible(boolean eidMobileCreateButtonVisible) {
        this.eidMobileCreateButtonVisible = eidMobileCreateButtonVisible;
    }

    public void setLeasingTacCode(String leasingTacCode) {
        this.leasingTacCode = leasingTacCode;
    }

    public void setDoiDevicesCategories(String doiDevicesCategories) {
        this.doiDevicesCategories = doiDevicesCategories;
    }

    public void setEidCreatePopupActive(boolean eidCreatePopupActive) {
        this.eidCreatePopupActive = eidCreatePopupActive;
    }

    public void setInternalCreditCheckTacCode(String internalCreditCheckTacCode) {
        this.internalCreditCheckTacCode = internalCreditCheckTacCode;
    }

    public void setSmsCodeDuration(String smsCodeDuration) {
        this.smsCodeDuration = smsCodeDuration;
    }

    public void setCancelOrderMaxPeriod(String cancelOrderMaxPeriod) {
        this.cancelOrderMaxPeriod = cancelOrderMaxPeriod;
    }

    /**
     * Lists every field by its Java name; String values are wrapped in single quotes and booleans
     * are not, so a null String prints as 'null' in quotes and an unset flag prints as false.
     */
    @Override
    public String toString() {
        return "UserSettings{" +
                "serviceDetailsPageTableShowAdditionalColumn='" + serviceDetailsPageTableShowAdditionalColumn + '\'' +
                ", eidConfirmPopupActive=" + eidConfirmPopupActive +
                ", googledataSendData='" + googledataSendData + '\'' +
                ", periodProfileCancel='" + periodProfileCancel + '\'' +
                ", cashPaymentLimit='" + cashPaymentLimit + '\'' +
                ", tariffPlanTableBannerPosition='" + tariffPlanTableBannerPosition + '\'' +
                ", guestCheckoutGdprCode='" + guestCheckoutGdprCode + '\'' +
                ", salesmanagoSendData='" + salesmanagoSendData + '\'' +
                ", guestCheckoutGeneralTermsCode='" + guestCheckoutGeneralTermsCode + '\'' +
                ", externalCreditCheckTacCode='" + externalCreditCheckTacCode + '\'' +
                ", serviceDetailsPageTableBannerPosition='" + serviceDetailsPageTableBannerPosition + '\'' +
                ", periodOrderHistory='" + periodOrderHistory + '\'' +
                ", eidMobileCreateButtonVisible=" + eidMobileCreateButtonVisible +
                ", leasingTacCode='" + leasingTacCode + '\'' +
                ", eidCreatePopupActive=" + eidCreatePopupActive +
                ", doiDevicesCategories='" + doiDevicesCategories + '\'' +
                ", internalCreditCheckTacCode='" + internalCreditCheckTacCode + '\'' +
                ", smsCodeDuration='" + smsCodeDuration + '\'' +
                ", cancelOrderMaxPeriod='" + cancelOrderMaxPeriod + '\'' +
                '}';
    }
}
