package bg.lorririo.mobile.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCreateRequest;
import bg.lorririo.mobile.data.rest.response.account.CustomerIdNumberType;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibility;
import bg.lorririo.mobile.data.rest.response.gift.Gift;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.tidal.ActiveTidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalRelatedModel;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettings;
import bg.lorririo.mobile.ui.about.AboutAppActivity;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.BoltOnContract;
import bg.lorririo.mobile.ui.consumption.BoltOnPresenter;
import bg.lorririo.mobile.ui.consumption.ConsumptionFragment;
import bg.lorririo.mobile.ui.consumption.tidal.TidalContract;
import bg.lorririo.mobile.ui.consumption.tidal.TidalPresenter;
import bg.lorririo.mobile.ui.custom.EidNotEligibleDialogFragment;
import bg.lorririo.mobile.ui.custom.observer.Observable;
import bg.lorririo.mobile.ui.custom.observer.ObserverRepository;
import bg.lorririo.mobile.ui.eidregistration.EIDRegistrationActivity;
import bg.lorririo.mobile.ui.gift.GiftFragment;
import bg.lorririo.mobile.ui.help.HelpSectionActivity;
import bg.lorririo.mobile.ui.history.HistoryActivity;
import bg.lorririo.mobile.ui.invoices.InvoicesFragment;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.ui.offers.OffersFragment;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.ui.servicedetails.ServiceDetailsActivity;
import bg.lorririo.mobile.ui.services.ServicesFragment;
import bg.lorririo.mobile.ui.settings.ServiceSettingsActivity;
import bg.lorririo.mobile.ui.troubletickets.TroubleTicketsActivity;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.NotificationsUtil;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Main screen opened after sign-in. It hosts the home (consumption), services, offers, invoices
 * and gifts tabs, runs every request their data comes from, keeps the latest results so a tab
 * created later starts with them, and pushes each new result to the shown fragments through
 * FragmentCommunicator under the request code it belongs to. Its options menu leads to the
 * screens only reachable from here.
 */
