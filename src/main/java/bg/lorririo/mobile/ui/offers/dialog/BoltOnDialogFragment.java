/*
 * Shows one bolt-on in a title-less, full-width dialog. newInstance puts the bolt-on into the
 * argument bundle, onCreate reads it back, and onViewCreated binds it to the layout with a
 * localized name and description, configured button labels and a price chosen by customer
 * subsegment. User actions go out through OnInteractionListener, which is set with setListener.
 * Without a listener the conditions and confirm buttons do nothing, while closing still works.
 */
package bg.lorririo.mobile.ui.offers.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class BoltOnDialogFragment extends DialogFragment{

    public static final String BOLT_ON_DIALOG_TAG = "BOLT_ON_DIALOG_TAG";
    public static final String BOLT_ON_PARAM = "bolt_on_data";

    /**
     * Stays null if the fragment was created without arguments; onViewCreated dereferences it, so
     * the fragment should be created through newInstance.
     */
    public BoltOn mBoltOn;
    public OnInteractionListener mListener;

    public interface OnInteractionListener {
        void onBoltOnConditionsClick(BoltOn boltOn);
        void onBoltOnTakeClick(BoltOn boltOn);
        void onCancelBoltOnActivation();
    }

    public void setListener(OnInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Passes the bolt-on as a Parcelable argument so it survives the framework recreating the
     * fragment, which a constructor parameter would not.
     */
    public static BoltOnDialogFragment newInstance(BoltOn boltOn) {
        BoltOnDialogFragment fragment = new BoltOnDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BOLT_ON_PARAM, boltOn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mBoltOn = getArguments().getParcelable(BOLT_ON_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here rather than in onStart. The transparent window background lets the inflated
        // layout's own background show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.dialog_add_bolton, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the one after the confirm button, so a listener
        // receives onBoltOnTakeClick followed by onCancelBoltOnActivation.
        if (mListener != null) {
            mListener.onCancelBoltOnActivation();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The size is applied in onStart, once the dialog window is in place, so the dialog spans
        // the screen width and its height fits the content.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.bolton_info_name_tv);
        TextView description = view.findViewById(R.id.bolton_info_description_tv);
        TextView price = view.findViewById(R.id.bolton_price_tv);
        TextView conditions = view.findViewById(R.id.bolton_conditions_tv);
        TextView vatTv = view.findViewById(R.id.bolt_on_vat_tv);
        CustomButton addBoltOn = view.findViewById(R.id.bolton_add_btn);
        ImageButton close = view.findViewById(R.id.bolton_close_menu);

        // When checkLocalesEquality returns true, the localized name and description are used;
        // otherwise their English counterparts are used.
        boolean areEqual = LocaleHelper.checkLocalesEquality(getContext());

        String name = areEqual ? mBoltOn.getName() : mBoltOn.getNameEn();

        String descriptionMessage = areEqual ? mBoltOn.getShortDescription() :
                mBoltOn.getShortDescriptionEn();
        // Refreshes TextsConfigManager from TextsStorage before the two getText calls, so the
        // button labels come from the stored texts.
        TextsConfigManager.getInstance().updateStrings(getActivity(), TextsStorage.getInstance().
                getTexts(getActivity()));
        conditions.setText(TextsConfigManager.getInstance().getText(getActivity(),
                R.string.conditions_button_text));
        addBoltOn.setText(TextsConfigManager.getInstance().getText(getActivity(),
                R.string.confirm_button_text));

        title.setText(name);
        description.setText(descriptionMessage);

        // Residential accounts see the price with VAT; all others see the price without VAT plus the VAT label
        String currentPrice;
        int visibility = View.GONE;
        if (SharedPreferenceManager.getInstance(getActivity()).getCurrentTelecomAccount().getSubsegment()
                == CustomerSubsegment.RESIDENTIAL){
            currentPrice = mBoltOn.getPriceWithVat();
        } else {
            currentPrice = mBoltOn.getPrice();
            visibility = View.VISIBLE;
        }
        vatTv.setVisibility(visibility);

        price.setText(CurrencyUtils.formatCurrency(getContext(), currentPrice, true));

        conditions.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onBoltOnConditionsClick(mBoltOn);
        });

        // The dialog closes only when a listener is set; the listener is told first, and then
        // dismiss triggers onDismiss.
        addBoltOn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBoltOnTakeClick(mBoltOn);
                dismiss();
            }
        });

        // Closing goes through dismiss, so onDismiss still reports the cancellation to the
        // listener.
        close.setOnClickListener(v -> dismiss());
    }
}
