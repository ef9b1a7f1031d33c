/*
 * Request body listing service ids under serviceIdsList. The setter keeps the caller's list itself
 * rather than a copy.
 */
package bg.lorririo.mobile.data.rest.request.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHistoryRequestData {

    @SerializedName("serviceIdsList")
    public List<String> serviceIds;

    public void setPrepaidServicesIdsList(List<String> servicesIds) {
        this.serviceIds = servicesIds;
    }

}
