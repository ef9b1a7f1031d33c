/*
 * Shows the details of one service asset as a vertical list. onCreate builds the RecyclerView with
 * its adapter and equal vertical and horizontal spacing. onPostCreate reads the asset from the
 * launching intent, then either asks a presenter for the details by the asset's service name or
 * reloads details kept from saved state into the adapter. The presenter answers through
 * showServiceDetails, which keeps the response so onSaveInstanceState can store it beside the
 * asset.
 */
package bg.lorririo.mobile.ui.servicedetails;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.details.ServiceDetailsResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;

public class ServiceDetailsActivity extends BaseActivity implements ServiceDetailsContract.View {

    public static final String SERVICE_ASSET_PARAM = "service_asset";
    public static final String SERVICE_DETAILS_PARAM = "servicedetails";

    public ServiceDetailsContract.Presenter mPresenter;

    public ServiceDetailsResponse mServiceDetailsResponse;
    public ServiceDetailsAdapter mAdapter;

    public AssetUsage mAssetUsage;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details );

        RecyclerView recyclerView = findViewById(R.id.service_details_recycler_view);

        mAdapter = new ServiceDetailsAdapter(this );

        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin_big);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin_big);
        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(verticalSpacing, horizontalSpacing);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(spaceDecoration);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onPostCreate( @Nullable final Bundle savedInstanceState ) {
        super.onPostCreate(savedInstanceState);

        // Read from the intent on every call, even after a restore; the request below needs its
        // service type, so an intent without this extra throws there.
        mAssetUsage = getIntent().getParcelableExtra(SERVICE_ASSET_PARAM);

        // Details are requested on a fresh start or when none were saved. Otherwise they come
        // from the saved state instead.
        if(savedInstanceState == null || mServiceDetailsResponse == null){
            // The presenter is only built on this path, so after a restore with saved details
            // mPresenter stays null.
            mPresenter = new ServiceDetailsPresenter(this );
            mPresenter.getServiceDetails(mAssetUsage.getServiceType().getServiceName());
        } else {
            mAdapter.loadData(mServiceDetailsResponse, mAssetUsage );
        }
    }

    @Override
    public void onRestoreInstanceState( final Bundle state ) {
        super.onRestoreInstanceState(state);

        // Android calls this before onPostCreate, so the details check there already sees the
        // restored response.
        mAssetUsage = state.getParcelable(SERVICE_ASSET_PARAM);
        mServiceDetailsResponse = state.getParcelable(SERVICE_DETAILS_PARAM);
    }

    @Override
    public void onSaveInstanceState( final Bundle outState ) {
        // The response is still null if the presenter has not answered yet, which makes
        // onPostCreate request it again after a restore.
        outState.putParcelable(SERVICE_ASSET_PARAM, mAssetUsage);
        outState.putParcelable(SERVICE_DETAILS_PARAM, mServiceDetailsResponse);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void showServiceDetails(final ServiceDetailsResponse serviceDetailsResponse ) {
        mServiceDetailsResponse = serviceDetailsResponse;

        mAdapter.loadData(serviceDetailsResponse, mAssetUsage );
    }

}
