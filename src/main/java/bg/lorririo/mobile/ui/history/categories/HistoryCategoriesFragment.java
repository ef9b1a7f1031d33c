/*
 * Builds the list of history categories from configurable texts and shows it through
 * HistoryCategoriesAdapter. When a row is tapped, it turns the row index into a set of action
 * types and passes that set, with the row's title, to the host activity. The position constants
 * must match the order in which onCreateView adds the titles, because onCategorySelected uses the
 * same index both to choose the action types and to look up the title. A category index stored in
 * the arguments is opened automatically once the view exists, so a caller can jump straight into
 * one history.
 */
package bg.lorririo.mobile.ui.history.categories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryType;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that holds view with all possible categories for history.
 */
public class HistoryCategoriesFragment extends BaseFragment implements HistoryCategoriesAdapter.OnInteractionListener {

    /**
     * Argument key for a category index to open without a tap; it is absent when newInstance
     * receives null.
     */
    public static final String FORCE_OPEN_CATEGORY = "force open category";

    /**
     * Row indexes in the list built by onCreateView; each one selects a case in
     * onCategorySelected.
     */
    public static final int BOLTONS_POSITION = 0;
    public static final int ROAMING_POSITION = 1;
    public static final int CHANGE_TYPE_OF_SERVICE_POSITION = 2;
    public static final int CHANGE_USER_DATA_POSISTION = 3;
    public static final int SIM_OPERATIONS = 4;
    public static final int GIFT_HISTORY_POSITION = 5;
    public static final int TIDAL_POSITION = 6;
    public static final int PAYMENT_HISTORY_POSITION = 7;


    /**
     * Implemented by the host activity; historyType and title are null for the payment category.
     */
    public interface ChosedHistoryListener{
         void selectedHistory(int position, ActionHistoryType historyType, String title);
    }

    /**
     * Filled in onCreateView, so onCategorySelected can only run after the view has been created.
     */
    public List<String> mCategoriesList;
    public ChosedHistoryListener mListener;

    public HistoryCategoriesFragment() {
        // Required empty public constructor
    }

