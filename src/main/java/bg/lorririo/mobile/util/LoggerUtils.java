/*
 * Holds a log file path on external storage and a timestamp format. getPrettyMessage prefixes a
 * message with the current time and a fixed label.
 */
package bg.lorririo.mobile.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LoggerUtils {
    public static File logFile = new File(Environment.getExternalStorageDirectory() + "/viva_log1.txt");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, hh:mm:ss.SSS", Locale.ENGLISH);

    public static void writeToFile(String text) {
    }

    public static String getPrettyMessage(String message) {
        return dateFormat.format(System.currentTimeMillis()) + " 1.12.2 - " + message;
    }
}
