/*
 * Mutable holder pairing a username with a gifted MSISDN, set in the constructor and changeable
 * through setters or the public fields.
 */
package bg.lorririo.mobile.data.model;

public class GiftInformation {

    public String mGiftedMsisdn;

    public String mUsername;

    public GiftInformation(String username, String giftedMsisdn){
        mUsername = username;
        mGiftedMsisdn = giftedMsisdn;
    }

    public String getGiftedMsisdn() {
        return mGiftedMsisdn;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setGiftedMsisdn(String giftedMsisdn) {
        mGiftedMsisdn = giftedMsisdn;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}
