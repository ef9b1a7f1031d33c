/*
 * Shows the current telecom account's loyalty cards as a list, or a set of marketing texts when
 * the account has none. onCreate loads the text manager and the stored account, attaches a Groupie
 * adapter to the recycler view, and then picks the empty or the active layout. On the active path,
 * updateRecyclerViewData wraps each LoyaltyCardData in a LoyaltyCardItem and replaces the
 * adapter's contents. Many members are lateinit, so initData and initRecyclerView must run before
 * anything reads the account or the adapter.
 */
package bg.lorririo.mobile.ui.profile.loyaltycard

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.response.account.LoyaltyCardData
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount
import bg.lorririo.mobile.ui.base.BaseActivity
import bg.lorririo.mobile.ui.profile.loyaltycard.recyclerview.LoyaltyCardItem
import bg.lorririo.mobile.ui.utils.disappear
import bg.lorririo.mobile.ui.utils.show
import bg.lorririo.mobile.util.SharedPreferenceManager
import bg.lorririo.mobile.util.TextViewUtils
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.android.synthetic.main.activity_loyalty_card.*

class LoyaltyCardActivity : BaseActivity() {

    val TAG = "LoyaltyCardActivity"

    // Assigned in initData from SharedPreferenceManager; reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var mTelecomAccount: TelecomAccount
    // Stays null until initData runs, and while it is null getCMSText returns null.
    var mTextsConfigManager: TextsConfigManager? = null
    lateinit var recyclerView: RecyclerView
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    // Rebuilt by populateItemList and then copied into groupAdapter; it is empty when the account
    // has no cards.
    var activeLoyaltyCardItemList: List<LoyaltyCardItem> = emptyList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_card)
        // initData must come first because it assigns mTelecomAccount, which is read two lines
        // below; initRecyclerView must run before updateRecyclerViewData uses groupAdapter.
        initData()
        initRecyclerView()
        val loyaltyCards = mTelecomAccount.loyaltyCards
        // A null or empty list shows the empty layout; for example, two cards lead to the active
        // layout and two adapter items.
        if (loyaltyCards.isNullOrEmpty()) {
            initEmptyViewsOfLoyalCardInfo()
        } else {
            Log.e(TAG,getCMSText(R.string.no_loyalty_card_msg) ?: "")
            initActiveViewsOfLoyalCardInfo()
           updateRecyclerViewData(loyaltyCards)
        }
    }

    // Produces one item per card in the same order, so an empty input gives an empty list.
    private fun convertToLoyaltyItems(loyaltyList: List<LoyaltyCardData>): List<LoyaltyCardItem> =
        loyaltyList.map {
            LoyaltyCardItem(it)
        }

    private fun dummyLoyaltyData(): List<LoyaltyCardData> = listOf(
        LoyaltyCardData(1, mTelecomAccount.loyalCardBarcodeNumber),
        LoyaltyCardData(2, mTelecomAccount.loyalCardBarcodeNumber)
    )

    private fun dummyItemData(): List<LoyaltyCardItem> = listOf(
        LoyaltyCardItem(
            LoyaltyCardData(
                1,
                mTelecomAccount.loyalCardBarcodeNumber
            )
        ),
        LoyaltyCardItem(
            LoyaltyCardData(
                2,
                mTelecomAccount.loyalCardBarcodeNumber
            )
        ),
        LoyaltyCardItem(
            LoyaltyCardData(
                3,
                mTelecomAccount.loyalCardBarcodeNumber
            )
        )
    )


    // Returns null when the manager is unset or has no text for the id, and callers pass that
    // result straight to the views.
    private fun getCMSText(CMSTextId: Int): String? {
        return mTextsConfigManager?.getText(this, CMSTextId)
    }

    // updateStrings runs before the first getCMSText call, so the title and the view texts come
    // from the freshly loaded texts.
    private fun initData() {
        mTextsConfigManager = TextsConfigManager.getInstance()
        mTelecomAccount = SharedPreferenceManager.getInstance(this).currentTelecomAccount
        mTextsConfigManager?.updateStrings(this, TextsStorage.getInstance().getTexts(this))
        this.title = getCMSText(R.string.loyalty_card_title)

        // Makes links in the first info value clickable; both layouts fill that view with HTML
        // through TextViewUtils.fromHtml.
        loyalty_card_first_info_text_value.movementMethod = LinkMovementMethod.getInstance()
    }

    // Hides the list and fills three title and value blocks, explicitly showing the second and
    // third blocks.
    private fun initEmptyViewsOfLoyalCardInfo() {
        no_loyalty_card_text_view.show()
        loyaltyRecyclerView.disappear()

        no_loyalty_card_text_view.text = getCMSText(R.string.no_loyalty_card_msg)

        loyalty_card_first_info_text_title.text =
            getCMSText(R.string.no_loyalty_card_first_marketing_message_title)
        loyalty_card_first_info_text_value.text = TextViewUtils.fromHtml(
            getCMSText(
                R.string.no_loyalty_card_first_marketing_message_info
            )
        )

        loyalty_card_second_info_text_title.show()
        loyalty_card_second_info_text_value.show()
        loyalty_card_second_info_text_title.text =
            getCMSText(R.string.no_loyalty_card_second_marketing_message_title)
        loyalty_card_second_info_text_value.text = TextViewUtils.fromHtml(
            getCMSText(
                R.string.no_loyalty_card_second_marketing_message_info
            )
        )

        loyalty_card_third_info_text_title.show()
        loyalty_card_third_info_text_value.show()

        loyalty_card_third_info_text_title.text =
            getCMSText(R.string.no_loyalty_card_third_marketing_message_title)
        loyalty_card_third_info_text_value.text = TextViewUtils.fromHtml(
            getCMSText(
                R.string.no_loyalty_card_third_marketing_message_info
            )
        )
    }

    // Sets only the first block's texts and leaves the second and third blocks untouched.
    private fun initActiveViewsOfLoyalCardInfo() {
        no_loyalty_card_text_view.disappear()
        loyaltyRecyclerView.show()

        loyalty_card_first_info_text_title.text =
            getCMSText(R.string.loyalty_card_active_first_marketing_title)
        loyalty_card_first_info_text_value.text =
            TextViewUtils.fromHtml(getCMSText(R.string.loyalty_card_active_first_marketing_info))

    }

    private fun initRecyclerView() {
        groupAdapter = GroupAdapter()
        // apply returns loyaltyRecyclerView itself, so recyclerView and loyaltyRecyclerView name
        // the same view.
        recyclerView = loyaltyRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@LoyaltyCardActivity.context)
            adapter = groupAdapter
        }
    }

    // Switches the layout to match the data as well as rebuilding the list, so a null or empty
    // input also clears activeLoyaltyCardItemList.
    private fun populateItemList(loyaltyList: List<LoyaltyCardData>?) {
        if (loyaltyList.isNullOrEmpty()) {
            initEmptyViewsOfLoyalCardInfo()
            activeLoyaltyCardItemList = emptyList()
        } else {
            initActiveViewsOfLoyalCardInfo()
            activeLoyaltyCardItemList = convertToLoyaltyItems(loyaltyList)
        }
    }

    // Clearing before addAll replaces the items instead of appending them; with three cards, the
    // adapter ends with exactly three items whatever it held before.
    private fun updateRecyclerViewData(loyaltyList: List<LoyaltyCardData>?) {
        populateItemList(loyaltyList)
        groupAdapter.clear()
        groupAdapter.addAll(activeLoyaltyCardItemList)
        groupAdapter.notifyDataSetChanged()
    }
}
