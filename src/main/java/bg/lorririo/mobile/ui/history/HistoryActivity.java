/*
 * Hosts the history screens. It requests action history for a fixed set of action types, shows a
 * categories fragment, and swaps in either an action list or the payment history when a category
 * is chosen. HistoryPresenter fetches the data and calls showActionHistory. The first non-null
 * result stores the list and adds HistoryCategoriesFragment. Later results are filtered by the
 * selected type and pushed through ActionHistoryCommunicator to the fragment tagged
 * HISTORY_ACTION_FRAGMENT_TAG. A FORCE_GIFT_PAGE extra passes a preselected page to the categories
 * fragment and makes back close the activity.
 */
package bg.lorririo.mobile.ui.history;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryType;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.history.actions.ActionFragment;
import bg.lorririo.mobile.ui.history.categories.HistoryCategoriesFragment;
import bg.lorririo.mobile.ui.history.payment.PaymentHistoryFragment;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryCategoriesFragment
        .ChosedHistoryListener, HistoryContract.View {
    public static final String HISTORY_CATEGORY_FRAGMENT_TAG = "historyTAG";
    public static final String HISTORY_ACTION_FRAGMENT_TAG = "actionFrag";
    public static final String FORCE_GIFT_PAGE = "force_gift_page";

    /**
     * Holds the last full result, which startFragment filters for each category. It is null until
     * the first response arrives, and configActionList then returns an empty list.
     */
    public List<ActionHistory> mAllActionHistoriesList;
    public ActionHistoryCommunicator mActionHistoryCommunicator;
    public HistoryContract.Presenter mPresenter;
    public ActionHistoryType mSelectedType;
    /**
     * Stays null unless the intent carries FORCE_GIFT_PAGE, and is passed as is to
     * HistoryCategoriesFragment.newInstance.
     */
    @Nullable
    public Integer mForcedPage;
    public ActionHistoryType mActionHistoryType;
    public boolean mIsForcedOpened;
    /**
     * Ensures the categories fragment is added only once. It also decides whether a later result
     * updates the open action list instead.
     */
    public boolean mIsCategoriesOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        setActionBarTitleRes(R.string.nav_burger_menu_history);
        mPresenter = new HistoryPresenter(this);
        mActionHistoryType = new ActionHistoryType();
        // The types must be registered before the request, because this same object is sent to the
        // repository.
        configActionTypes();
        // Data is requested on every start, including when the activity is restored from saved
        // state.
        mPresenter.getActionHistory(mActionHistoryType);

        if (getIntent() != null && getIntent().hasExtra(FORCE_GIFT_PAGE)) {
            // getIntExtra falls back to 4 only when the extra exists but is not an int, since
            // hasExtra was checked first.
            mForcedPage = getIntent().getIntExtra(FORCE_GIFT_PAGE, 4);
            mIsForcedOpened = true;
        }
    }

    /**
     * Registers the eighteen action types sent with every history request from this activity.
     */
    private void configActionTypes() {
        List<ActionHistoryType.ActionType> actionList = new ArrayList<>();
        actionList.add(ActionHistoryType.ActionType.BILLING_ACCOUNT_INFO_CHANGE);
        actionList.add(ActionHistoryType.ActionType.USER_EMAIL_CHANGED);
        actionList.add(ActionHistoryType.ActionType.USER_PASSWORD_CHANGED);
        actionList.add(ActionHistoryType.ActionType.USER_NAME_CHANGED);
        actionList.add(ActionHistoryType.ActionType.USER_PHONE_CHANGED);
        actionList.add(ActionHistoryType.ActionType.BILLING_ACCOUNT_ALIAS_CHANGE);
        actionList.add(ActionHistoryType.ActionType.ROAMING_ACTIVATION);
        actionList.add(ActionHistoryType.ActionType.ROAMING_DEACTIVATION);
        actionList.add(ActionHistoryType.ActionType.BOLT_ON_ACTIVATED);
        actionList.add(ActionHistoryType.ActionType.BOLT_ON_DEACTIVATED);
        actionList.add(ActionHistoryType.ActionType.SUSPENSION);
        actionList.add(ActionHistoryType.ActionType.UNSUSPENSION);
        actionList.add(ActionHistoryType.ActionType.SIM_REPLACEMENT);
        actionList.add(ActionHistoryType.ActionType.GIFT);
        actionList.add(ActionHistoryType.ActionType.TIDAL_BOLT_ON_ACTIVATED);
        actionList.add(ActionHistoryType.ActionType.TIDAL_BOLT_ON_UPGRADED);
        actionList.add(ActionHistoryType.ActionType.TIDAL_BOLT_ON_DEACTIVATED);
        actionList.add(ActionHistoryType.ActionType.VOUCHER_BOLT_ON_ACTIVATED);
        mActionHistoryType.addActionList(actionList);
    }

    private void openCategoriesFragment() {
        // The container view must be a LinearLayout; only its id is used for the transaction.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.fragment_container);
        FragmentManager fm = getSupportFragmentManager();
        HistoryCategoriesFragment historyCategoriesFragment = HistoryCategoriesFragment.newInstance(mForcedPage);
        // Uses add without a back stack entry, so the categories fragment stays as the base screen
        // under later replacements.
        fm.beginTransaction()
                .add(contentLayout.getId(), historyCategoriesFragment, HISTORY_CATEGORY_FRAGMENT_TAG)
                .commit();
    }

    @Override
    public void selectedHistory(int selectedPage, ActionHistoryType actionType, String actionTag) {
        startFragment(selectedPage, actionType, actionTag);
    }

    /**
     * Looks up the fragment again on every update because the fragment under this tag changes with
     * each category. It must implement ActionHistoryCommunicator or the cast fails.
     */
    private void setupCommunicator() {
        mActionHistoryCommunicator = (ActionHistoryCommunicator) getSupportFragmentManager()
                .findFragmentByTag(HISTORY_ACTION_FRAGMENT_TAG);
    }

    @Override
    public void showActionHistory(List<ActionHistory> data) {
        Log.d("HistoryActivity", "showActionHistory: data = " + data);
        if (data != null) {
            mAllActionHistoriesList = data;
            if (!mIsCategoriesOpen) {
                mIsCategoriesOpen = true;
                // The tag check prevents a second categories fragment, for example after a
                // restore, when the FragmentManager has already re-added it.
                if (getSupportFragmentManager().findFragmentByTag(HISTORY_CATEGORY_FRAGMENT_TAG) == null) {
                    openCategoriesFragment();
                }
            } else {
                setupCommunicator();
                mActionHistoryCommunicator.updateActionHistory(configActionList(data, mSelectedType));
            }
        }
    }

    @Override
    public void refreshPage(BaseContract.View callerFragment) {
        super.refreshPage(callerFragment);
        mPresenter.getActionHistory(mActionHistoryType);
        // Runs after the request, so it hides the indicator that HistoryPresenter.getActionHistory
        // has just turned on.
        setLoadingIndicator(false);
    }

    private void startFragment(int selectedPage, ActionHistoryType actionHistoryType, String actionTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.fragment_container);
        BaseFragment baseFragment;
        // Any page other than the payment position shows the stored actions filtered by the chosen
        // type. That type is kept so refreshed data can be filtered the same way.
        if (selectedPage != HistoryCategoriesFragment.PAYMENT_HISTORY_POSITION) {
            mSelectedType = actionHistoryType;
            baseFragment = ActionFragment.newInstance(
                    configActionList(mAllActionHistoriesList, actionHistoryType),
                    actionTag
            );
        } else {
            // Restricted business accounts get a toast and the transaction is skipped.
            if (SharedPreferenceManager.getInstance(this)
                    .getCurrentTelecomAccount()
                    .isRestrictedBusinessAccount(this)) {
                Toast.makeText(this, "not available", Toast.LENGTH_LONG).show();
                return;
            }
            baseFragment = PaymentHistoryFragment.newInstance();
        }
        // The action and payment fragments share HISTORY_ACTION_FRAGMENT_TAG, which
        // setupCommunicator looks up. The back stack entry makes back return to the categories.
        fragmentManager.beginTransaction()
                .addToBackStack(HISTORY_CATEGORY_FRAGMENT_TAG)
                .replace(contentLayout.getId(), baseFragment, HISTORY_ACTION_FRAGMENT_TAG)
                .commit();
    }

    /**
     * Keeps the actions whose type appears in historyType, in their original order. For example,
     * actions [GIFT, SIM_REPLACEMENT, GIFT] with types [GIFT] give the two GIFT entries. A type
     * listed twice adds each match twice.
     */
    private List<ActionHistory> configActionList(List<ActionHistory> allActions, ActionHistoryType historyType) {
        List<ActionHistoryType.ActionType> typesList = historyType.getValues();
        List<ActionHistory> listItems = new ArrayList<>();
        if (allActions == null) {
            return listItems;
        }
        for (ActionHistory action : allActions) {
            for (int i = 0; i < typesList.size(); i++) {
                if (action.getActionType() == typesList.get(i)) {
                    listItems.add(action);
                }
            }
        }
        return listItems;
    }

    @Override
    public void onBackPressed() {
        // When the activity was opened with FORCE_GIFT_PAGE, back closes it instead of popping
        // fragments.
        if (mIsForcedOpened) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Implemented by the fragment under HISTORY_ACTION_FRAGMENT_TAG so it can receive refreshed,
     * filtered lists.
     */
    public interface ActionHistoryCommunicator {
        void updateActionHistory(List<ActionHistory> actionHistoryList);
    }
}
