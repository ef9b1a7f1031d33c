/*
 * Stand-in for the Huawei Mobile Services SDK (com.huawei.hms.common.api), which Maven Central
 * does not serve: CommonStatusCodes, names of the status codes its API calls report.
 */
package com.huawei.hms.common.api;

/**
 * The common status codes, shared with the Google Play services numbering.
 */
public class CommonStatusCodes {

    private static final int SUCCESS_CACHE = -1;
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final int SERVICE_DISABLED = 3;
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int INVALID_ACCOUNT = 5;
    private static final int RESOLUTION_REQUIRED = 6;
    private static final int NETWORK_ERROR = 7;
    private static final int INTERNAL_ERROR = 8;
    private static final int DEVELOPER_ERROR = 10;
    private static final int ERROR = 13;
    private static final int INTERRUPTED = 14;
    private static final int TIMEOUT = 15;
    private static final int CANCELED = 16;
    private static final int API_NOT_CONNECTED = 17;

    /**
     * The constant name of a code, for logs: 15 gives "TIMEOUT", an unknown 99 gives
     * "unknown status code: 99".
     */
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS_CACHE:
                return "SUCCESS_CACHE";
            case SUCCESS:
                return "SUCCESS";
            case SERVICE_MISSING:
                return "SERVICE_MISSING";
            case SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";
            case INVALID_ACCOUNT:
                return "INVALID_ACCOUNT";
            case RESOLUTION_REQUIRED:
                return "RESOLUTION_REQUIRED";
            case NETWORK_ERROR:
                return "NETWORK_ERROR";
            case INTERNAL_ERROR:
                return "INTERNAL_ERROR";
            case DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case ERROR:
                return "ERROR";
            case INTERRUPTED:
                return "INTERRUPTED";
            case TIMEOUT:
                return "TIMEOUT";
            case CANCELED:
                return "CANCELED";
            case API_NOT_CONNECTED:
                return "API_NOT_CONNECTED";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
