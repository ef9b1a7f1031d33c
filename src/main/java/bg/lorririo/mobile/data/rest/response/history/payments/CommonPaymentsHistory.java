/*
 * Shared contract that lets billing-account and prepaid payments sit in one date-sorted history.
 */
package bg.lorririo.mobile.data.rest.response.history.payments;

public interface CommonPaymentsHistory {
    PaymentType getHistoryPaymentType();
    long getPaymentDate();

    enum PaymentType {
        BILLING_ACC_PAYMENT, PREPAID_PAYMENT
    }
}