public class MainActivity extends BaseActivity implements MainActivityContract.View,
        ConsumptionFragment.OnInteractionListener, OffersFragment.AssetsUsageListener,
        OffersFragment.OffersFragmentTidalListener, ServicesFragment.ServicesCommunicator,
        BoltOnContract.View, TidalContract.View, PaymentContract.View, Observable {

    public static final String TAG = "MainActivity";

    public static final int TAB_HOME = 0;
    public static final int TAB_SERVICES = 1;
    public static final int TAB_OFFERS = 2;
    public static final int TAB_INVOICES = 3;
    public static final int TAB_GIFTS = 4;
    /**
     * Fragment tags, indexed by tab position.
     */
    public static final String[] TAB_FRAGMENT_TAGS = {"main_tab_home", "main_tab_services",
            "main_tab_offers", "main_tab_invoices", "main_tab_gifts"};

    /**
     * Started by BoltOnsValidator on this activity; the fragment that ran the validation gets it.
     */
    public static final int UNPAID_BILLS_REQUEST_CODE = 1717;
    public static final int RECHARGE_PREPAID_REQUEST_CODE = 793;
    /**
     * Asked by GiftFragment through this activity for the phone book.
     */
    public static final int CONTACTS_PERMISSION_REQUEST_CODE = 101;
    /**
     * The new unpaid invoices and new credit notes dialogs opened by this screen.
     */
    public static final int NEW_INVOICES_DIALOG_REQUEST_CODE = 1818;
    /**
     * The payment web views opened on this activity, by itself and by the home and invoices tabs.
     */
    public static final int PAYMENT_REQUEST_CODE = 1919;

    /**
     * Request codes under which the fragments read their data.
     */
    public static final int ASSETS_DETAILS_REQUEST = 102;
    public static final int ASSET_USAGE_REQUEST = 142;
    public static final int INVOICES_REQUEST = 106;
    public static final int GIFTS_REQUEST = 175;
    public static final int ACTIVE_BOLT_ONS_REQUEST = 177;
    public static final int LEASING_REQUEST = 180;
    public static final int TIDAL_OFFERS_REQUEST = 205;
    public static final int HOME_PAGE_BOLT_ONS_REQUEST = 169;
    public static final int DETAILS_PAGE_BOLT_ONS_REQUEST = 170;
    public static final int ALL_SUGGESTED_BOLT_ONS_REQUEST = 100;

    /**
     * Set by ConsumptionFragment when it opens the active additional services screen, so that
     * this screen reloads the data that screen may have changed once the user is back.
     */
    public static boolean mHasBeenOpenAdditionalServices;

    /**
     * Filled by MainActivity_MembersInjector through inject(MainActivity); must stay non-private.
     */
    @Inject
    public NotificationsUtil mNotificationsUtil;

    public MainActivityContract.Presenter mPresenter;
    public BoltOnContract.Presenter mBoltOnPresenter;
    public TidalContract.Presenter mTidalPresenter;
    public SharedPreferenceManager mSharedPreferences;
    public DialogFeedback mDialogFeedback;

    public TabLayout mTabLayout;
    public View mFragmentContainer;
    public View mSuspendedLayout;
    public TextView mSuspendedMessageTextView;
    public int mCurrentTab = -1;

    // Latest results, handed to fragments created after they arrived. The home tab clears its
    // suggestion lists on a refresh or a new service, so those start empty rather than null.
    public List<AssetUsage> mAssetsDetailsList;
    public List<BoltOn> mSuggestedHomePageBoltOns = new ArrayList<>();
    public List<BoltOn> mSuggestedDetailsPageBoltOns = new ArrayList<>();
    public List<BoltOn> mAllSuggestedBoltOns;
    public List<ActiveBoltOn> mActiveBoltOns;
    public List<DoiLeasingData> mLeasingData;
    public TidalModelResponse mTidalModelResponse;
    public List<BillingAccountData> mBillingAccountsData;
    public List<Gift> mGifts;
    public EIDProfile mEidProfile;

    /**
     * Service id of the last usage request, used when the usage reply does not carry one.
     */
    public String mRequestedUsageServiceId;
    public List<UnpaidBillingAccount> mNewUnpaidAccounts = new ArrayList<>();
    public List<BillingAccountData.CreditNote> mPendingCreditNotes = new ArrayList<>();
    public List<BillingAccountData> mPendingCreditNoteAccounts = new ArrayList<>();
    public boolean mIsInvoicesDialogShown;
    /**
     * Set while the suggested bolt-ons asked for by the consumption details screen are pending.
     */
    public boolean mIsDetailsBoltOnsRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity injects through the BaseActivity overload, which leaves this class's own
        // field unset; this call goes through inject(MainActivity).
        App.getAppComponent().inject(this);
        setContentView(R.layout.activity_main);
        // The main screen is the root of the signed-in flow, so it has no up arrow.
        setHomeAsUpEnabled(false);

        mSharedPreferences = SharedPreferenceManager.getInstance(this);
        mPresenter = new MainActivityPresenter(this);
        mBoltOnPresenter = new BoltOnPresenter(this);
        mTidalPresenter = new TidalPresenter(this);

        mTabLayout = findViewById(R.id.tab_layout);
        mFragmentContainer = findViewById(R.id.main_fragment_container);
        mSuspendedLayout = findViewById(R.id.suspended_layout);
        mSuspendedMessageTextView = findViewById(R.id.suspended_message_text_view);

        if (savedInstanceState != null) {
            removeRestoredFragments();
        }
        setupTabs();

        // The detail and active-services screens ask for fresh data through the observer.
        ObserverRepository.getInstance().registerObserver(this);

        loadAllData();
        // A recreation (for example after a language switch) has done these already.
        if (savedInstanceState == null) {
            sendPushToken();
            sendCurrentLocale();
            // A push notification that started the app reaches here through splash and sign-in.
            mNotificationsUtil.handleOnCreateIntent(getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("data") || intent.getData() != null) {
            mNotificationsUtil.handleOnNewIntentData(intent, this);
        } else {
            mNotificationsUtil.handleOnCreateIntent(intent, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The active additional services screen may have deactivated a bolt-on or a Tidal offer.
        if (mHasBeenOpenAdditionalServices) {
            mHasBeenOpenAdditionalServices = false;
            AssetUsage currentAsset = mSharedPreferences.getCurrentAsset();
            if (currentAsset != null) {
                loadActiveBoltOns(currentAsset.getServiceId());
                loadTidals(currentAsset);
            }
        }
    }

    @Override
    public void onDestroy() {
        ObserverRepository.getInstance().removeObserver(this);
        // The fragment keeps its listener in a static field; drop it so it does not outlive us.
        if (ConsumptionFragment.mListener == this) {
            ConsumptionFragment.mListener = null;
        }
        super.onDestroy();
    }

    /**
     * Fragments restored after a recreation still point to the old activity through their
     * listeners, so they are dropped and created again with the data that is reloaded now.
     */
    private void removeRestoredFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean hasRestored = false;
        for (String tag : TAB_FRAGMENT_TAGS) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
                hasRestored = true;
            }
        }
        if (hasRestored) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    private void setupTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setText(getCMSText(R.string.main_tab_home)), TAB_HOME);
        mTabLayout.addTab(mTabLayout.newTab().setText(getCMSText(R.string.main_tab_services)), TAB_SERVICES);
        mTabLayout.addTab(mTabLayout.newTab().setText(getCMSText(R.string.main_tab_offers)), TAB_OFFERS);
        mTabLayout.addTab(mTabLayout.newTab().setText(getCMSText(R.string.main_tab_invoices)), TAB_INVOICES);
        mTabLayout.addTab(mTabLayout.newTab().setText(getCMSText(R.string.main_tab_gifts)), TAB_GIFTS);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Adding the first tab selected it before the listener existed, so its fragment is added here.
     * Not earlier: BaseActivity looks up its swipe refresh and progress views by id in
     * onPostCreate, and would take over those of a tab already shown, refreshing everything in
     * place of the tab's own refresh.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showTab(mTabLayout.getSelectedTabPosition() >= 0 ? mTabLayout.getSelectedTabPosition() : TAB_HOME);
    }

    private String getCMSText(int resId) {
        return textsConfigManager != null ? textsConfigManager.getText(this, resId) : getString(resId);
    }

    /**
     * Every tab's fragment is kept once created and only hidden, so that a fragment can still
     * receive the result of a screen it started while another tab is shown. The transaction runs
     * at once, so the fragment's views exist for the data pushed right after.
     */
    private void showTab(int position) {
        if (position < 0 || position >= TAB_FRAGMENT_TAGS.length) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENT_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[i]);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(R.id.main_fragment_container, createTabFragment(i), TAB_FRAGMENT_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        mCurrentTab = position;
        // Fragments are rebuilt from reloaded data after a recreation, so a shown/hidden state
        // that could not be saved loses nothing.
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment createTabFragment(int position) {
        switch (position) {
            case TAB_SERVICES:
                return ServicesFragment.newInstance(toArrayList(mAssetsDetailsList));
            case TAB_OFFERS:
                OffersFragment offersFragment = OffersFragment.newInstance(toArrayList(mAssetsDetailsList),
                        toArrayList(mAllSuggestedBoltOns), mTidalModelResponse);
                offersFragment.setListener(this);
                offersFragment.setTidalListener(this);
                return offersFragment;
            case TAB_INVOICES:
                return InvoicesFragment.newInstance(toArrayList(mBillingAccountsData));
            case TAB_GIFTS:
                return GiftFragment.newInstance(toArrayList(mGifts));
            case TAB_HOME:
            default:
                return ConsumptionFragment.newInstance(toArrayList(mAssetsDetailsList),
                        toArrayList(mSuggestedHomePageBoltOns), toArrayList(mSuggestedDetailsPageBoltOns),
                        toArrayList(mActiveBoltOns), toArrayList(mLeasingData), mTidalModelResponse, this);
        }
    }

    /**
     * The fragments' newInstance methods cast their lists to ArrayList; null stays null. An
     * ArrayList is passed on as it is, so the fragments share the asset objects kept here.
     */
    private static <T> ArrayList<T> toArrayList(List<T> list) {
        if (list == null) {
            return null;
        }
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }

    private Fragment getTabFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENT_TAGS[position]);
    }

    /**
     * Sends a result to every tab fragment whose views exist. Fragments created later get the
     * stored copy through their arguments instead.
     */
    private void updateFragments(FragmentCommunicator.EventType eventType, int requestCode, List<? extends Parcelable> data) {
        for (int i = 0; i < TAB_FRAGMENT_TAGS.length; i++) {
            Fragment fragment = getTabFragment(i);
            if (fragment instanceof FragmentCommunicator && fragment.isAdded() && fragment.getView() != null) {
                ((FragmentCommunicator) fragment).updateDataToFragment(eventType, requestCode, data);
            }
        }
    }

    /**
     * Initial load of everything the tabs show. The per-asset data (usage, suggested bolt-ons,
     * active bolt-ons, leasing, Tidal offers) is asked for by the home fragment through its
     * listener once the assets arrive.
     */
    private void loadAllData() {
        mPresenter.getAssetsDetails(false);
        mPresenter.getInvoiceData();
        mPresenter.getGifts();
        mBoltOnPresenter.getAllSuggestedBoltOns(PageTypeEnum.OFFERS, false);
        mPresenter.getTeleAccountData();
        mPresenter.getGlobalSettings();
    }

    private void sendPushToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                    mPresenter.sendPushToken(task.getResult());
                }
            });
        } catch (IllegalStateException e) {
            // No Firebase app is set up in this process, so there is no token to register.
            Log.w(TAG, "Push token not available", e);
        }
    }

    /**
     * Tells the backend the app language, for example "en" and "US" or "bg" and "BG".
     */
    private void sendCurrentLocale() {
        String[] languageAndCountry = LocaleHelper.getConfigTextsLanguage(this).split("_");
        mPresenter.setCurrentLocale(languageAndCountry[0], languageAndCountry[1]);
    }

    /**
     * Switches between English and Bulgarian. Bulgarian is kept as "RU", as the splash screen and
     * App store it, and LocaleHelper reports it as BG.
     */
    private void switchLanguage() {
        String newLanguage = LocaleHelper.checkLocalesEquality(this) ? LocaleHelper.EN : LocaleHelper.RU_LOCALE;
        mSharedPreferences.saveCurrentLanguage(newLanguage);
        LocaleHelper.setLocale(this, newLanguage);
        TextsConfigManager.getInstance().updateStrings(this, TextsStorage.getInstance().getTexts(this));
        sendCurrentLocale();
        recreate();
    }

    //region Options menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        setMenuTitle(menu, R.id.action_my_profile, R.string.nav_burger_menu_my_profile);
        setMenuTitle(menu, R.id.action_service_details, R.string.nav_burger_menu_service_details);
        setMenuTitle(menu, R.id.action_history, R.string.nav_burger_menu_history);
        setMenuTitle(menu, R.id.action_trouble_tickets, R.string.nav_burger_menu_trouble_tickets);
        setMenuTitle(menu, R.id.action_help, R.string.nav_burger_menu_help);
        setMenuTitle(menu, R.id.action_about, R.string.nav_burger_menu_about);
        setMenuTitle(menu, R.id.action_create_eid, R.string.nav_burger_menu_create_eid);
        setMenuTitle(menu, R.id.action_change_language, R.string.nav_burger_menu_language);
        setMenuTitle(menu, R.id.action_logout, R.string.nav_burger_menu_logout);
        return true;
    }

    private void setMenuTitle(Menu menu, int itemId, int textRes) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setTitle(getCMSText(textRes));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem serviceDetails = menu.findItem(R.id.action_service_details);
        if (serviceDetails != null) {
            serviceDetails.setVisible(mSharedPreferences.getCurrentAsset() != null);
        }
        MenuItem createEid = menu.findItem(R.id.action_create_eid);
        if (createEid != null) {
            createEid.setVisible(canCreateEid());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Creating an eID is offered when the global settings allow it, the customer is identified
     * by EGN and has no active eID profile.
     */
    private boolean canCreateEid() {
        GlobalSettings globalSettings = mSharedPreferences.getCurrentGlobalSettings();
        TelecomAccount account = mSharedPreferences.getCurrentTelecomAccount();
        return globalSettings != null && globalSettings.getEidMobileCreateButtonVisible()
                && account != null && account.getIdNumberType() == CustomerIdNumberType.EGN
                && !isEidProfileActive(mEidProfile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_my_profile) {
            startActivity(new Intent(this, MyProfileActivity.class));
            return true;
        } else if (id == R.id.action_service_details) {
            AssetUsage currentAsset = mSharedPreferences.getCurrentAsset();
            if (currentAsset != null) {
                Intent intent = new Intent(this, ServiceDetailsActivity.class);
                intent.putExtra(ServiceDetailsActivity.SERVICE_ASSET_PARAM, currentAsset);
                startActivity(intent);
            }
            return true;
        } else if (id == R.id.action_history) {
            startActivity(new Intent(this, HistoryActivity.class));
            return true;
        } else if (id == R.id.action_trouble_tickets) {
            startActivity(new Intent(this, TroubleTicketsActivity.class));
            return true;
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpSectionActivity.class));
            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutAppActivity.class));
            return true;
        } else if (id == R.id.action_create_eid) {
            TelecomAccount account = mSharedPreferences.getCurrentTelecomAccount();
            if (account != null && account.getIdNumberType() != null) {
                mPresenter.getCustomerEidEligibility(new EidEligibilityRequest(account.getIdNumber(), account.getIdNumberType().name()));
            }
            return true;
        } else if (id == R.id.action_change_language) {
            switchLanguage();
            return true;
        } else if (id == R.id.action_logout) {
            mPresenter.logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region Results passed on to fragments

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEW_INVOICES_DIALOG_REQUEST_CODE) {
            handleNewInvoicesDialogResult(resultCode, data);
        } else if (requestCode == PAYMENT_REQUEST_CODE) {
            // A payment changes the invoices (and the stored unpaid ones) and the home tab's header.
            reloadInvoiceData();
            ConsumptionFragment home = (ConsumptionFragment) getTabFragment(TAB_HOME);
            home.refreshPage(home);
        } else if (requestCode == UNPAID_BILLS_REQUEST_CODE || requestCode == RECHARGE_PREPAID_REQUEST_CODE) {
            // Started on this activity on behalf of a fragment (the home or offers tab), which is
            // the tab shown while its flow runs.
            Fragment fragment = mCurrentTab >= 0 ? getTabFragment(mCurrentTab) : null;
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // GiftFragment asks for the contacts permission through this activity.
        if (requestCode == CONTACTS_PERMISSION_REQUEST_CODE) {
            Fragment giftFragment = getTabFragment(TAB_GIFTS);
            if (giftFragment != null && giftFragment.isAdded()) {
                giftFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //endregion

    //region Public members used by the fragments and presenters

    /**
     * Reloads what the calling view shows. The tabs call this from their own refresh, and the
     * activity itself when everything has to be loaded again.
     */
    @Override
    public void refreshPage(BaseContract.View view) {
        super.refreshPage(view);
        if (view instanceof ConsumptionFragment || view instanceof ServicesFragment) {
            // The home tab asks for the per-asset data again once the assets arrive.
            mPresenter.getAssetsDetails(false);
        } else if (view instanceof OffersFragment) {
            mPresenter.getAssetsDetails(false);
            mBoltOnPresenter.getAllSuggestedBoltOns(PageTypeEnum.OFFERS, false);
        } else if (view instanceof InvoicesFragment) {
            mPresenter.getInvoiceData();
        } else if (view instanceof GiftFragment) {
            mPresenter.getGifts();
        } else {
            loadAllData();
        }
    }

    public void reloadInvoiceData() {
        mPresenter.getInvoiceData();
    }

    /**
     * Lets the consumption details screen stop its refresh when the reload it asked for failed.
     */
    public void stopRefreshInDetailsActivity() {
        mIsDetailsBoltOnsRequested = false;
        Intent intent = new Intent();
        intent.setAction(BROADCAST_RECEIVER_ACTION_FAILED);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void setOnDialogFeedbackListener(DialogFeedback dialogFeedback) {
        mDialogFeedback = dialogFeedback;
    }

    public void switchTab(int position) {
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    //endregion

    //region MainActivityContract.View

    @Override
    public void showFragmentData(List<Parcelable> responseData, int requestId, FragmentCommunicator.EventType errorType) {
        if (errorType == FragmentCommunicator.EventType.DATA_RECEIVED) {
            switch (requestId) {
                case ASSETS_DETAILS_REQUEST:
                    mAssetsDetailsList = toArrayList((List<AssetUsage>) (List<?>) responseData);
                    saveOnlyPrepaidStatus();
                    break;
                case ASSET_USAGE_REQUEST:
                    // The reply holds the usage of one asset; it is merged into the stored asset
                    // and the whole list is passed on, as the offers tab reads a list of assets.
                    if (responseData != null && !responseData.isEmpty() && mAssetsDetailsList != null) {
                        mergeAssetUsage((AssetUsage) responseData.get(0));
                        updateFragments(errorType, requestId, mAssetsDetailsList);
                        return;
                    }
                    break;
                case INVOICES_REQUEST:
                    mBillingAccountsData = toArrayList((List<BillingAccountData>) (List<?>) responseData);
                    handleInvoicesData(mBillingAccountsData);
                    break;
                case GIFTS_REQUEST:
                    mGifts = toArrayList((List<Gift>) (List<?>) responseData);
                    break;
                case ACTIVE_BOLT_ONS_REQUEST:
                    mActiveBoltOns = toArrayList((List<ActiveBoltOn>) (List<?>) responseData);
                    break;
                case LEASING_REQUEST:
                    mLeasingData = toArrayList((List<DoiLeasingData>) (List<?>) responseData);
                    break;
                case TIDAL_OFFERS_REQUEST:
                    if (responseData != null && !responseData.isEmpty()) {
                        mTidalModelResponse = (TidalModelResponse) responseData.get(0);
                    }
                    break;
                default:
                    break;
            }
        }
        updateFragments(errorType, requestId, responseData);
    }

    private void saveOnlyPrepaidStatus() {
        boolean onlyPrepaid = mAssetsDetailsList != null && !mAssetsDetailsList.isEmpty();
        if (mAssetsDetailsList != null) {
            for (AssetUsage asset : mAssetsDetailsList) {
                if (!asset.isPrepaid()) {
                    onlyPrepaid = false;
                    break;
                }
            }
        }
        mSharedPreferences.saveStatusForPrepaidServicesInAccount(onlyPrepaid);
    }

    /**
     * Copies the usage part of a usage reply into the stored asset objects of the same service.
     * The fragments hold the same objects, so they see the usage without a new list.
     */
    private void mergeAssetUsage(AssetUsage usage) {
        String serviceId = !TextUtils.isEmpty(usage.getServiceId()) ? usage.getServiceId() : mRequestedUsageServiceId;
        for (AssetUsage asset : mAssetsDetailsList) {
            boolean sameService = serviceId != null && serviceId.equals(asset.getServiceId());
            boolean sameAsset = usage.getAssetId() == null || usage.getAssetId().equals(asset.getAssetId());
            if (sameService && sameAsset) {
                asset.setUnbilledUsage(usage.getUnbilledUsage());
                asset.setPrepaidData(usage.getPrepaidData());
                asset.setBoltOnsUsageList(usage.getBoltOnsUsageList());
                asset.setRemainingDaysToNextReport(usage.getRemainingDaysToNextReport());
                if (usage.getStatus() != null) {
                    asset.setStatus(usage.getStatus());
                }
                asset.setHasGroupFaults(usage.getHasGroupFaults());
                asset.setGroupFaultsErrorTitle(usage.getGroupFaultsErrorTitle());
                asset.setGroupFaultsErrorContent(usage.getGroupFaultsErrorContent());
                asset.setHasIndividualFault(usage.getHasIndividualFault());
                asset.setIndividualFaultErrorTitle(usage.getIndividualFaultErrorTitle());
                asset.setIndividualFaultErrorContent(usage.getIndividualFaultErrorContent());
                asset.setHasEonMobile(usage.hasEonMobile());
                asset.setHasEonTv(usage.hasEonTv());
            }
        }
    }

    @Override
    public void showLoginPage() {
        // Keeps only what clearAll lets survive a sign-out, then clears the back stack.
        mSharedPreferences.clearAll();
        showLoginScreen();
        finish();
    }

    @Override
    public void onTeleAccountDataSuccess(TelecomAccount data) {
        if (data == null) {
            return;
        }
        mSharedPreferences.saveCurrentTelecomAccount(data);
        // The eID profile exists only for customers signed in by e-mail and identified by EGN.
        if (mSharedPreferences.getCurrentLoginType() == LoginType.EMAIL_AND_PASSWORD
                && data.getIdNumberType() == CustomerIdNumberType.EGN) {
            mPresenter.getEidProfileByEGN(data.getIdNumber());
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onGlobalSettingsSuccess(GlobalSettings globalSettings) {
        if (globalSettings != null) {
            mSharedPreferences.saveCurrentGlobalSettings(globalSettings);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onEidProfileDataSuccess(EIDProfile eidProfile) {
        // Null means the profile is not available; the stored one is kept.
        mEidProfile = eidProfile;
        if (eidProfile != null) {
            mSharedPreferences.saveCurrentEIDProfile(eidProfile);
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onCustomerEidEligibilitySuccess(EidEligibility customerEidEligibility) {
        if (customerEidEligibility != null && customerEidEligibility.isEligibleForEId()) {
            EIDRegistrationActivity.startActivity(this);
        } else {
            EidNotEligibleDialogFragment.newInstance().show(getSupportFragmentManager(), "EID_NOT_ELIGIBLE_TAG");
        }
    }

    /**
     * The tabs cannot be used with a suspended account, so they give way to the message.
     */
    @Override
    public void showSuspendedLayout(String message, String errorCode) {
        mTabLayout.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.GONE);
        mSuspendedLayout.setVisibility(View.VISIBLE);
        mSuspendedMessageTextView.setText(TextUtils.isEmpty(errorCode) ? message : message + " (" + errorCode + ")");
    }

    //endregion

    //region Invoices: unpaid invoices and credit notes dialogs

    /**
     * Stores the billing accounts for the bolt-on checks, keeps the stored unpaid accounts in
     * step with the reply and tells the user about accounts that became unpaid and credit notes
     * not seen before.
     */
    private void handleInvoicesData(List<BillingAccountData> accounts) {
        if (accounts == null) {
            return;
        }
        mSharedPreferences.saveBillingAccountData(accounts);

        List<UnpaidBillingAccount> knownUnpaid = mSharedPreferences.getUnpaidInvoiceAccounts();
        List<UnpaidBillingAccount> newUnpaid = new ArrayList<>();
        for (BillingAccountData account : accounts) {
            if (account.getDueAmountSum() > 0) {
                if (!containsAccount(knownUnpaid, account.getAccountCode())) {
                    newUnpaid.add(new UnpaidBillingAccount(account.getAccountCode(), account.getAccountName(),
                            account.getPaymentEndDateMilliseconds(), account.getDueAmountSum()));
                }
                mSharedPreferences.addNewUnpaidInvoiceAccount(account);
            } else {
                mSharedPreferences.removeUnpaidInvoiceAccount(account);
            }
        }

        List<BillingAccountData.CreditNote> seenCreditNotes = mSharedPreferences.getCreditNotesFromSharedPrefs();
        List<BillingAccountData.CreditNote> visibleCreditNotes = new ArrayList<>();
        List<BillingAccountData.CreditNote> newCreditNotes = new ArrayList<>();
        List<BillingAccountData> newCreditNoteAccounts = new ArrayList<>();
        for (BillingAccountData account : accounts) {
            if (account.getCreditNotes() == null) {
                continue;
            }
            for (BillingAccountData.CreditNote creditNote : account.getCreditNotes()) {
                // Same visibility rule as the invoices list.
                if (!BillingAccountData.shouldCreditNoteBeVisible(account.getNextBillDateMilliseconds(), creditNote.getIssueDate())) {
                    continue;
                }
                visibleCreditNotes.add(creditNote);
                if (!containsCreditNote(seenCreditNotes, creditNote.getCreditNumber())) {
                    newCreditNotes.add(creditNote);
                    newCreditNoteAccounts.add(account);
                }
            }
        }
        mSharedPreferences.addCreditNotesToSharedPrefs(visibleCreditNotes);

        if (!newUnpaid.isEmpty()) {
            mNewUnpaidAccounts = newUnpaid;
        }
        if (!newCreditNotes.isEmpty()) {
            mPendingCreditNotes = newCreditNotes;
            mPendingCreditNoteAccounts = newCreditNoteAccounts;
        }
        if (!mIsInvoicesDialogShown) {
            showNextInvoicesDialog();
        }
    }

    private static boolean containsAccount(List<UnpaidBillingAccount> accounts, String accountCode) {
        if (accounts == null || accountCode == null) {
            return false;
        }
        for (UnpaidBillingAccount account : accounts) {
            if (accountCode.equals(account.getAccountCode())) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsCreditNote(List<BillingAccountData.CreditNote> creditNotes, String creditNumber) {
        if (creditNotes == null || creditNumber == null) {
            return false;
        }
        for (BillingAccountData.CreditNote creditNote : creditNotes) {
            if (creditNumber.equals(creditNote.getCreditNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the unpaid invoices dialog first and the credit notes dialog after it is closed.
     */
    private void showNextInvoicesDialog() {
        if (!mNewUnpaidAccounts.isEmpty()) {
            showUnpaidInvoicesDialog();
        } else if (!mPendingCreditNotes.isEmpty()) {
            showCreditNotesDialog();
        }
    }

    private void showUnpaidInvoicesDialog() {
        int count = mNewUnpaidAccounts.size();
        double totalAmount = 0.0;
        long nearestPaymentEnd = Long.MAX_VALUE;
        for (UnpaidBillingAccount account : mNewUnpaidAccounts) {
            totalAmount += account.getDueSumAmount();
            nearestPaymentEnd = Math.min(nearestPaymentEnd, account.getPaymentEndDateMilliseconds());
        }
        UnpaidBillingAccount first = mNewUnpaidAccounts.get(0);

        // The dialog reads these values as String, Double and Integer.
        HashMap<String, Object> invoicesData = new HashMap<>();
        invoicesData.put(NewInvoicesDialogActivity.INVOICE_TITLE_PARAM,
                getCMSText(count == 1 ? R.string.invoice_unpaid_bill : R.string.invoice_unpaid_bills));
        invoicesData.put(NewInvoicesDialogActivity.INVOICE_CLIENT_NAME_PARAM, count == 1
                ? (!TextUtils.isEmpty(first.getAccountName()) ? first.getAccountName() : first.getAccountCode())
                : null);
        invoicesData.put(NewInvoicesDialogActivity.INVOICE_NEXT_BILL_DATE_PARAM, DateTimeUtils.getFormattedDate(nearestPaymentEnd));
        invoicesData.put(NewInvoicesDialogActivity.INVOICE_TOTAL_AMOUNT_PARAM, Double.valueOf(totalAmount));
        invoicesData.put(NewInvoicesDialogActivity.INVOICE_UNPAID_INVOICES_NUMBER_PARAM, Integer.valueOf(count));

        Intent intent = new Intent(this, NewInvoicesDialogActivity.class);
        intent.putExtra(NewInvoicesDialogActivity.DIALOG_TYPE_UNPAID_INVOICES, invoicesData);
        mIsInvoicesDialogShown = true;
        startActivityForResult(intent, NEW_INVOICES_DIALOG_REQUEST_CODE);
    }

    private void showCreditNotesDialog() {
        HashMap<String, Object> creditNotesData = new HashMap<>();
        creditNotesData.put(NewInvoicesDialogActivity.CREDIT_NOTE_TITLE_PARAM, getCMSText(R.string.credit_note_title));

        Intent intent = new Intent(this, NewInvoicesDialogActivity.class);
        if (mPendingCreditNotes.size() == 1) {
            BillingAccountData.CreditNote creditNote = mPendingCreditNotes.get(0);
            BillingAccountData account = mPendingCreditNoteAccounts.get(0);
            // The dialog reads the amount as a boxed Float.
            creditNotesData.put(NewInvoicesDialogActivity.CREDIT_NOTE_ACCOUNT_NAME_PARAM, account.getAccountName());
            creditNotesData.put(NewInvoicesDialogActivity.CREDIT_NOTE_ACCOUNT_CODE_PARAM, account.getAccountCode());
            creditNotesData.put(NewInvoicesDialogActivity.CREDIT_NOTE_AMOUNT_PARAM, Float.valueOf(creditNote.getAmountWithVat()));
            intent.putExtra(NewInvoicesDialogActivity.CREDIT_NOTE_PARAM, creditNote);
        }
        intent.putExtra(NewInvoicesDialogActivity.DIALOG_TYPE_CREDIT_NOTES, creditNotesData);
        mIsInvoicesDialogShown = true;
        startActivityForResult(intent, NEW_INVOICES_DIALOG_REQUEST_CODE);
    }

    /**
     * PAY_RESULT_CODE pays the accounts the dialog showed; REVIEW_AND_PAY_RESULT_CODE opens the
     * invoices tab. The dialog named by CLOSE_TYPE_PARAM (or the one shown, when the result has
     * no data) is done with, and the next pending dialog follows.
     */
    private void handleNewInvoicesDialogResult(int resultCode, Intent data) {
        mIsInvoicesDialogShown = false;
        boolean wasUnpaidDialog = !mNewUnpaidAccounts.isEmpty();
        if (data != null && data.hasExtra(NewInvoicesDialogActivity.CLOSE_TYPE_PARAM)) {
            wasUnpaidDialog = NewInvoicesDialogActivity.DIALOG_TYPE_UNPAID_INVOICES
                    .equals(data.getStringExtra(NewInvoicesDialogActivity.CLOSE_TYPE_PARAM)) && !mNewUnpaidAccounts.isEmpty();
        }
        List<UnpaidBillingAccount> shownUnpaidAccounts = mNewUnpaidAccounts;
        if (wasUnpaidDialog) {
            mNewUnpaidAccounts = new ArrayList<>();
        } else {
            mPendingCreditNotes = new ArrayList<>();
            mPendingCreditNoteAccounts = new ArrayList<>();
        }

        if (resultCode == RESULT_OK && data != null && data.hasExtra(NewInvoicesDialogActivity.PAY_OR_REVIEW_AND_PAY)) {
            int action = data.getIntExtra(NewInvoicesDialogActivity.PAY_OR_REVIEW_AND_PAY, 0);
            if (action == NewInvoicesDialogActivity.PAY_RESULT_CODE && wasUnpaidDialog) {
                List<BillingAccountPaymentRequestData> requestData = new ArrayList<>();
                for (UnpaidBillingAccount account : shownUnpaidAccounts) {
                    requestData.add(new BillingAccountPaymentRequestData(account.getAccountCode(), String.valueOf(account.getDueSumAmount())));
                }
                new PaymentPresenter(this).makePayment(requestData);
                return;
            } else if (action == NewInvoicesDialogActivity.REVIEW_AND_PAY_RESULT_CODE) {
                switchTab(TAB_INVOICES);
                return;
            }
        }
        showNextInvoicesDialog();
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        if (paymentResponse != null) {
            startActivityForResult(MyLorririoWebViewActivity.newIntent(this, paymentResponse, MyLorririoWebViewActivity.PAYMENT_ACTION, false), PAYMENT_REQUEST_CODE);
        }
    }

    //endregion

    //region ConsumptionFragment.OnInteractionListener

    @Override
    public void loadAssetUsage(boolean isPrepaid, String serviceId, boolean isHybrid, String proposition) {
        mRequestedUsageServiceId = serviceId;
        mPresenter.getAssetUsage(isPrepaid, serviceId, isHybrid, proposition);
    }

    @Override
    public void onExtrasSelected() {
        switchTab(TAB_OFFERS);
    }

    /**
     * Home page suggestions come back under 169, details page ones under 170.
     */
    @Override
    public void loadBoltOns(AssetUsage assetUsage) {
        if (assetUsage == null) {
            return;
        }
        mBoltOnPresenter.getSuggestedBoltOns(assetUsage.getServiceId(), PageTypeEnum.MOBILE_SERVICE);
        mBoltOnPresenter.getSuggestedBoltOns(assetUsage.getServiceId(), PageTypeEnum.DETAILED_USAGE);
    }

    @Override
    public void loadActiveBoltOns(String msisdn) {
        mPresenter.getActiveBoltOns(msisdn, false);
    }

    @Override
    public void loadLeasingDataForCurrentAsset(String selectedAssetCustomerCodeData) {
        mPresenter.getLeasingDataForCurrentAsset(selectedAssetCustomerCodeData, false);
    }

    @Override
    public void loadActiveVoucher(String serviceId) {
        mPresenter.hasActiveVoucher(serviceId);
    }

    @Override
    public void onServiceSettingsSelected(AssetUsage assetUsage) {
        Intent intent = new Intent(this, ServiceSettingsActivity.class);
        intent.putExtra(ServiceSettingsActivity.MSISDN_PARAM, assetUsage.getServiceId());
        intent.putExtra(ServiceSettingsActivity.CUSTOMER_CODE_PARAM, assetUsage.getCustomerCode());
        intent.putExtra(ServiceSettingsActivity.PART_NUM_PARAM, assetUsage.getPartNum());
        intent.putExtra(ServiceSettingsActivity.CURRENT_BIL_ACC_CODE, assetUsage.getBillingAccountCode());
        intent.putExtra(ServiceSettingsActivity.CURRENT_ASSET, assetUsage);
        startActivity(intent);
    }

    @Override
    public void loadTidals(AssetUsage assetUsage) {
        if (assetUsage == null) {
            return;
        }
        mTidalPresenter.getTidalOffer(assetUsage.getServiceId(), assetUsage.getBillingAccountCode(), assetUsage.getPartNum());
    }

    @Override
    public void onTidalActivate(TidalModel tidalModel) {
        activateTidal(tidalModel);
    }

    //endregion

    //region Offers listeners

    @Override
    public void offersLoadAssetUsage(AssetUsage assetUsage) {
        loadAssetUsage(assetUsage.isPrepaid(), assetUsage.getServiceId(), assetUsage.isHybrid(),
                assetUsage.getServiceType().getServiceName());
    }

    @Override
    public void onTidalActivateFromOffers(TidalModel selectedTidal) {
        activateTidal(selectedTidal);
    }

    /**
     * Orders the Tidal offer for the current asset, replacing the active one when there is one.
     * The redirect URL or the failure is handed to the open price and terms dialog.
     */
    private void activateTidal(TidalModel tidalModel) {
        AssetUsage asset = mSharedPreferences.getCurrentAsset();
        if (asset == null || tidalModel == null) {
            if (mDialogFeedback != null) {
                mDialogFeedback.dismissDialog();
            }
            return;
        }
        boolean isResidential = isResidentialCustomer();
        TidalCreateRequest request = new TidalCreateRequest();
        request.setServiceId(asset.getServiceId());
        request.setBillingAccount(asset.getBillingAccountCode());
        request.setTidalOfferId(tidalModel.getTidalOfferId());
        request.setTidalProductType(tidalModel.getTidalProductType());
        request.setName(tidalModel.getTidalNameBG());
        request.setPrice(isResidential ? tidalModel.getTidalPriceVAT() : tidalModel.getTidalPrice());

        TidalModelResponse tidalData = mSharedPreferences.getTidalData();
        boolean hasActiveTidal = tidalData != null && Boolean.TRUE.equals(tidalData.getHasActiveTidal());
        request.setHasActiveTidal(hasActiveTidal);
        if (hasActiveTidal && tidalData.getActiveTidal() != null) {
            ActiveTidalModel activeTidal = tidalData.getActiveTidal();
            if (activeTidal.getOrderId() != null) {
                request.setOrderId(String.valueOf(activeTidal.getOrderId()));
            }
            TidalRelatedModel activeOffer = activeTidal.getRelatedOffer();
            if (activeOffer != null) {
                request.setActiveTidalName(activeOffer.getNameBg());
                request.setActiveTidalPrice(isResidential ? activeOffer.getPriceVat() : activeOffer.getPrice());
            }
        }
        mTidalPresenter.activateTidal(request);
    }

    private boolean isResidentialCustomer() {
        TelecomAccount account = mSharedPreferences.getCurrentTelecomAccount();
        return account == null || account.getSubsegment() == null || account.getSubsegment() == CustomerSubsegment.RESIDENTIAL;
    }

    //endregion

    //region ServicesFragment.ServicesCommunicator

    /**
     * The service selector is run by the home tab, which receives the choice; a cancelled
     * selector sends the user back to the services tab.
     */
    @Override
    public void onServiceTypeSelected(List<AssetUsage> assetsUsage) {
        switchTab(TAB_HOME);
        Fragment homeFragment = getTabFragment(TAB_HOME);
        if (homeFragment instanceof ConsumptionFragment && homeFragment.isAdded()) {
            ((ConsumptionFragment) homeFragment).showServiceSelector(assetsUsage, true);
        }
    }

    @Override
    public void goToHomePage() {
        switchTab(TAB_HOME);
    }

    //endregion

    //region BoltOnContract.View

    /**
     * Bolt-ons are activated by the tabs with their own presenters; should an activation end
     * here, the data is reloaded.
     */
    @Override
    public void showBoltOnUpdateSuccessMessage() {
        refreshPage(this);
    }

    @Override
    public void showSuggestedBoltOns(List<BoltOn> boltOns, PageTypeEnum pageType) {
        if (pageType == PageTypeEnum.DETAILED_USAGE) {
            mIsDetailsBoltOnsRequested = false;
            mSuggestedDetailsPageBoltOns = toArrayList(boltOns);
            updateFragments(FragmentCommunicator.EventType.DATA_RECEIVED, DETAILS_PAGE_BOLT_ONS_REQUEST, boltOns);
        } else {
            mSuggestedHomePageBoltOns = toArrayList(boltOns);
            updateFragments(FragmentCommunicator.EventType.DATA_RECEIVED, HOME_PAGE_BOLT_ONS_REQUEST, boltOns);
        }
    }

    /**
     * While the details screen is in front only its own request can deliver here, since replies
     * to an inactive screen are dropped otherwise; those suggestions belong to the details page.
     */
    @Override
    public void showAllSuggestedBoltOns(List<BoltOn> boltOns) {
        if (mIsDetailsBoltOnsRequested) {
            mIsDetailsBoltOnsRequested = false;
            showSuggestedBoltOns(boltOns, PageTypeEnum.DETAILED_USAGE);
            return;
        }
        mAllSuggestedBoltOns = toArrayList(boltOns);
        updateFragments(FragmentCommunicator.EventType.DATA_RECEIVED, ALL_SUGGESTED_BOLT_ONS_REQUEST, boltOns);
    }

    //endregion

    //region TidalContract.View

    @Override
    public void showTidalList(TidalModelResponse tidalModelResponse) {
        if (tidalModelResponse == null) {
            return;
        }
        // The home tab reads the active Tidal back from the preferences.
        mSharedPreferences.saveTidalData(tidalModelResponse);
        mTidalModelResponse = tidalModelResponse;
        List<TidalModelResponse> tidalData = new ArrayList<>();
        tidalData.add(tidalModelResponse);
        updateFragments(FragmentCommunicator.EventType.DATA_RECEIVED, TIDAL_OFFERS_REQUEST, tidalData);
    }

    @Override
    public void showTidalRedirectUrl(String url) {
        if (mDialogFeedback != null) {
            mDialogFeedback.onDialogURLFeedback(url);
        }
        // The order changes the active Tidal of the current asset.
        loadTidals(mSharedPreferences.getCurrentAsset());
    }

    @Override
    public void onTidalError() {
        if (mDialogFeedback != null) {
            mDialogFeedback.dismissDialog();
        }
    }

    //endregion

    //region Observable

    /**
     * DETAILED_USAGE comes from the consumption details screen and ACTIVE_SERVICES from the
     * active additional services screen. Both are in front of this screen, so the replies are
     * asked for as background updates; the home tab forwards them by broadcast.
     */
    @Override
    public void onNotify(PageTypeEnum requestType) {
        if (requestType == PageTypeEnum.DETAILED_USAGE) {
            mPresenter.getAssetsDetails(true);
            // The shown service's suggestions, as the first load asks them. A separate presenter, as
            // the details flag (the reply reaches this screen behind the details) stays set for good.
            mIsDetailsBoltOnsRequested = true;
            BoltOnPresenter detailsPresenter = new BoltOnPresenter(this);
            detailsPresenter.mIsDataRequestedFromDetailsActivity = true;
            detailsPresenter.getSuggestedBoltOns(mSharedPreferences.getCurrentAsset().getServiceId(), PageTypeEnum.DETAILED_USAGE);
        } else if (requestType == PageTypeEnum.ACTIVE_SERVICES) {
            AssetUsage currentAsset = mSharedPreferences.getCurrentAsset();
            if (currentAsset != null) {
                mPresenter.getActiveBoltOns(currentAsset.getServiceId(), true);
            }
        }
    }

    //endregion

    /**
     * Implemented by the price and terms dialog, which registers itself through
     * setOnDialogFeedbackListener to learn how the Tidal order it confirmed ended.
     */
    public interface DialogFeedback {

        void onDialogURLFeedback(String redirectUrl);

        void dismissDialog();
    }
}
