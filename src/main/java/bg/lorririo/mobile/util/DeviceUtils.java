package bg.lorririo.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Device-level helpers: drawables, the keyboard, connectivity, the SIM number and the phone book.
 * Every method works on the context it is given and keeps no state.
 */
public class DeviceUtils {

    private static final String NETWORK_TYPE_NONE = "NONE";
    private static final String NETWORK_TYPE_WIFI = "WIFI";
    private static final String NETWORK_TYPE_ETHERNET = "ETHERNET";
    private static final String NETWORK_TYPE_2G = "2G";
    private static final String NETWORK_TYPE_3G = "3G";
    private static final String NETWORK_TYPE_4G = "4G";
    private static final String NETWORK_TYPE_5G = "5G";
    private static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

    /**
     * Goes through AppCompatResources, so vector drawables load on every API level. Returns null
     * for a null context.
     */
    @Nullable
    public static Drawable getImage(Context context, int drawableResId) {
        if (context == null) {
            return null;
        }
        return AppCompatResources.getDrawable(context, drawableResId);
    }

    /**
     * The manager that holds the fragment, so a dialog shown through it may name the fragment as
     * its target fragment. Before the fragment is added, the host activity's manager is used.
     */
    public static FragmentManager getFragmentManager(Fragment fragment) {
        if (fragment.isAdded()) {
            return fragment.getParentFragmentManager();
        }
        FragmentActivity activity = fragment.requireActivity();
        return activity.getSupportFragmentManager();
    }

    /**
     * Hides the keyboard from whichever view of the activity holds the focus. Does nothing for a
     * null or finished activity.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            focusedView = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * True when the active network is connected and, from API 23, validated as reaching the
     * internet.
     */
    @SuppressWarnings("deprecation")
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The kind of the connection in use: NONE, WIFI, ETHERNET, 2G, 3G, 4G, 5G, or UNKNOWN for a
     * mobile connection whose generation cannot be read (the data network type needs
     * READ_PHONE_STATE from API 30).
     */
    @SuppressWarnings("deprecation")
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return NETWORK_TYPE_NONE;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_TYPE_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_TYPE_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileGeneration(context, networkInfo.getSubtype());
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * The line number stored on the SIM, or "" when it is not stored or the phone-number
     * permissions are not granted. Many operators leave it empty.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getSimNumber(Context context) {
        if (context == null || !canReadPhoneNumber(context)) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        try {
            String number = telephonyManager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Reads the phone number of a contact picked from the phone book. The URI may point at a
     * contact (the mobile number wins over the others) or straight at a phone row. Spaces, dashes,
     * dots and brackets are removed, so "+359 88 123-4567" gives "+359881234567". Returns "" when
     * the contact has no number or cannot be read.
     */
    public static String getContactNumber(Uri contactUri, Context context) {
        if (contactUri == null || context == null) {
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        String number = null;
        String contactId = null;
        try (Cursor cursor = resolver.query(contactUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (numberIndex >= 0) {
                    number = cursor.getString(numberIndex);
                } else {
                    int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    int hasNumberIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                    boolean hasNumber = hasNumberIndex < 0 || cursor.getInt(hasNumberIndex) > 0;
                    if (idIndex >= 0 && hasNumber) {
                        contactId = cursor.getString(idIndex);
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return "";
        }
        if (number == null && contactId != null) {
            number = queryContactPhone(resolver, contactId);
        }
        return cleanPhoneNumber(number);
    }

    private static String queryContactPhone(ContentResolver resolver, String contactId) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
        String firstNumber = null;
        try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            if (phones == null) {
                return null;
            }
            while (phones.moveToNext()) {
                String phone = phones.getString(0);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                if (phones.getInt(1) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                    return phone;
                }
                if (firstNumber == null) {
                    firstNumber = phone;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return firstNumber;
        }
        return firstNumber;
    }

    private static String cleanPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        return number.replaceAll("[\\s\\-().]", "");
    }

    private static boolean canReadPhoneNumber(Context context) {
        if (isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && isGranted(context, Manifest.permission.READ_PHONE_NUMBERS);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The subtype from NetworkInfo is tried first; when it is unknown, the telephony data network
     * type is read if the permission allows.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    private static String getMobileGeneration(Context context, int subtype) {
        String generation = generationOf(subtype);
        if (!NETWORK_TYPE_UNKNOWN.equals(generation)) {
            return generation;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null || !isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return NETWORK_TYPE_UNKNOWN;
        }
        try {
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? telephonyManager.getDataNetworkType() : telephonyManager.getNetworkType();
            return generationOf(type);
        } catch (SecurityException e) {
            return NETWORK_TYPE_UNKNOWN;
        }
    }

    private static String generationOf(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_TYPE_5G;
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }
}
