/*
 * Holds the string constants shared by the analytics events. Page types and action statuses are
 * property values. Event names are used by EventsManager both as cache keys and as the names sent
 * to Firebase Analytics.
 */
package bg.lorririo.mobile.data.firebase.events;

public class EventsList {

    /**
     * Page types of recorded events
     */
    public final static String PAGE_TYPE_SCREEN = "screen";
    /**
     * A property value, like PAGE_TYPE_SCREEN. Firebase receives the literal text, including the
     * hyphen.
     */
    public final static String PAGE_TYPE_POP_UP = "pop-up";

    /**
     * Possible statuses of events
     */
    public final static String EVENT_STATUS_SUCCESSFUL = "successful";
    /**
     * Paired with EVENT_STATUS_SUCCESSFUL as the two status values defined here.
     */
    public final static String EVENT_STATUS_UNSUCCESSFUL = "unsuccessful";

    /**
     * Events and its actions
     */
    public final static String EVENT_LOGIN = "login";
    /**
     * Event names act as EventsManager cache keys. Creating a second event with the same name
     * before the first is logged replaces the first one and its properties.
     */
    public final static String EVENT_RECHARGE = "pre_paid_service_recharge";
    public final static String EVENT_TIDAL_ACTIVATION = "tidal_activation";
    public final static String EVENT_TIDAL_DEACTIVATION = "tidal_deactivation";
    public final static String EVENT_ROAMING_ACTIVATION = "roaming_activation";
    public final static String EVENT_ROAMING_DEACTIVATION = "roaming_deactivation";
    public final static String EVENT_BOLTON_ACTIVATION = "bolton_activation";
    public final static String EVENT_BOLTON_DEACTIVATION = "bolton_deactivation";

    public final static String EVENT_INVOICE_PAYMENT = "invoice_payment";
    public final static String EVENT_INVOICE_INVOICE_TYPE = "change_invoice_type";
    public final static String EVENT_INVOICE_ITEMIZED_BILL = "change_itemized_bill";
    public final static String EVENT_INVOICE_BA_NAMING = "change_ba_naming";
    public final static String EVENT_INVOICE_DOWNLOAD = "invoice_download";
    public final static String EVENT_INVOICE_RECEIVER_EMAIL = "change_invoice_receiver_email";
    public final static String EVENT_CHANGE_EMAIL = "change_email";
    public final static String EVENT_CHANGE_USERNAME = "change_username";
    /**
     * Firebase receives only the literal value. Renaming a constant has no effect on reports, but
     * changing its value starts a separate event name.
     */
    public final static String EVENT_CHANGE_MOBILE_NUMBER = "mobile_number";
    public final static String EVENT_CHANGE_PHONE = "change_telephone_number";
    public final static String EVENT_CHANGE_PASSWORD = "change_password";
    public final static String EVENT_ADVANCE_PAYMENT = "advanced_payment";
    public final static String EVENT_BANK_CARD_PAYMENT = "bank_card_payment";
    public final static String EVENT_VOUCHER_PAYMENT = "voucher_payment";
    public final static String EVENT_INVOICE_OPTION = "click_on_invoice_popup";
    public final static String EVENT_INVOICE_DETAILS_PAYMENT = "invoice_details_payment_action";
}
