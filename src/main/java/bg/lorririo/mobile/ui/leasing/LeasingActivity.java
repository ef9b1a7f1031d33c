/*
 * Shows a vertical list of leasing entries in a RecyclerView backed by LeasingAdapter. The list
 * and a customer code arrive as intent extras in onCreate, and a later intent with the broadcast
 * action can replace the list. The adapter is created before the extras are read, because
 * setLeasingData is called on it straight after. The activity also serves as the adapter's
 * LeasingListener.
 */
package bg.lorririo.mobile.ui.leasing;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.ui.base.ActivityComunicator;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.List;

public class LeasingActivity extends BaseActivity implements ActivityComunicator, LeasingAdapter.LeasingListener {

    /**
     * Extra key for the parcelable leasing list, read both from the launch intent and from
     * broadcast intents.
     */
    public static final String LEASING_DATA_LIST = "Leasing_data-list";
    /**
     * Extra key for the customer code; its value is only stored in mCustomerCode.
     */
    public static final String LEASING_DATA_CUSTOMER_CODE = "Leasing_data-customer-code";

    public LeasingAdapter mAdapter;
    public RecyclerView mDOIRecyclerView;
    public List<DoiLeasingData> mLeasingDataList;
    public String mCustomerCode;
    public TextsConfigManager mTextsConfigManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doi);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Texts from TextsStorage are handed to the manager before the title lookup below.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        setTitle(mTextsConfigManager.getText(this, R.string.doi_title));
        // Must run before the extras are handled: mAdapter is created here and used a few lines
        // further down.
        setUpRecyclerView();
        setActivityCommunicator(this);
        if (getIntent() != null) {
            // Each extra is read only when its key is present, so a missing key leaves the
            // matching field null.
            if (getIntent().getExtras().containsKey(LEASING_DATA_LIST)) {
                mLeasingDataList = getIntent().getParcelableArrayListExtra(LEASING_DATA_LIST);
            }
            if (getIntent().getExtras().containsKey(LEASING_DATA_CUSTOMER_CODE)) {
                mCustomerCode = getIntent().getStringExtra(LEASING_DATA_CUSTOMER_CODE);
            }
        }
        // A null or empty list is not passed to the adapter.
        if (mLeasingDataList != null && !mLeasingDataList.isEmpty()) {
            mAdapter.setLeasingData(mLeasingDataList);
        }
    }

    private void setUpRecyclerView() {
        mDOIRecyclerView = findViewById(R.id.doi_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Margin dimensions, already converted to pixels, become the spacing around each item.
        int itemVerticalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int itemHorizontalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(itemVerticalSpacing, itemHorizontalSpacing);
        mDOIRecyclerView.addItemDecoration(spaceDecoration);
        mDOIRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LeasingAdapter(this, this);
        mDOIRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void showReceivedDataToActivity(Intent intent) {
        if (intent != null) {
            // The success action replaces the list, the failed action changes nothing, and any
            // other action is ignored.
            switch (intent.getAction()) {
                case "com.lorririo.Broadcast":
                    List<DoiLeasingData> leasingDataList = intent.getParcelableArrayListExtra(LEASING_DATA_LIST);
                    // A broadcast without the list extra keeps the data already shown.
                    if (leasingDataList != null) {
                        mLeasingDataList = leasingDataList;
                        mAdapter.setLeasingData(mLeasingDataList);
                    }
                    break;
                case "com.lorririo.failed.Broadcast":

                    break;
            }
        }
    }

    @Override
    public void onPayButtonClicked(DoiLeasingData doiData) {
    }
}
