/*
 * Request body for activating a gift for a phone number. It reuses a response-side Gift object,
 * nested under giftBoltOnVO next to msisdn.
 */
package bg.lorririo.mobile.data.rest.request.gift;

import bg.lorririo.mobile.data.rest.response.gift.Gift;

import com.google.gson.annotations.SerializedName;

public class GiftActivationRequestData {
    @SerializedName("msisdn")
    public String mMsisdn;

    @SerializedName("giftBoltOnVO")
    public Gift mGift;

    public GiftActivationRequestData(Gift gift, String msisdn) {
        mGift = gift;
        mMsisdn = msisdn;
    }
}
