/*
 * Builds the device and network snapshot that the login requests embed, which Gson sends with the
 * inherited timestamp. The static factory reads the permission state, saved preferences, build
 * constants and the telephony service. It uses empty strings wherever a value is unavailable, then
 * hands everything to the constructor.
 */
package bg.lorririo.mobile.data.rest.request.nemesisevent;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.PermissionUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import com.google.gson.annotations.SerializedName;

public class CurrentNetworkStateEvent extends NemesisEvent {
    /**
     * Holds the Settings.Secure ANDROID_ID rather than a telephony identifier, and is empty when
     * phone-state permission is missing.
     */
    @SerializedName("deviceID")
    public String mDeviceImei;

    @SerializedName("brandModel")
    public String mDeviceBrandAndModel;

    @SerializedName("emailMSISDN")
    public String mUserName;

    @SerializedName("connectedNetwork")
    public String mCurrentNetworkType;

    @SerializedName("mnc")
    public String mMNC;

    /**
     * Stores the values as given, while the implicit superclass constructor stamps the creation
     * time.
     */
    public CurrentNetworkStateEvent(String mDeviceImei, String mDeviceBrandAndModel,
                                    String mUserName, String mCurrentNetworkType, String mMNC) {
        this.mDeviceImei = mDeviceImei;
        this.mDeviceBrandAndModel = mDeviceBrandAndModel;
        this.mUserName = mUserName;
        this.mCurrentNetworkType = mCurrentNetworkType;
        this.mMNC = mMNC;
    }

    public static CurrentNetworkStateEvent buildNetworkStateNemesisEvent(AppCompatActivity activity, LoginType loginType) {
        TelephonyManager telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(activity);
        boolean isPhoneStatePermissionGranted;
        isPhoneStatePermissionGranted = PermissionUtils.checkIfPermissionIsGranted(Manifest.permission.READ_PHONE_STATE, activity);

        // Stays empty for MSISDN and for any login type other than email and password. It also
        // stays empty when no telecom account is saved.
        String emailMsisdn = "";
        if (loginType == LoginType.MSISDN) {
            // MSISDN logins send an empty contact
        } else {
            if (loginType == LoginType.EMAIL_AND_PASSWORD) {
                TelecomAccount account = prefs.getCurrentTelecomAccount();
                if (account != null) {
                    emailMsisdn = account.getEmailContact();
                }
            }
        }
        String deviceIMEI = "";
        // ANDROID_ID is read only when READ_PHONE_STATE is granted; otherwise deviceID is sent as
        // an empty string.
        if (isPhoneStatePermissionGranted) {
            deviceIMEI = Settings.Secure.getString(App.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        String currentNetworkType = DeviceUtils.getCurrentNetworkType(activity);
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

        // The operator string is the MCC followed by the MNC. When it is empty, mnc is sent as an
        // empty string.
        String mncMccStr = telephonyManager.getNetworkOperator();
        String mncStr = "";
        if (!TextUtils.isEmpty(mncMccStr)) {
            int mcc = Integer.parseInt(mncMccStr.substring(0, 3));
            int mnc = Integer.parseInt(mncMccStr.substring(3));
            // Drops the first three digits and reformats the rest to at least two digits. For
            // example, 12305 gives 05, and 123005 also gives 05.
            mncStr = String.format("%02d", mnc);
        }
        return new CurrentNetworkStateEvent(deviceIMEI, deviceName, emailMsisdn, currentNetworkType, mncStr);
    }
}
