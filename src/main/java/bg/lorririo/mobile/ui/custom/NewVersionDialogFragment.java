/*
 * Shows a new-version prompt as a title-less dialog with a transparent background, filled with an
 * app name, a version name and change notes. newInstance packs those values into the arguments
 * Bundle, onCreate copies them back into fields, and onCreateView inflates the layout and writes
 * them into the text views. Button clicks are not handled here. Each click is passed as a
 * ButtonType to the host activity, which onStart takes as the listener, so the activity decides
 * whether to dismiss the dialog or start an update.
 */
package bg.lorririo.mobile.ui.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.application.AppVersionResponse;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class NewVersionDialogFragment extends DialogFragment {

    public OnDialogButtonClicked mButtonListener;

    public static final String VERSION_NAME_PARAM = "versionName";

    public static final String VERSION_CHANGES_PARAM = "versionChanges";

    public static final String APP_NAME_PARAM = "appName";

    public String mVersionName;

    public String mVersionChanges;

    public String mAppName;

    public NewVersionDialogFragment() {
    }

    /**
     * @param newVersionResponse AppVersionResponse object
     * @param appName            name of the application
     */
    public static NewVersionDialogFragment newInstance(final AppVersionResponse newVersionResponse,
                                                       final String appName) {
        // The values travel through the arguments Bundle so they come back when the system
        // recreates the fragment through the empty public constructor, which therefore has to
        // stay.
        final Bundle args = new Bundle();
        args.putString(VERSION_NAME_PARAM, newVersionResponse.getVersionName());
        args.putString(VERSION_CHANGES_PARAM, newVersionResponse.getVersionChanges());
        args.putString(APP_NAME_PARAM, appName);
        final NewVersionDialogFragment fragment = new NewVersionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mVersionName = arguments.getString(VERSION_NAME_PARAM);
            mVersionChanges = arguments.getString(VERSION_CHANGES_PARAM);
            mAppName = arguments.getString(APP_NAME_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, and DialogFragment sets
        // the view returned here only afterwards, so this call cannot move to onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final View view = inflater.inflate(R.layout.dialog_new_version, container, false);
        final TextView appNameText = view.findViewById(R.id.tvAppName);
        final TextView versionChangesText = view.findViewById(R.id.tvAppChanges);
        final TextView versionNameText = view.findViewById(R.id.tvAppVersion);
        final CustomButton update = view.findViewById(R.id.btnUpdate);
        final CustomButton cancel = view.findViewById(R.id.btnCancel);
        // The manager is refreshed with the stored texts before the update button's label is read
        // from it.
        TextsConfigManager.getInstance().updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));
        update.setText(TextsConfigManager.getInstance().getText(getActivity(), R.string.update_button_title));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog itself. The clicks rely on mButtonListener,
                // which is assigned only in onStart.
                mButtonListener.onButtonClicked(ButtonType.BUTTON_UPDATE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonListener.onButtonClicked(ButtonType.BUTTON_CANCEL);
            }
        });
        appNameText.setText(mAppName);
        versionChangesText.setText(mVersionChanges);
        versionNameText.setText(mVersionName);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The host activity must implement OnDialogButtonClicked, or this cast throws
        // ClassCastException when the dialog starts.
        mButtonListener = ((OnDialogButtonClicked) getActivity());
    }

    public interface OnDialogButtonClicked {
        void onButtonClicked(ButtonType type);
    }

    /**
     * Tells the listener which of the two buttons was pressed.
     */
    public enum ButtonType {
        BUTTON_UPDATE,
        BUTTON_CANCEL
    }
}
