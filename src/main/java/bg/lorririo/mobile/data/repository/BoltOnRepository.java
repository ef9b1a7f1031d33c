package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOnActivationResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.PageTypeEnum;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bolt-on activation (131), deactivation (132), active bolt-ons (177) and suggestions: 169 for the
 * mobile service page, 170 for the detailed usage page, 136 for the full list, 133 for any other
 * page, and 137 for the suggestions of one asset.
 */
public class BoltOnRepository {

    public static final String TAG = BoltOnRepository.class.getSimpleName();
    /**
     * Built when the class initializes, so the app component has to exist before first use.
     */
    public static BoltOnRepository sInstance = new BoltOnRepository();

    @Inject
    public RestServices restService;

    public BoltOnRepository() {
        App.getAppComponent().inject(this);
    }

    public static BoltOnRepository getInstance() {
        return sInstance;
    }

    /**
     * TV bolt-ons (built with the TV constructor of BoltOnRequestData) go to the fixed bolt-on
     * endpoint, all others to the mobile one. Success carries no data.
     */
    public void activateBoltOn(BoltOnRequestData requestData, final BaseContract.Presenter presenter) {
        Callback<ResponseBody> callback = createUpdateCallback(131, presenter);
        if (requestData.getIsTvBolton()) {
            restService.activateTvBoltOn(requestData, callback);
        } else {
            restService.activateBoltOn(requestData, callback);
        }
    }

    public void deactivateBoltOn(BoltOnRequestData requestData, final BaseContract.Presenter presenter) {
        Callback<ResponseBody> callback = createUpdateCallback(132, presenter);
        if (requestData.getIsTvBolton()) {
            restService.deactivateTvBoltOn(requestData, callback);
        } else {
            restService.deactivateBoltOn(requestData, callback);
        }
    }

