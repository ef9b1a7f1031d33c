/*
 * Enumerates page kinds; each constant carries nothing beyond its name and ordinal.
 */
package bg.lorririo.mobile.ui.base;

public enum PageTypeEnum {
    MOBILE_SERVICE,
    DETAILED_USAGE,
    OFFERS,
    PUSH_NOTIFICATION_DIALOG,
    SETTINGS,
    ACTIVE_SERVICES
}
