/*
 * Links the prepaid recharge screen with its presenter: the presenter checks a number's prepaid
 * status and runs card or voucher recharges, and the view shows errors, the success dialog or the
 * payment web view.
 */
package bg.lorririo.mobile.ui.recharge;

import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithVoucherResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface RechargePrepaidContract {

    interface View extends BaseContract.View {

        void showMsisdnError(int errorResId);

        void showMsisdnStatus();

        void showVoucherError(int errorResId);

        void showRechargePrepaidSuccessMessage(RechargePrepaidWithVoucherResponse rechargePrepaidWithVoucherResponse);

        void openRechargeWebView(PaymentResponse paymentResponse);

        void proceedRechargeWithVoucher();
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * The request code lets one status check serve both the card path and the voucher path.
         */
        void getMsisdnPrepaidStatus(String msisdn, int requestCode);

        void rechargePrepaidWithCard(String msisdn);

        void rechargePrepaidWithVoucher(String msisdn, String voucherNumber);
    }
}
