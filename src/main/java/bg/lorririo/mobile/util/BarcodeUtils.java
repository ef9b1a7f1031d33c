package bg.lorririo.mobile.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws linear barcodes into bitmaps, for the loyalty card screen. The only format is Code 128:
 * digit strings are packed two digits per symbol (code set C), anything else uses code set B,
 * which covers printable ASCII. The bars are black on white with a quiet zone of ten modules on
 * each side, and every module is a whole number of pixels wide so scanners see even bars.
 */
public class BarcodeUtils {

    private static final String TAG = "BarcodeUtils";

    private static final int FORMAT_CODE_128 = 1;

    private static final int QUIET_ZONE_MODULES = 10;

    /**
     * Bar and space widths, in modules, of the Code 128 symbols 0 to 106: three bars and three
     * spaces each, starting with a bar, eleven modules in all. The stop symbol (106) has a
     * seventh, final bar.
     */
    private static final String[] CODE_128_PATTERNS = {
            "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
            "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
            "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
            "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
            "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
            "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
            "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
            "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
            "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
            "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
            "114131", "311141", "411131", "211412", "211214", "211232", "2331112"
    };

    private static final int CODE_B = 100;
    private static final int START_B = 104;
    private static final int START_C = 105;
    private static final int STOP = 106;

    /**
     * The barcode of data, width x height pixels, centred horizontally. When width is narrower
     * than one pixel per module, the bitmap is widened to fit the code. Returns null for empty
     * data, a non-positive size, an unknown format, or characters Code 128 set B cannot carry.
     */
    public static Bitmap getBitmap(String data, int format, int width, int height) {
        if (TextUtils.isEmpty(data) || width <= 0 || height <= 0) {
            return null;
        }
        if (format != FORMAT_CODE_128) {
            Log.w(TAG, "Unsupported barcode format " + format);
            return null;
        }
        List<Integer> symbols = encodeCode128(data);
        if (symbols == null) {
            Log.w(TAG, "Data cannot be encoded in Code 128: " + data);
            return null;
        }
        boolean[] modules = toModules(symbols);
        int moduleWidth = Math.max(1, width / modules.length);
        int bitmapWidth = Math.max(width, modules.length * moduleWidth);
        int offset = (bitmapWidth - modules.length * moduleWidth) / 2;

        int[] row = new int[bitmapWidth];
        for (int x = 0; x < bitmapWidth; x++) {
            int module = (x - offset) / moduleWidth;
            boolean black = x >= offset && module < modules.length && modules[module];
            row[x] = black ? Color.BLACK : Color.WHITE;
        }
        int[] pixels = new int[bitmapWidth * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(row, 0, pixels, y * bitmapWidth, bitmapWidth);
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, height);
        return bitmap;
    }

    /**
     * Symbol values from start to stop, the checksum included. Digit strings of two or more use
     * set C, and an odd last digit switches to set B. Returns null for characters outside ASCII
     * 32 to 127.
     */
    private static List<Integer> encodeCode128(String data) {
        List<Integer> symbols = new ArrayList<>();
        if (data.length() >= 2 && TextUtils.isDigitsOnly(data)) {
            symbols.add(START_C);
            int i = 0;
            for (; i + 1 < data.length(); i += 2) {
                symbols.add(Integer.parseInt(data.substring(i, i + 2)));
            }
            if (i < data.length()) {
                symbols.add(CODE_B);
                symbols.add(data.charAt(i) - ' ');
            }
        } else {
            symbols.add(START_B);
            for (int i = 0; i < data.length(); i++) {
                char c = data.charAt(i);
                if (c < ' ' || c > 127) {
                    return null;
                }
                symbols.add(c - ' ');
            }
        }
        // The start symbol weighs 1 like the first data symbol, then each position its index.
        int checksum = symbols.get(0);
        for (int i = 1; i < symbols.size(); i++) {
            checksum += symbols.get(i) * i;
        }
        symbols.add(checksum % 103);
        symbols.add(STOP);
        return symbols;
    }

    /**
     * One entry per module, true for a bar, with the quiet zones on both sides.
     */
    private static boolean[] toModules(List<Integer> symbols) {
        List<Boolean> modules = new ArrayList<>();
        for (int i = 0; i < QUIET_ZONE_MODULES; i++) {
            modules.add(false);
        }
        for (int symbol : symbols) {
            String pattern = CODE_128_PATTERNS[symbol];
            for (int i = 0; i < pattern.length(); i++) {
                boolean bar = i % 2 == 0;
                int widthInModules = pattern.charAt(i) - '0';
                for (int w = 0; w < widthInModules; w++) {
                    modules.add(bar);
                }
            }
        }
        for (int i = 0; i < QUIET_ZONE_MODULES; i++) {
            modules.add(false);
        }
        boolean[] result = new boolean[modules.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = modules.get(i);
        }
        return result;
    }
}