    /**
     * Each bolt-on gets its deactivation request attributes built from its own attributes, so the
     * screens can send them back unchanged.
     */
    public void getActiveBoltOns(String msisdn, final BaseContract.Presenter presenter) {
        restService.getActiveBoltOns(msisdn, new RestCallback<List<ActiveBoltOn>>(presenter) {

            @Override
            public void onFailure(Call<List<ActiveBoltOn>> call, Throwable t) {
                Log.e(TAG, "Loading active bolt-ons failed", t);
                presenter.onErrorReceived(177, R.string.error_no_data);
            }

            @Override
            public void onResponse(Call<List<ActiveBoltOn>> call, Response<List<ActiveBoltOn>> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    List<ActiveBoltOn> activeBoltOns = response.body();
                    for (ActiveBoltOn activeBoltOn : activeBoltOns) {
                        activeBoltOn.setActivateRequestAttributes(activeBoltOn.getAttributes());
                    }
                    presenter.onDataReceived(177, activeBoltOns);
                } else {
                    presenter.onErrorReceived(177, R.string.error_no_data);
                }
            }
        });
    }

    /**
     * Suggestions for one number. A MSISDN login asks this in place of the full list, so its
     * result is reported as the full list (136); otherwise the page type picks the code.
     */
    public void getSuggestedBoltOns(String msisdn, final PageTypeEnum pageType, LoginType loginType, final BaseContract.Presenter presenter) {
        final int requestCode;
        if (loginType == LoginType.MSISDN) {
            requestCode = 136;
        } else if (pageType == PageTypeEnum.MOBILE_SERVICE) {
            requestCode = 169;
        } else if (pageType == PageTypeEnum.DETAILED_USAGE) {
            requestCode = 170;
        } else {
            requestCode = 133;
        }
        restService.getSuggestedBoltOns(msisdn, pageType, createSuggestionsCallback(requestCode, pageType, presenter));
    }

    public void getAllSuggestedBoltOns(PageTypeEnum pageType, final BaseContract.Presenter presenter) {
        restService.getAllSuggestedBoltOns(pageType, createSuggestionsCallback(136, pageType, presenter));
    }

    /**
     * Picks from an already loaded catalog the bolt-ons offered for the asset's service. The
     * answer is given at once through the presenter callbacks (137); an empty pick is an error.
     */
    public void findBoltOnsForSpecificAsset(BaseContract.Presenter presenter, AssetUsage assetUsage, List<BoltOn> boltOnCatalog) {
        List<BoltOn> assetBoltOns = new ArrayList<>();
        if (assetUsage != null && boltOnCatalog != null) {
            for (BoltOn boltOn : boltOnCatalog) {
                if (boltOn.getServiceIds() != null && boltOn.getServiceIds().contains(assetUsage.getServiceId())) {
                    assetBoltOns.add(boltOn);
                }
            }
        }
        if (assetBoltOns.isEmpty()) {
            presenter.onErrorReceived(137, -2);
        } else {
            presenter.onDataReceived(137, assetBoltOns);
        }
    }

    private Callback<ResponseBody> createUpdateCallback(final int requestCode, final BaseContract.Presenter presenter) {
        return new RestCallback<ResponseBody>(presenter) {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Bolt-on update failed", t);
                presenter.onErrorReceived(requestCode, BoltOnActivationResponse.BoltOnActivationErrors.DEFAULT_ERROR.getMessageCode());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(requestCode, null);
                } else {
                    presenter.onErrorReceived(requestCode, getUpdateErrorMessage(response));
                }
            }
        };
    }

    /**
     * Maps the error code of the error body to its message; a missing or unreadable body gives the
     * default message.
     */
    private int getUpdateErrorMessage(Response<ResponseBody> response) {
        int errorCode = BoltOnActivationResponse.DEFAULT_ERROR_CODE;
        if (response != null && response.errorBody() != null) {
            try {
                // string() consumes the error body, so it is read only here.
                BoltOnActivationResponse errorResponse = new Gson().fromJson(response.errorBody().string(), BoltOnActivationResponse.class);
                if (errorResponse != null) {
                    errorCode = errorResponse.getErrorCode();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error handling the bolt-on update error response", e);
            }
        }
        return BoltOnActivationResponse.BoltOnActivationErrors.fromErrorCode(errorCode).getMessageCode();
    }

    /**
     * Suggestion loads run in the background, so their errors report -2, which shows no message.
     */
    private Callback<Map<String, List<BoltOn>>> createSuggestionsCallback(final int requestCode, final PageTypeEnum pageType,
                                                                        final BaseContract.Presenter presenter) {
        return new RestCallback<Map<String, List<BoltOn>>>(presenter) {

            @Override
            public void onFailure(Call<Map<String, List<BoltOn>>> call, Throwable t) {
                Log.e(TAG, "Loading suggested bolt-ons failed", t);
                presenter.onErrorReceived(requestCode, -2);
            }

            @Override
            public void onResponse(Call<Map<String, List<BoltOn>>> call, Response<Map<String, List<BoltOn>>> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(requestCode, mergeSuggestions(response.body(), pageType));
                } else {
                    presenter.onErrorReceived(requestCode, -2);
                }
            }
        };
    }

    /**
     * The reply maps each service id to the bolt-ons suggested for it. The lists are joined into
     * one, keeping the first copy of a bolt-on suggested for several services; each kept bolt-on
     * collects in its service ids every service it was suggested for. Every bolt-on is also tagged
     * with the page type and gets its activation request attributes.
     */
    private List<BoltOn> mergeSuggestions(Map<String, List<BoltOn>> suggestionsByServiceId, PageTypeEnum pageType) {
        List<BoltOn> boltOns = new ArrayList<>();
        for (Map.Entry<String, List<BoltOn>> entry : suggestionsByServiceId.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (BoltOn boltOn : entry.getValue()) {
                if (boltOn == null) {
                    continue;
                }
                // Set before the lookup, because equals compares the page type.
                boltOn.setPageTypeEnum(pageType);
                int index = boltOns.indexOf(boltOn);
                BoltOn keptBoltOn;
                if (index == -1) {
                    boltOn.setActivateRequestAttributes(boltOn.getAttributes());
                    if (boltOn.mServiceIds == null) {
                        boltOn.mServiceIds = new HashSet<>();
                    }
                    boltOns.add(boltOn);
                    keptBoltOn = boltOn;
                } else {
                    keptBoltOn = boltOns.get(index);
                }
                if (entry.getKey() != null) {
                    keptBoltOn.mServiceIds.add(entry.getKey());
                }
            }
        }
        return boltOns;
    }
}
