/*
 * Lets the user choose which asset a bolt-on is activated on, in a title-less, full-width dialog
 * that lists available assets as selectable rows and unavailable ones as plain rows. newInstance
 * packs the bolt-on and both lists into arguments, and onCreate unpacks them. onCreateView builds
 * two OfferDialogAdapter instances and preselects the first available asset, and the adapter's
 * selectedAsset callback updates that choice. The continue button passes the bolt-on and the
 * chosen asset to OnInteractionListener and closes the dialog; if the asset or the listener is
 * missing, it shows a toast instead.
 */
package bg.lorririo.mobile.ui.offers.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

public class OfferDialogFragment extends DialogFragment implements OfferDialogAdapter.OffersDialogListener {

    public static final String SELECTED_BOLT_ON = "selected_bolt_on";
    public static final String AVAILABLE_ASSETS_LIST = "available_assets";
    public static final String UNAVAILABLE_ASSETS_LIST = "unavailable_assets";
    public OnInteractionListener mListener;
    public BoltOn mSelectedBoltOn;
    public CustomButton mContinueButton;
    public List<AssetUsage> mAvailableAssets;
    public List<AssetUsage> mUnavailableAssets;
    /**
     * The asset the continue button will submit; it starts as the first available asset and
     * changes only through selectedAsset.
     */
    public AssetUsage mAssetUsage;

    public interface OnInteractionListener {
        void onContinueButtonClicked(BoltOn boltOn, AssetUsage assetUsage);
        void onCancelBoltOnActivation();
    }

    public void setListener(OnInteractionListener listener) {
        mListener = listener;
    }

    public static OfferDialogFragment newInstance(BoltOn boltOn,
                                                  List<AssetUsage> availableAssets,
                                                  List<AssetUsage> unavailableAssets) {

        OfferDialogFragment fragment = new OfferDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(SELECTED_BOLT_ON, boltOn);
        // Both lists must be ArrayList instances or null, because these casts fail on any other
        // List type.
        args.putParcelableArrayList(AVAILABLE_ASSETS_LIST, (ArrayList<AssetUsage>) availableAssets);
        args.putParcelableArrayList(UNAVAILABLE_ASSETS_LIST, (ArrayList<AssetUsage>) unavailableAssets);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mSelectedBoltOn = getArguments().getParcelable(SELECTED_BOLT_ON);
            mAvailableAssets = getArguments().getParcelableArrayList(AVAILABLE_ASSETS_LIST);
            mUnavailableAssets = getArguments().getParcelableArrayList(UNAVAILABLE_ASSETS_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Texts are refreshed here, before the continue button label is read from
        // TextsConfigManager further down.
        TextsConfigManager.getInstance().updateStrings(getActivity(), TextsStorage.getInstance().
                getTexts(getActivity()));
        View view = inflater.inflate(R.layout.dialog_offer_message, container, false);

        mContinueButton = view.findViewById(R.id.dialog_offer_fragment_custom_button);
        RecyclerView availableRecyclerView = view.findViewById(R.id.dialog_offer_fragment_recycler_view_available);
        RecyclerView unavailableRecyclerView = view.findViewById(R.id.dialog_offer_fragment_recycler_view_unavailable);

        // Both adapters report selections to this fragment, but only the available one has
        // clickable radio buttons, so the choice can come only from the available list.
        OfferDialogAdapter availableAdapter = new OfferDialogAdapter(getActivity(), mAvailableAssets, true, this);
        OfferDialogAdapter unavailableAdapter = new OfferDialogAdapter(getActivity(), mUnavailableAssets, false, this);

        availableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        unavailableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        availableRecyclerView.setAdapter(availableAdapter);
        unavailableRecyclerView.setAdapter(unavailableAdapter);

        mContinueButton.setText(TextsConfigManager.getInstance().getText(getActivity(), R.string.bolton_dialog_button));
        // Mirrors the adapter checking row 0 on its first bind. With a null or empty available
        // list the choice stays null, and continue only shows the toast.
        if (mAvailableAssets != null && !mAvailableAssets.isEmpty()){
            mAssetUsage = mAvailableAssets.get(0);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal, including after a successful continue, so the listener
        // receives onContinueButtonClicked and then onCancelBoltOnActivation.
        if (mListener != null) {
            mListener.onCancelBoltOnActivation();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click listener is attached here because mContinueButton is assigned in onCreateView,
        // which runs before onViewCreated.
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A missing listener also leads to the toast branch, and the dialog stays open.
                if(mListener != null && mAssetUsage != null){
                    mListener.onContinueButtonClicked(mSelectedBoltOn, mAssetUsage);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.not_selected_service_message, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void selectedAsset(AssetUsage assetUsage) {
        mAssetUsage = assetUsage;
    }
}
