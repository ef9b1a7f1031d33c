/*
 * Shows one list of action-history entries, with an optional title, in a RecyclerView, and shows a
 * no-data label when the list is empty. The list and title arrive through the newInstance
 * arguments and are read back in onCreateView, from saved state after a re-creation.
 * onSaveInstanceState writes them out again. Later data comes from the host activity through
 * updateActionHistory, which loads it into the same adapter. refreshPage hands refresh requests
 * back to that activity.
 */
package bg.lorririo.mobile.ui.history.actions;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class ActionFragment extends BaseFragment implements HistoryActivity.ActionHistoryCommunicator{


    /**
     * Bundle keys shared by the newInstance arguments and the saved state, so onCreateView reads
     * either bundle the same way.
     */
    public static final String ACTION_LIST = "actions_TAG";
    public static final String ACTION_TITLE = "action_title_TAG";

    public List<ActionHistory> mActionHistories;
    public String mTitle;

    public ActionAdapter mAdapter;

    public CustomFontTextView mNoDataTV;

    public ActionFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the no-data label for a null or empty list and hides it otherwise; mNoDataTV must
     * already be bound by onCreateView.
     */
    private void checkIsThereHasAnyData(List<ActionHistory> actions) {
        mNoDataTV.setVisibility(actions == null || actions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static ActionFragment newInstance(List<ActionHistory> actionsList, String title) {
        ActionFragment actionFragment = new ActionFragment();
        Bundle bundle = new Bundle();
        // The cast requires actionsList to be an ArrayList of Parcelable items, or null; any other
        // List type throws ClassCastException here.
        bundle.putParcelableArrayList(ACTION_LIST, (ArrayList<? extends Parcelable>) actionsList);
        bundle.putString(ACTION_TITLE, title);
        actionFragment.setArguments(bundle);
        return actionFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(savedInstanceState == null){
            mActionHistories = getArguments().getParcelableArrayList(ACTION_LIST);
            // Pointing savedInstanceState at the arguments lets the title read below come from the
            // same bundle as the list.
            savedInstanceState = getArguments();
        }else {
            mActionHistories = savedInstanceState.getParcelableArrayList(ACTION_LIST);
        }

        mTitle = savedInstanceState.getString(ACTION_TITLE);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_action, container, false);
        TextView textView = view.findViewById(R.id.action_history_title);
        RecyclerView recyclerView = view.findViewById(R.id.action_history_recycler_view);
        mNoDataTV
                = view.findViewById(R.id.action_history_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(!TextUtils.isEmpty(mTitle)){
            textView.setText(mTitle);
        }

        // With a null list the adapter starts empty and the no-data view keeps its layout
        // visibility.
        if(mActionHistories != null) {
            checkIsThereHasAnyData(mActionHistories);
        }
        mAdapter = new ActionAdapter(getActivity(),
                mActionHistories != null ? mActionHistories : new ArrayList<ActionHistory>());
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list held in mActionHistories, which is the one the fragment was created or
        // restored with, since updateActionHistory does not replace that field.
        outState.putParcelableArrayList(ACTION_LIST, (ArrayList<? extends Parcelable>) mActionHistories);
        outState.putString(ACTION_TITLE, mTitle);
    }

    /**
     * Requires the host activity to be a HistoryActivity; the cast fails otherwise.
     */
    @Override
    public void refreshPage(BaseContract.View view) {
        ((HistoryActivity)getActivity()).refreshPage(view);
    }

    @Override
    public void updateActionHistory(List<ActionHistory> actionHistories) {
        // Assumes onCreateView has already run, since mAdapter and mNoDataTV are only set there.
        stopRefreshSpinner();
        checkIsThereHasAnyData(actionHistories);
        mAdapter.loadData(actionHistories);
    }
}
