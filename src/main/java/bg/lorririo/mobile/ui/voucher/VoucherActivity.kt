/*
 * Hosts the voucher fragment for one service and also acts as a payment view. onCreate reads the
 * service id, the prepaid flag and the asset from its intent. It then attaches VoucherFragment
 * only on first creation. When the unpaid-bills screen returns a pay choice, the activity builds
 * payment requests and passes them to a new PaymentPresenter. openPaymentWebView then opens the
 * payment web page for a result.
 */
package bg.lorririo.mobile.ui.voucher

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage
import bg.lorririo.mobile.ui.base.BaseActivity
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity
import bg.lorririo.mobile.ui.main.MainActivity
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity
import bg.lorririo.mobile.ui.payment.PaymentContract
import bg.lorririo.mobile.ui.payment.PaymentPresenter
import bg.lorririo.mobile.util.helper.TextsConfigManager

class VoucherActivity : BaseActivity(), PaymentContract.View {

    /**
     * Assigned in onCreate, and each access afterwards relies on that.
     */
    lateinit var mTextsConfigManager: TextsConfigManager

    /**
     * This expects a non-null extras bundle whenever data is present, because each read uses !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1717: result of the unpaid bills screen
        if (requestCode == MainActivity.UNPAID_BILLS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.extras!!.containsKey("pay_or_review_and_pay")) {
                    // 100: the user chose to pay
                    if (data.extras!!.getInt("pay_or_review_and_pay") == NewInvoicesDialogActivity.PAY_RESULT_CODE) {
                        // A new presenter is created for each payment, with this activity as its
                        // view.
                        val paymentPresenter = PaymentPresenter(this)

                        val paymentRequestList = mutableListOf<BillingAccountPaymentRequestData>()

                        // If the extra is missing, this is false, so no bolton invoices are added.
                        val payAllSelected = data.getBooleanExtra("overdue_pay_selected", false)

                        // Unless both conditions hold, the list stays empty and makePayment is
                        // still called with no entries.
                        if (data.extras!!.containsKey("unpaid_invoic_bolton") && payAllSelected) {
                            val invoicesBolton = data.getParcelableArrayListExtra<UnpaidBillingAccount>("unpaid_invoic_bolton")!!
                            invoicesBolton.forEach {
                                // Each unpaid account becomes one request carrying its account
                                // code and its due sum as a string from toString.
                                paymentRequestList.add(BillingAccountPaymentRequestData(it.accountCode, it.dueSumAmount.toString()))
                            }
                        }

                        paymentPresenter.makePayment(paymentRequestList)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_voucher)

        mTextsConfigManager = TextsConfigManager.getInstance()

        title = mTextsConfigManager.getText(this, R.string.voucher_use_from_budget)

        // The service id and the asset are required, and their !! throws if the caller left them
        // out.
        val serviceId = intent.getStringExtra(SERVICE_ID)!!
        // If the flag is missing, the service is treated as not prepaid.
        val isPrepaid = intent.getBooleanExtra(IS_PREPAID, false)
        val asset: AssetUsage = intent.getParcelableExtra(CURRENT_ASSET)!!

        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            val voucher = VoucherFragment.newInstance(serviceId, isPrepaid, asset)
            supportFragmentManager.beginTransaction()
                    .add(R.id.voucher_layout, voucher, VoucherFragment.TAG)
                    .commit()
        }
    }

    /**
     * A null response is ignored. This class's onActivityResult acts only on the unpaid-bills
     * code, so the result of this launch reaches only super.
     */
    override fun openPaymentWebView(data: PaymentResponse?) {
        if (data != null) {
            startActivityForResult(MyLorririoWebViewActivity.newIntent(this,
                    data, "paymentAction", false), 139)
        }
    }

    /**
     * These are the intent extra keys that callers must set for onCreate to read.
     */
    companion object {
        const val SERVICE_ID = "SERVICE_ID"
        const val IS_PREPAID = "IS_PREPAID"
        const val CURRENT_ASSET = "CURRENT_ASSET"
    }
}
