/*
 * Enumerates two reporting categories, each carrying the string Mobile or Fixed that getType
 * returns.
 */
package bg.lorririo.mobile.data.rest.response.usage;

public enum ReportingServiceType {
    MOBILE("Mobile"),
    FIXED("Fixed");

    public String type;

    ReportingServiceType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
