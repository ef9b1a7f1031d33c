/*
 * Fragment counterpart of BaseActivity's view handling. onViewCreated finds the progress bar,
 * no-data view and swipe-refresh layout in the fragment's own view and routes both refresh
 * gestures to refreshPage with mCurrentView. isActive follows isAdded, so presenters drop results
 * once the fragment leaves its activity. Texts come from the TextsConfigManager singleton rather
 * than injection and are applied in onActivityCreated, after the view exists. getContext is
 * overridden to return the host activity.
 */
package bg.lorririo.mobile.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.cache.CacheManager;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment implements BaseContract.View, BaseContract.OnRefresh {

    public ProgressBar mProgressBar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public View mNoDataView;
    public CustomButton mNoDataRefreshButton;
    public BaseContract.View mCurrentView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so the fragment's view, if it has one, already exists
        // when the tagged texts are replaced.
        updateConfigTextViewsByTags();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progressBar);
        mNoDataView = view.findViewById(R.id.no_data_view);
        if (mNoDataView != null){
            mNoDataRefreshButton = mNoDataView.findViewById(R.id.no_data_refresh_button);
        }
        // The refresh lambdas read this field when they fire, not when they are set up, so
        // reassigning it later redirects refreshes.
        mCurrentView = this;
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(() -> refreshPage(mCurrentView));
        }

        if (mNoDataRefreshButton != null) {
            mNoDataRefreshButton.setOnClickListener(v -> refreshPage(mCurrentView));
        }
    }

    @Override
    public void onPause() {
        if (mSwipeRefreshLayout != null) {
            // Stops any running swipe-refresh animation before the fragment pauses.
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onPause();
    }

    @Override
    public void setNoDataView(boolean isVisible) {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLoadingIndicator(final boolean active) {

        if (mProgressBar != null) {
            mProgressBar.setVisibility(active ? View.VISIBLE : View.GONE);
            // The keyboard is hidden through the host activity, whether the indicator is shown or
            // hidden.
            DeviceUtils.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    public void showErrorMessage(int errorCode) {
        CacheManager cacheManager = CacheManager.getInstance();
        // The same one-shot 401 check as in BaseActivity: the marker is removed and this error
        // shows no toast.
        if (cacheManager.containsKey("UNAUTHORIZED_HTTP_TAG") &&
                (int) cacheManager.getValue("UNAUTHORIZED_HTTP_TAG") == 401) {
            cacheManager.removeValue("UNAUTHORIZED_HTTP_TAG");
            return;
        }

        // Only -2 is skipped here, so code -1, which BaseActivity skips, still produces a toast
        // from a fragment.
        if (errorCode == -2) return;

        TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
        // getContext returns the host activity and is null while the fragment is detached.
        String errorMessage = textsConfigManager.getText(getContext(), errorCode);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbarMsg(String msg) {
        // The keyboard is hidden before the snackbar appears, and the snackbar is anchored to the
        // host activity's content root rather than the fragment's view.
        DeviceUtils.hideSoftKeyboard(getActivity());
        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                msg, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // The message may wrap onto up to three lines.
        textView.setMaxLines(3);
        snackbar.show();
    }

    @Override
    public void stopRefreshSpinner() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void enableViews(int i) {

    }

    public void showLoginScreen() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Clearing the task means back from the login screen cannot return to any earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public PageTypeEnum getPageType() {
        return null;
    }

    public void setFragment(Fragment fragment, String tag, int destinationResId) {
        // Uses the activity's fragment manager, not the child manager, so destinationResId must be
        // a container in the activity's layout. An empty tag adds no back-stack entry.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(destinationResId, fragment);
        if (!TextUtils.isEmpty(tag)) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void logEvent(String event, Bundle bundle) {
        // Skipped when the fragment is detached, since getContext is then null.
        if (getContext() != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    @Override
    public boolean isActive() {
        // isAdded stays true from attachment until removal, so this can be true before the view
        // exists or after onStop, unlike the activity's flag.
        return this.isAdded();
    }

    @Override
    public Context getContext() {
        // Returns the host activity rather than the framework context, and null while detached.
        return getActivity();
    }

    @Override
    public void updateConfigTextViewsByTags() {
        TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
        // getView is null if the fragment created no view.
        textsConfigManager.updateConfigTextInView(getContext(), getView());
    }

    @Override
    public void refreshPage(BaseContract.View view) {

    }
}
