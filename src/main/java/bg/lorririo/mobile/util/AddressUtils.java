package bg.lorririo.mobile.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import bg.lorririo.mobile.data.rest.response.invoice.InvoiceAddress;

/**
 * Builds the one-line postal address shown for a billing account.
 */
public class AddressUtils {

    private static final String SEPARATOR = ", ";
    private static final String HOUSE_NUMBER_PREFIX = "№ ";
    private static final String BLOCK_PREFIX = "бл. ";
    private static final String ENTRANCE_PREFIX = "вх. ";
    private static final String FLOOR_PREFIX = "ет. ";
    private static final String APARTMENT_PREFIX = "ап. ";

    /**
     * Uses the address flagged as primary, or the first one when none is. The parts present are
     * joined in postal order and empty parts are left out, for example
     * "гр. София, ж.к. Младост, ул. Победа № 5, бл. 12, вх. А, ет. 3, ап. 9, България".
     * A null or empty list gives "".
     */
    public static String getFullAddress(List<InvoiceAddress> addresses) {
        InvoiceAddress address = pickAddress(addresses);
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        addPart(parts, join(address.getTownType(), address.getCity()));
        addPart(parts, address.getQuarter());
        String street = join(address.getStreetType(), address.getStreetAddress());
        if (!isBlank(address.getHouseNumber())) {
            street = join(street, HOUSE_NUMBER_PREFIX + address.getHouseNumber().trim());
        }
        addPart(parts, street);
        addPrefixedPart(parts, BLOCK_PREFIX, address.getBlockFlat());
        addPrefixedPart(parts, ENTRANCE_PREFIX, address.getEntranceNumber());
        addPrefixedPart(parts, FLOOR_PREFIX, address.getFloor());
        addPrefixedPart(parts, APARTMENT_PREFIX, address.getApartmentNumber());
        addPart(parts, address.getCountry());
        return TextUtils.join(SEPARATOR, parts);
    }

    private static InvoiceAddress pickAddress(List<InvoiceAddress> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        InvoiceAddress first = null;
        for (InvoiceAddress address : addresses) {
            if (address == null) {
                continue;
            }
            if (address.getAddressPrimaryFlag()) {
                return address;
            }
            if (first == null) {
                first = address;
            }
        }
        return first;
    }

    /**
     * Joins with a space whichever of the two is present: ("гр.", "София") gives "гр. София".
     */
    private static String join(String first, String second) {
        if (isBlank(first)) {
            return isBlank(second) ? "" : second.trim();
        }
        return isBlank(second) ? first.trim() : first.trim() + " " + second.trim();
    }

    private static void addPrefixedPart(List<String> parts, String prefix, String value) {
        if (!isBlank(value)) {
            parts.add(prefix + value.trim());
        }
    }

    private static void addPart(List<String> parts, String value) {
        if (!isBlank(value)) {
            parts.add(value.trim());
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
