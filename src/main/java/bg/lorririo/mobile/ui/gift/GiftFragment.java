/*
 * Shows the available gifts in a vertical list and leads the user through giving one to a phone
 * number. Tapping a gift opens a GiftDialogFragment, entering or picking a number opens a
 * confirmation dialog, and confirming hands a GiftActivationRequestData to GiftPresenter, whose
 * outcome returns through showActivationResponse. Gifts come from the fragment arguments or later
 * from MainActivity through updateDataToFragment. mSelectedGift, mMsisdn and mDialog are shared by
 * the dialog callbacks, so they run in order: onAddGiftClicked, then onGiveClicked, then
 * onButtonClicked. A contacts permission result is recorded in onRequestPermissionsResult and
 * acted on in onResume.
 */
package bg.lorririo.mobile.ui.gift;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.rest.request.gift.GiftActivationRequestData;
import bg.lorririo.mobile.data.rest.response.gift.Gift;
import bg.lorririo.mobile.data.rest.response.gift.GiftActivationResult;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;
import bg.lorririo.mobile.ui.custom.AcceptMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.gift.dialog.GiftDialogFragment;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.ui.history.HistoryActivity;
import bg.lorririo.mobile.ui.history.categories.HistoryCategoriesFragment;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.PermissionUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GiftFragment extends BaseFragment implements
        GiftAdapter.InteractionListener,
        GiftDialogFragment.DialogListener,
        FragmentCommunicator,
        GiftContract.View,
        AcceptMessageDialogFragment.OnOptionAcceptListener,
        InfoMessageDialogFragment.OnInteractionListener {

    /**
     * Argument key under which newInstance stores the gift list and onCreate reads it back.
     */
    public static final String GIFTS_BUNDLE = "gifts_list";
    public static final int REQUEST_CODE_PICK_CONTACTS = 1;
    /**
     * Number of leading characters dropped from the chosen phone number before it is sent for
     * activation.
     */
    public static final int PREFIX_LENGTH = 4;

    public TextsConfigManager mTextsConfigManager;
    public GiftContract.Presenter mPresenter;
    public TextView mNoGiftsTextView;
    public RecyclerView mRecyclerView;
    public GiftDialogFragment mDialog;
    public Gift mSelectedGift;
    public GiftAdapter mAdapter;
    public List<Gift> mGifts;
    /**
     * Outcome of the last contacts permission request; it is only read when mIsPermissionsReceived
     * is set.
     */
    public boolean mIsPermissionsGranted;
    /**
     * Set by onRequestPermissionsResult and reset in onResume, so each permission result is
     * handled exactly once.
     */
    public boolean mIsPermissionsReceived;
    public String mMsisdn;

    /**
     * The cast requires the caller to pass an ArrayList; any other List implementation throws
     * ClassCastException here.
     */
    public static GiftFragment newInstance(List<Gift> gifts) {
        GiftFragment instance = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(GIFTS_BUNDLE, (ArrayList<? extends Parcelable>) gifts);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gifts, container, false);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Strings are refreshed from storage before any getText call below, so the views get the
        // current texts.
        mTextsConfigManager.updateStrings(getContext(), TextsStorage.getInstance().getTexts(getContext()));

        mRecyclerView = view.findViewById(R.id.gifts_recycler_view);
        mNoGiftsTextView = view.findViewById(R.id.no_gifts_text_view);
        mNoGiftsTextView.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(getContext(), R.string.no_gifts_text)));

        mAdapter = new GiftAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // The vertical margin is used as the gap between rows and the horizontal margin as the
        // edge inset.
        int spacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        final int edgeMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spacing, edgeMargin);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new GiftPresenter(this);

        // With no gifts from the arguments, the cached request state decides whether to show the
        // spinner or the empty-list text.
        if (mGifts == null || mGifts.isEmpty()) {
            updateUIByCachedRequest(MainActivity.GIFTS_REQUEST);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setGifts(mGifts);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before onViewCreated, which needs mGifts.
        if (getArguments() != null && getArguments().containsKey(GIFTS_BUNDLE)) {
            mGifts = getArguments().getParcelableArrayList(GIFTS_BUNDLE);
        }
    }

    /**
     * Pairs the account key with the number just gifted to: the current MSISDN for MSISDN logins,
     * otherwise the last logged email.
     */
    private void saveLastGiftedUser() {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(getContext());
        String key;

        if (preferenceManager.getCurrentLoginType() == LoginType.MSISDN) {
            key = preferenceManager.getCurrentMsisdn();
        } else {
            key = preferenceManager.getLastLoggedEmail();
        }
        preferenceManager.saveLastGiftedUserInfo(key, mMsisdn);
    }

    private void showSuccessActivationDialog() {
        String title = mTextsConfigManager.getText(getContext(), R.string.gift_activation_success_msg);
        // The pattern receives the success title first and the recipient number second.
        String info = String.format(mTextsConfigManager.getText(getContext(), R.string.gift_third_dialog_pattern), title, mMsisdn);
        InfoMessageDialogFragment infoMessageDialogFragment = InfoMessageDialogFragment.newInstance(info, "", "", InfoMessageDialogFragment.DialogFragmentType.GIFT_ACTIVATION);
        infoMessageDialogFragment.setListener(this);
        infoMessageDialogFragment.setCancelable(false);
        infoMessageDialogFragment.show(DeviceUtils.getFragmentManager(this), "GIFT_ACTIVATION");
        // The recipient is stored only on this success path.
        saveLastGiftedUser();
    }

    @Override
    public void onInfoDialogButtonClicked() {
        setLoadingIndicator(true);
        refreshPage(this);
    }

    /**
     * Reopens the gift dialog built in onAddGiftClicked, so mDialog must already exist; the error
     * is set after show so it appears on the reopened dialog.
     */
    private void showErrorMsgInDialog(String message) {
        mDialog.show(DeviceUtils.getFragmentManager(this), GiftDialogFragment.GIFTS_FRAGMENT_TAG);
        mDialog.setError(message);
    }

    private void updateUIByCachedRequest(int request) {
        CachedRequestsManager cacheManager = CachedRequestsManager.getInstance();
        // A null running-requests list is treated like a request still in flight, so the spinner
        // shows. Otherwise the gifts request has finished without delivering data, so the
        // empty-list text shows.
        if (cacheManager.getRunningRequests() == null || cacheManager.getRunningRequests().contains(request)) {
            setLoadingIndicator(true);
        } else if (!cacheManager.getRunningRequests().contains(request)) {
            mNoGiftsTextView.setVisibility(View.VISIBLE);
        }
    }

    private void openPhoneBook() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACTS);
    }

    @Override
    public void onAcceptToCancelClicked() {
    }

    @Override
    public void onAddGiftClicked(Gift gift) {
        // Compares by reference: tapping the gift that is already selected does nothing until
        // onCancelGiftActivation or removeSelectedGift clears the selection.
        if (mSelectedGift == gift) {
            return;
        }
        mSelectedGift = gift;

        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(getContext());
        String lastGifted = null;
        // The last recipient is offered in the dialog only when a stored, non-empty number exists;
        // otherwise null is passed.
        if (preferenceManager.getLastGiftedUserInfo() != null && !TextUtils.isEmpty(preferenceManager.getLastGiftedUserInfo().getGiftedMsisdn())) {
            lastGifted = preferenceManager.getLastGiftedUserInfo().getGiftedMsisdn();
        }
        mDialog = GiftDialogFragment.newInstance(gift.getGiftDetails().getTitle(),
                gift.getGiftDetails().getTerms(),
                mTextsConfigManager.getText(getContext(), R.string.gift_dialog_info_text),
                lastGifted,
                mTextsConfigManager.getText(getContext(), R.string.gift_dialog_button));
        mDialog.setUpListener(this);
        mDialog.show(DeviceUtils.getFragmentManager(this), GiftDialogFragment.GIFTS_FRAGMENT_TAG);
    }

    @Override
    public void onGiveClicked(String msisdn) {
        // Kept for the confirmation, the activation request, the success dialog and
        // saveLastGiftedUser.
        mMsisdn = msisdn;

        String info = String.format(mTextsConfigManager.getText(getContext(), R.string.gift_second_dialog_pattern),
                mSelectedGift.getGiftDetails().getTitle(),
                mTextsConfigManager.getText(getContext(), R.string.gift_second_dialog_info),
                msisdn);

        AcceptMessageDialogFragment dialogFragment = AcceptMessageDialogFragment.newInstance(
                info,
                mTextsConfigManager.getText(getContext(), R.string.gift_second_dialog_confirm_button),
                mTextsConfigManager.getText(getContext(), R.string.gift_second_dialog_cancel_button),
                AcceptMessageDialogFragment.AcceptMessageType.APPLY);
        dialogFragment.setAcceptButtonListener(this);
        // Not cancelable, so the user must press confirm or cancel, which both arrive in
        // onButtonClicked.
        dialogFragment.setCancelable(false);
        dialogFragment.show(DeviceUtils.getFragmentManager(this), "dialog");
    }

    @Override
    public void onHistoryButtonClicked() {
        Intent intent = new Intent(getContext(), HistoryActivity.class);
        // Tells the history screen to open on the gift history page.
        intent.putExtra("force_gift_page", HistoryCategoriesFragment.GIFT_HISTORY_POSITION);
        startActivity(intent);
    }

    @Override
    public void onButtonClicked(boolean isConfirmClicked) {
        if (isConfirmClicked) {
            // Expects mMsisdn to have at least PREFIX_LENGTH characters. For example, a
            // 13-character number is sent as its last 9 characters.
            String msisdn = mMsisdn.substring(PREFIX_LENGTH);
            GiftActivationRequestData requestData = new GiftActivationRequestData(mSelectedGift, msisdn);
            mPresenter.activateGift(requestData);
        } else {
            // Cancelling clears the number but keeps mSelectedGift, and the same gift dialog is
            // shown again so the user can edit the number.
            mMsisdn = null;
            mDialog.show(DeviceUtils.getFragmentManager(this), GiftDialogFragment.GIFTS_FRAGMENT_TAG);
        }
    }

    @Override
    public void onPhoneBookClicked() {
        // requireNonNull throws if the fragment is no longer attached to a context.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // The cast requires the host activity to be MainActivity; the answer to this request
            // is handled in onRequestPermissionsResult.
            PermissionUtils.requestPermission((MainActivity) getActivity(),
                    MainActivity.CONTACTS_PERMISSION_REQUEST_CODE,
                    Manifest.permission.READ_CONTACTS);
        } else {
            openPhoneBook();
        }
    }

    @Override
    public void onCancelGiftActivation() {
        // Clearing the selection lets the same gift be opened again from the list.
        mSelectedGift = null;
    }

    @Override
    public void updateDataToFragment(FragmentCommunicator.EventType eventType, int requestId, List<? extends Parcelable> list) {
        // The list is made visible for every event, including ones for other request ids.
        mRecyclerView.setVisibility(View.VISIBLE);
        if (requestId == MainActivity.GIFTS_REQUEST) {
            if (eventType == FragmentCommunicator.EventType.DATA_RECEIVED) {
                // A non-empty list replaces mGifts and the adapter data; the unchecked cast
                // assumes GIFTS_REQUEST always delivers Gift items.
                if (list != null && !list.isEmpty()) {
                    //noinspection unchecked
                    mGifts = (List<Gift>) list;
                    mAdapter.setGifts((List<Gift>) list);
                    mNoGiftsTextView.setVisibility(View.GONE);
                } else {
                    mNoGiftsTextView.setVisibility(View.VISIBLE);
                }
                setLoadingIndicator(false);
                stopRefreshSpinner();
            } else {
                mNoGiftsTextView.setVisibility(View.VISIBLE);
                setLoadingIndicator(false);
            }
        }
    }

    @Override
    public void refreshPage(BaseContract.View view) {
        super.refreshPage(view);

        // The screen is blanked and mGifts is emptied in place before MainActivity reloads the
        // data, which comes back through updateDataToFragment.
        mNoGiftsTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        if (mGifts != null) {
            mGifts.clear();
            mAdapter.setGifts(mGifts);
        }
        ((MainActivity) Objects.requireNonNull(getActivity())).refreshPage(view);
    }

    @Override
    public void showActivationResponse(GiftActivationResult result) {
        // SUCCESS and OPEN_ORDER break out of the switch and clear the selection below. The error
        // cases return early and keep mSelectedGift, so the reopened dialog still belongs to that
        // gift. Unknown states return with no change.
        switch (result.getGiftResultState()) {
            case SUCCESS:
                showSuccessActivationDialog();
                break;
            case OPEN_ORDER:
                showSnackbarMsg(mTextsConfigManager.getText(getContext(), R.string.gift_activation_error_running_request));
                break;
            case INACTIVE_NUMBER:
                showErrorMsgInDialog(mTextsConfigManager.getText(getContext(), R.string.gift_activation_error_inactive_number));
                return;
            case NO_BALANCE:
                showErrorMsgInDialog(mTextsConfigManager.getText(getContext(), R.string.gift_activation_error_not_enought_balance));
                return;
            case INCOMPATIBLE_GIFT:
                showErrorMsgInDialog(mTextsConfigManager.getText(getContext(), R.string.gift_activation_error_not_eligible));
                return;
            case INCORRECT_FORMAT:
                showErrorMsgInDialog(mTextsConfigManager.getText(getContext(), R.string.gift_activation_error_invalid_number));
                return;
            default:
                return;
        }
        removeSelectedGift();
    }

    @Override
    public void removeSelectedGift() {
        mSelectedGift = null;
    }

    @Override
    public void setGiftButtonState(boolean isDisabled) {
        mAdapter.setGiftButtonState(isDisabled);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only the first result is checked, and an empty array (an interrupted request) counts as
        // denied.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mIsPermissionsGranted = true;
        } else {
            mIsPermissionsGranted = false;
        }
        mIsPermissionsReceived = true;

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone book or the denial message is handled here, on resume, instead of inside the
        // permission callback.
        if (mIsPermissionsReceived) {
            if (mIsPermissionsGranted) {
                openPhoneBook();
            } else {
                super.showSnackbarMsg(mTextsConfigManager.getText(getContext(), R.string.error_need_permissions_phone_book));
            }
            mIsPermissionsReceived = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Puts the picked contact's number into the open gift dialog, so mDialog must have been
        // created by onAddGiftClicked.
        if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
            String contactNumber = DeviceUtils.getContactNumber(intent.getData(), getContext());
            mDialog.setPhoneNumber(contactNumber);
        }
    }
}