    /**
     * A null index leaves the bundle without FORCE_OPEN_CATEGORY, so onViewCreated opens nothing.
     */
    public static HistoryCategoriesFragment newInstance(Integer forceOpenPoistion) {
        HistoryCategoriesFragment fragment = new HistoryCategoriesFragment();
        Bundle bundle = new Bundle();
        if(forceOpenPoistion != null) {
            bundle.putInt(FORCE_OPEN_CATEGORY, forceOpenPoistion);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ChosedHistoryListener, or this cast throws
        // ClassCastException during attachment.
        mListener = (ChosedHistoryListener) context;
    }

    @Override
    public void onCategorySelected(int category) {
        // A fresh set of action types is built for each selection. For example, tapping the second
        // row gives index 1, which adds roaming activation and deactivation and sends the title
        // stored at index 1.
        ActionHistoryType actionHistoryType = new ActionHistoryType();
        switch (category){
            case BOLTONS_POSITION:
                actionHistoryType.addAction(ActionHistoryType.ActionType.BOLT_ON_ACTIVATED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.BOLT_ON_DEACTIVATED);
                // The bolt-on category also includes the Tidal bolt-on types, which the Tidal
                // category at index 6 lists on their own.
                actionHistoryType.addAction(ActionHistoryType.ActionType.TIDAL_BOLT_ON_ACTIVATED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.TIDAL_BOLT_ON_DEACTIVATED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.TIDAL_BOLT_ON_UPGRADED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.VOUCHER_BOLT_ON_ACTIVATED);

                // The title comes from mCategoriesList at the same index, so it matches the text
                // of the tapped row.
                mListener.selectedHistory(BOLTONS_POSITION, actionHistoryType, mCategoriesList.get(BOLTONS_POSITION));

                break;
            case ROAMING_POSITION:
                actionHistoryType.addAction(ActionHistoryType.ActionType.ROAMING_ACTIVATION);
                actionHistoryType.addAction(ActionHistoryType.ActionType.ROAMING_DEACTIVATION);
                mListener.selectedHistory(ROAMING_POSITION, actionHistoryType, mCategoriesList.get(ROAMING_POSITION));
                break;

            case CHANGE_TYPE_OF_SERVICE_POSITION:
                actionHistoryType.addAction(ActionHistoryType.ActionType.BILLING_ACCOUNT_ALIAS_CHANGE);
                actionHistoryType.addAction(ActionHistoryType.ActionType.BILLING_ACCOUNT_INFO_CHANGE);
                mListener.selectedHistory(CHANGE_TYPE_OF_SERVICE_POSITION, actionHistoryType, mCategoriesList.get(CHANGE_TYPE_OF_SERVICE_POSITION));
                break;

            case CHANGE_USER_DATA_POSISTION:
                actionHistoryType.addAction(ActionHistoryType.ActionType.USER_NAME_CHANGED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.USER_EMAIL_CHANGED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.USER_PHONE_CHANGED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.USER_PASSWORD_CHANGED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.AUTHORIZED_CONTACT_CHANGED);
                mListener.selectedHistory(CHANGE_USER_DATA_POSISTION, actionHistoryType, mCategoriesList.get(CHANGE_USER_DATA_POSISTION));
                break;

            case SIM_OPERATIONS:
                actionHistoryType.addAction(ActionHistoryType.ActionType.SUSPENSION);
                actionHistoryType.addAction(ActionHistoryType.ActionType.UNSUSPENSION);
                actionHistoryType.addAction(ActionHistoryType.ActionType.SIM_REPLACEMENT);
                mListener.selectedHistory(SIM_OPERATIONS, actionHistoryType, mCategoriesList.get(SIM_OPERATIONS));
                break;

            case GIFT_HISTORY_POSITION:
                actionHistoryType.addAction(ActionHistoryType.ActionType.GIFT);
                mListener.selectedHistory(GIFT_HISTORY_POSITION, actionHistoryType, mCategoriesList.get(GIFT_HISTORY_POSITION));
                break;

            case TIDAL_POSITION:
                actionHistoryType.addAction(ActionHistoryType.ActionType.TIDAL_BOLT_ON_ACTIVATED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.TIDAL_BOLT_ON_DEACTIVATED);
                actionHistoryType.addAction(ActionHistoryType.ActionType.TIDAL_BOLT_ON_UPGRADED);
                mListener.selectedHistory(TIDAL_POSITION, actionHistoryType, mCategoriesList.get(TIDAL_POSITION));
                break;

            case PAYMENT_HISTORY_POSITION:
                // Payment history carries no action types and no title; the listener gets nulls
                // and has to handle this category separately.
                mListener.selectedHistory(PAYMENT_HISTORY_POSITION, null, null);
                break;

            // Indexes outside 0 to 7, such as an unexpected forced value, are ignored without
            // calling the listener.
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_framgent, container, false);
        RecyclerView mCategoryListRecyclerView = view.findViewById(R.id.history_category_list_recycler_view);

        int spacingHorizontal = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int spacingVertical = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spacingVertical,spacingHorizontal);
        mCategoryListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCategoryListRecyclerView.addItemDecoration(spaceItemDecoration);

        // Loads the stored texts into the config manager before the titles are read from it.
        TextsConfigManager txtCfg = TextsConfigManager.getInstance();
        txtCfg.updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));
        mCategoriesList = new ArrayList<>();
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_category_add_on_activation_item));
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_category_roaming_settings_item));
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_invoice_item));
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_user_data_item));
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_sim_operations));
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_gift_item));
        mCategoriesList.add(txtCfg.getText(getActivity(), R.string.tidal_button_go_to_tidal));
        // For a restricted business account the payment row is left out, so the list has seven
        // rows and index 7 cannot be tapped.
        if(!SharedPreferenceManager.getInstance(getContext()).getCurrentTelecomAccount().isRestrictedBusinessAccountWithMSISDN(getContext())) {
            mCategoriesList.add(txtCfg.getText(getActivity(), R.string.history_payment_history_item));
        }

        // The fragment itself is the adapter's listener, so taps arrive in onCategorySelected.
        HistoryCategoriesAdapter categoryAdapter = new HistoryCategoriesAdapter(mCategoriesList, this);
        mCategoryListRecyclerView.setAdapter(categoryAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Used on forcing to open specific history.
        if(getArguments() != null && getArguments().containsKey(FORCE_OPEN_CATEGORY)){
            onCategorySelected(getArguments().getInt(FORCE_OPEN_CATEGORY));
        }
    }
}
