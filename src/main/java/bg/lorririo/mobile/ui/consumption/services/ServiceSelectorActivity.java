/*
 * Lets the user pick one service from a list grouped by service type and returns it to the caller
 * as an activity result, and it also lists leasing records that open a separate screen. The asset
 * list comes from the AssetsStorage singleton, or from saved state after the activity is
 * recreated. The asset to mark as selected and a service-tab flag come from the launching intent.
 * Once the list is shown, a ServiceSelectorPresenter fetches leasing data, and showAllLeasingData
 * adds it to the adapter as an extra section.
 */
package bg.lorririo.mobile.ui.consumption.services;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomDivider;
import bg.lorririo.mobile.ui.leasing.LeasingActivity;
import bg.lorririo.mobile.util.helper.AssetsStorage;

import java.util.ArrayList;
import java.util.List;

public class ServiceSelectorActivity extends BaseActivity implements ServiceDetailsAdapter.ServiceListInteractionListener, ServiceSelectorContract.View, LeasingDetailsAdapter.LeasingListener {

	/**
	 * Extra key for the asset to mark as selected, which is read back with getParcelable.
	 */
	public static final String SELECTED_ASSET = "selected_asset_id";
	public static final String SELECTED_SERVICE = "selected_service";
	public static final String FROM_SERVICE_TAB_SELECTED = "selected_from_service_tab";
	public static final String ASSET_DETAILS_LIST = "asset_details_list";

	public static final int SELECT_SERVICE_REQUEST_CODE = 352;

	public ServiceSelectorAdapter mAdapter;
	public List<AssetUsage> mAssetsDetailsList;
	public AssetUsage mSelectedAsset;
	public boolean mIsSelectedFromServiceTab;

	@Override
	public void onBackPressed() {
		// Back returns RESULT_CANCELED but still sends the service-tab flag back to the caller.
		Intent intent = new Intent();
		intent.putExtra(FROM_SERVICE_TAB_SELECTED, mIsSelectedFromServiceTab);
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_selector);

		AssetsStorage assetsStorage = AssetsStorage.getInstance();
		// The storage is cleared after reading, so the list is handed over only once. After
		// recreation the storage is empty, and the list saved in onSaveInstanceState is used. If
		// neither source has data, mAssetsDetailsList stays null.
		if (assetsStorage.hasData()) {
			mAssetsDetailsList = assetsStorage.getData();
			assetsStorage.clearData();
		} else if (savedInstanceState != null) {
			mAssetsDetailsList = savedInstanceState.getParcelableArrayList(ASSET_DETAILS_LIST);
		}

		// Check if an asset is provided, so it can be displayed
		// as a selected item
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(SELECTED_ASSET)) {
				mSelectedAsset = extras.getParcelable(SELECTED_ASSET);
			}

			if (extras.containsKey(FROM_SERVICE_TAB_SELECTED)) {
				mIsSelectedFromServiceTab = extras.getBoolean(FROM_SERVICE_TAB_SELECTED);
			}
		}

		setActionBarTitleRes(R.string.service_selector_title_text);

		RecyclerView recyclerView = findViewById(R.id.service_selector_recycler_view);
		recyclerView.addItemDecoration(new CustomDivider(this, null, true, false));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter must exist before the presenter call below, because showAllLeasingData calls
		// loadLeasingData on mAdapter.
		mAdapter = new ServiceSelectorAdapter(this, mAssetsDetailsList, mSelectedAsset, this);
		recyclerView.setAdapter(mAdapter);

		// The presenter is not kept in a field, and its reply reaches this view through
		// onDataReceived only while the view reports itself active.
		ServiceSelectorPresenter presenter = new ServiceSelectorPresenter(this);
		presenter.getAllLeasingData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mAssetsDetailsList != null) {
			// The list is copied into an ArrayList because putParcelableArrayList takes that type.
			outState.putParcelableArrayList(ASSET_DETAILS_LIST, new ArrayList<>(mAssetsDetailsList));
		}
	}

	@Override
	public void onServiceSelected(AssetUsage assetUsage) {
		Intent intent = new Intent();
		// Returns RESULT_OK with the tapped asset under SELECTED_SERVICE, and finish then closes
		// the selector.
		intent.putExtra(SELECTED_SERVICE, assetUsage);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void showAllLeasingData(List<DoiLeasingData> leasingData) {
		mAdapter.loadLeasingData(leasingData, this);
	}

	@Override
	public void onLeasingSelected(DoiLeasingData doiLeasingData) {
		// LeasingActivity takes a list extra, so the single record is wrapped in a one-element
		// list.
		ArrayList<DoiLeasingData> items = new ArrayList<>();
		items.add(doiLeasingData);

		Intent intent = new Intent(this, LeasingActivity.class);
		intent.putParcelableArrayListExtra("Leasing_data-list", items);
		startActivity(intent);
	}
}
