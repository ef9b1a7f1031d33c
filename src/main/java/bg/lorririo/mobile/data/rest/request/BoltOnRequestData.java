/*
 * Request body for activating a bolt-on, built through one of two constructors. The first fills
 * the price, customer, page, recharge and identifier fields for an ordinary bolt-on. The second
 * fills only the names, part number, service id and attribute list, and it marks the object as a
 * TV bolt-on. The getters expose the few values that callers read back after building the request.
 */
package bg.lorririo.mobile.data.rest.request;

import bg.lorririo.mobile.data.rest.response.bolton.BoltonActivateRequestData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoltOnRequestData {

    @SerializedName("boltOnName")
    public String mBoltOnName;
    @SerializedName("boltOnNameEN")
    public String mBoltOnNameEN;
    @SerializedName("partNum")
    public String mPartNum;
    @SerializedName("priceWithVat")
    public String mPriceWithVat;
    @SerializedName("serviceId")
    public String mServiceId;
    @SerializedName("customerCode")
    public String mCustomerCode;
    @SerializedName("page")
    public String mPage;
    @SerializedName("instantRecharge")
    public boolean mInstantRecharge;
    @SerializedName("boltOnCode")
    public String mBoltOnCode;
    @SerializedName("boltOnIdentifier")
    public String mBoltOnIdentifier;

    /**
     * Leaves mAttributes null and mIsTvBolton false, which keeps the TV-only state unset on this
     * path. mAssetId is declared further down but is still assigned here.
     */
    public BoltOnRequestData(String boltOnName, String boltOnNameEN, String partNum, String priceWithVat, String serviceId, String customerCode, String page, boolean instantRecharge, String boltOnCode, String boltOnIdentifier, String assetId) {
        mBoltOnName = boltOnName;
        mBoltOnNameEN = boltOnNameEN;
        mPartNum = partNum;
        mPriceWithVat = priceWithVat;
        mServiceId = serviceId;
        mCustomerCode = customerCode;
        mPage = page;
        mInstantRecharge = instantRecharge;
        mBoltOnCode = boltOnCode;
        mBoltOnIdentifier = boltOnIdentifier;
        mAssetId = assetId;
    }

    @SerializedName("assetId")
    public String mAssetId;

    @SerializedName("attributes")
    public List<BoltonActivateRequestData> mAttributes;
    public boolean mIsTvBolton;

    // Constructor for TV Boltons
    public BoltOnRequestData(String boltOnName, String boltOnNameEN, String partNum, String serviceId, List<BoltonActivateRequestData> attributes) {
        mBoltOnName = boltOnName;
        mBoltOnNameEN = boltOnNameEN;
        mPartNum = partNum;
        mServiceId = serviceId;
        mAttributes = attributes;
        mIsTvBolton = true;
    }

    public List<BoltonActivateRequestData> getAttributes() {
        return mAttributes;
    }

    public String getBoltOnName() {
        return mBoltOnName;
    }

    public boolean getIsTvBolton() {
        return mIsTvBolton;
    }

    /**
     * Returns null for a request built with the TV constructor, because that constructor never
     * sets the price.
     */
    public String getPriceWithVat() {
        return mPriceWithVat;
    }
}
