package bg.lorririo.mobile.ui.base;

public class LastAddedBoltOn {

    /**
     * The Service id.
     */
    public String mServiceId;

    /**
     * The Part num.
     */
    public String mPartNum;

    /**
     * Instantiates a new Last added bolt on.
     *
     * @param serviceId the service id
     * @param partNum   the part num
     */
    public LastAddedBoltOn(String serviceId, String partNum) {
        this.mServiceId = serviceId;
        this.mPartNum = partNum;
    }

    /**
     * Gets part num.
     *
     * @return the part num
     */
    public String getPartNum() {
        return mPartNum;
    }

    /**
     * Gets service id.
     *
     * @return the service id
     */
    public String getServiceId() {
        return mServiceId;
    }
}
