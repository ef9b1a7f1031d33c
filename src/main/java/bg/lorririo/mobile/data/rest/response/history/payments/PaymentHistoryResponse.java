/*
 * Holds the whole payment-history response, billing-account groups plus prepaid payments, and
 * offers static helpers that flatten it into one list and filter that list. getCommonPaymentsList
 * must run first, because it stamps each billing-account payment with its parent account id.
 * getPaymentHistoryByBillingAccId later matches on that id. The parcel form carries both lists in
 * a fixed order.
 */
package bg.lorririo.mobile.data.rest.response.history.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentHistoryResponse implements Parcelable {

    @SerializedName("paymentsWithBillingAccount")
    public List<BillingAccountPayments> mBillingAccountPaymentsList;
    @SerializedName("prepaidHistory")
    public List<PrepaidPayments> mPrepaidPaymentsList;


    /**
     * Rebuilds both lists in the same order writeToParcel writes them, each element through its
     * own class's CREATOR.
     */
    public PaymentHistoryResponse(Parcel in) {

        mBillingAccountPaymentsList = in.createTypedArrayList(BillingAccountPayments.CREATOR);
        mPrepaidPaymentsList = in.createTypedArrayList(PrepaidPayments.CREATOR);
    }

    public static final Creator<PaymentHistoryResponse> CREATOR = new Creator<PaymentHistoryResponse>() {
        @Override
        public PaymentHistoryResponse createFromParcel(Parcel in) {
            return new PaymentHistoryResponse(in);
        }

        @Override
        public PaymentHistoryResponse[] newArray(int size) {
            return new PaymentHistoryResponse[size];
        }
    };

    public List<BillingAccountPayments> getBillingAccountPaymentsList() {
        return mBillingAccountPaymentsList;
    }

    public List<PrepaidPayments> getPrepaidPaymentsList() {
        return mPrepaidPaymentsList;
    }

    /**
     * Keeps only PrepaidPayments entries, in their input order; the caller's list is not modified,
     * and an empty input gives an empty result.
     */
    public static List<CommonPaymentsHistory> getAllPrepaidPayments(List<CommonPaymentsHistory> paymentHistories){
        List<CommonPaymentsHistory> prepaidPayments = new ArrayList<>();
        for (CommonPaymentsHistory payment : paymentHistories){
            if (payment instanceof PrepaidPayments){
                prepaidPayments.add(payment);
            }
        }
        return prepaidPayments;
    }

    /**
     * Flattens each account group into its payments, appends the prepaid payments, then sorts the
     * combined list newest first.
     */
    public static List<CommonPaymentsHistory> getCommonPaymentsList(PaymentHistoryResponse historyResponse) {
        List<CommonPaymentsHistory> commonPayments = new ArrayList<>();
        List<CommonPaymentsHistory> billingAccPayments = new ArrayList<>();

        for (BillingAccountPayments accPayment : historyResponse.getBillingAccountPaymentsList()) {
            // Accounts whose payments list is null are skipped rather than iterated.
            if (accPayment.getPaymentDataList() != null) {
                for (BillingAccountPayments.PaymentData paymentData : accPayment.getPaymentDataList()) {
                    // Mutates the payment object itself, so the account code is visible to anyone
                    // holding the same PaymentData instance.
                    paymentData.setBillingAccountCode(accPayment.getBillingAccountId());
                    billingAccPayments.add(paymentData);
                }
            }
        }

        commonPayments.addAll(billingAccPayments);
        commonPayments.addAll(historyResponse.getPrepaidPaymentsList());
        // Comparing o2 to o1 gives descending dates; for example, dates 100, 300, 200 become 300,
        // 200, 100. Collections.sort is stable, so equal dates keep billing-account payments ahead
        // of prepaid ones.
        Collections.sort(commonPayments, (o1, o2) -> Long.compare(o2.getPaymentDate(), o1.getPaymentDate()));

        return commonPayments;
    }

    /**
     * Returns the billing-account payments whose stamped account code equals accountCode ignoring
     * case, in input order; prepaid entries are always left out.
     */
    public static List<CommonPaymentsHistory> getPaymentHistoryByBillingAccId(List<CommonPaymentsHistory> allPayments, String accountCode) {
        List<CommonPaymentsHistory> result = new ArrayList<>();
        for (CommonPaymentsHistory payment : allPayments) {
            if (payment instanceof BillingAccountPayments.PaymentData) {
                BillingAccountPayments.PaymentData accPayment = (BillingAccountPayments.PaymentData) payment;
                if (accPayment.getBillingAccountCode().equalsIgnoreCase(accountCode)) {
                    result.add(accPayment);
                }
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(mBillingAccountPaymentsList);
        dest.writeTypedList(mPrepaidPaymentsList);
    }
}
