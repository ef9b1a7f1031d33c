package bg.lorririo.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Computes the app hash that the SMS Retriever API requires at the end of a verification SMS: the
 * text "<package name> <signing certificate as hex>" is hashed with SHA-256, the first 9 bytes of
 * the digest are base64-encoded without padding or line breaks, and the first 11 characters of
 * that are the hash. The server puts it in the SMS, so only this app receives the message.
 */
public class AppSignatureUtils {

    private static final String TAG = "AppSignatureUtils";
    private static final String HASH_TYPE = "SHA-256";
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    private final Context mContext;

    public AppSignatureUtils(Context context) {
        mContext = context;
    }

    /**
     * One hash per signing certificate of the installed package, in the order the package manager
     * lists them. The list is empty when the package cannot be read.
     */
    public List<String> getAppSignatures() {
        List<String> appCodes = new ArrayList<>();
        String packageName = mContext.getPackageName();
        for (Signature signature : getSignatures(packageName)) {
            String hash = hash(packageName, signature.toCharsString());
            if (hash != null) {
                appCodes.add(hash);
            }
        }
        return appCodes;
    }

    @SuppressWarnings("deprecation")
    private List<Signature> getSignatures(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = info.signingInfo;
                if (signingInfo != null) {
                    // The certificates the APK is signed with now, not the rotation history.
                    Signature[] signatures = signingInfo.getApkContentsSigners();
                    if (signatures != null) {
                        return Arrays.asList(signatures);
                    }
                }
            }
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                return Arrays.asList(info.signatures);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return new ArrayList<>();
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash: NoSuchAlgorithm", e);
            return null;
        }
    }
}
