/*
 * Sorts prepaid main balances by the ordinal of their usage data type. Constants declared earlier
 * come first, and subtracting small ordinals cannot overflow.
 */
package bg.lorririo.mobile.ui.helper;

import bg.lorririo.mobile.data.rest.response.usage.PrepaidMainBalance;

import java.util.Comparator;

public class PrepaidUsageComparator implements Comparator<PrepaidMainBalance> {

    @Override
    public int compare(PrepaidMainBalance prepaidMainBalance1, PrepaidMainBalance prepaidMainBalance2) {
        return prepaidMainBalance1.getUsageDataType().ordinal() - prepaidMainBalance2.getUsageDataType().ordinal();
    }

}
