/*
 * Full-screen dialog fragment showing a title, an HTML-formatted description, an icon and one
 * action button. newInstance stores the three values in the arguments bundle, and onCreate copies
 * them into fields. onCreateView inflates and binds the views, and onViewCreated fills them
 * through the getters, which subclasses can override to supply fixed content. A click on the
 * button notifies the optional listener and dismisses the dialog.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.TextViewUtils;

public class EidGenericVerificationDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TITLE_PARAM = "title_param";
    public static final String DESCRIPTION_PARAM = "description_param";
    public static final String IMAGE_PARAM = "image_param";

    public CustomFontTextView titleTextView;
    public CustomFontTextView descriptionTextView;
    public CustomButton actionButton;
    public ImageView iconImageView;
    public String description;
    public int imageResID;
    public String title;

    /**
     * Held only in this field, not in the arguments, so a fragment recreated by the system has no
     * listener until setListener is called again.
     */
    public OnInteractionListener clickListener;

    /**
     * Values go into the arguments bundle so they survive fragment recreation.
     */
    public static EidGenericVerificationDialogFragment newInstance(final String title, final String description, int imageResID) {

        final EidGenericVerificationDialogFragment fragment = new EidGenericVerificationDialogFragment();

        final Bundle args = new Bundle();
        args.putString(TITLE_PARAM, title);
        args.putString(DESCRIPTION_PARAM, description);
        args.putInt(IMAGE_PARAM, imageResID);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Inflated with attachToRoot false; the fragment framework attaches the returned view.
     */
    public View inflateContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.dialog_eid_verification, container, false);
    }

    public void bindViews(View contentView) {
        titleTextView = contentView.findViewById(R.id.tvTitleResponse);
        descriptionTextView = contentView.findViewById(R.id.tvDescriptionResponse);
        actionButton = contentView.findViewById(R.id.btnAction);
        iconImageView = contentView.findViewById(R.id.ivImageResponse);
    }

    public String getDescription() {
        return description;
    }

    public int getImageResID() {
        return imageResID;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The listener is called before dismiss; with no listener the button only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onInfoDialogButtonClicked();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields stay null and 0; subclasses that override the getters do
        // not rely on them.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_PARAM);
            description = getArguments().getString(DESCRIPTION_PARAM);
            imageResID = getArguments().getInt(IMAGE_PARAM);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is removed before the content view is set, as requestFeature requires.
        // The transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View contentView = inflateContentView(inflater, container);
        bindViews(contentView);

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the not-touchable flag on the host activity's window so it takes touches again;
        // skipped when the fragment is already detached.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs in onStart, after the dialog window exists, and sizes it to fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads through the getters rather than the fields, so overridden getters decide the shown
        // text and icon.
        TextViewUtils.updateValueField(titleTextView, TextViewUtils.fromHtml(getTitle()));
        TextViewUtils.updateValueField(descriptionTextView, TextViewUtils.fromHtml(getDescription()));
        iconImageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), getImageResID()));
        actionButton.setOnClickListener(this);
    }

    public void setListener(OnInteractionListener listener) {
        this.clickListener = listener;
    }

    public interface OnInteractionListener {
        void onInfoDialogButtonClicked();
    }
}
