/*
 * Orders usage details by the declaration order of their usage data type enum, so earlier
 * constants sort first.
 */
package bg.lorririo.mobile.ui.helper;

import bg.lorririo.mobile.data.rest.response.usage.UsageDetails;

import java.util.Comparator;

public class PostpaidUsageComparator implements Comparator<UsageDetails> {

    @Override
    public int compare(UsageDetails usageDetails1, UsageDetails usageDetails2) {
        return usageDetails1.getUsageDataType().ordinal() - usageDetails2.getUsageDataType().ordinal();
    }

}
