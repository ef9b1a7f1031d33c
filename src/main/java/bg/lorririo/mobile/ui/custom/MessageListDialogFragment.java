/*
 * Shows a dialog listing options chosen from OptionType by ordinal, with an optional title.
 * newInstance stores the title and a list of ordinals as arguments, and onCreate reads them back.
 * onAttach resolves the listener from the target fragment, falling back to the activity.
 * OptionsAdapter maps each stored ordinal to its OptionType, shows its configured text and, on a
 * tap, reports the option to the listener and dismisses the dialog.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.ArrayList;
import java.util.List;

public class MessageListDialogFragment extends DialogFragment {

    public static final String DIALOG_TITLE_PARAM = "dialog_title";
    public static final String OPTIONS_LIST_PARAM = "options_list";

    public String mDialogTitle;
    /**
     * Ordinals into OptionType.values(), in display order.
     */
    public ArrayList<Integer> mOptionsPositions;
    public OnOptionMessageInteractionListener mListener;

    public static MessageListDialogFragment newInstance(List<Integer> optionPositionsList, String dialogTitle) {
        MessageListDialogFragment fragment = new MessageListDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE_PARAM, dialogTitle);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putIntegerArrayList(OPTIONS_LIST_PARAM, (ArrayList<Integer>) optionPositionsList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnOptionMessageInteractionListener) getTargetFragment();
            if (mListener == null) {
                mListener = (OnOptionMessageInteractionListener) getActivity();
            }

        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getSimpleName() +
                    " must implement " + OnOptionMessageInteractionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mOptionsPositions stays null and getItemCount will throw when the
        // list is laid out.
        if (getArguments() != null) {
            mDialogTitle = getArguments().getString(DIALOG_TITLE_PARAM);
            mOptionsPositions = getArguments().getIntegerArrayList(OPTIONS_LIST_PARAM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View rootView = inflater.inflate(R.layout.dialog_message_list, container, false);
        CustomFontTextView mDialogTitleTextView = (CustomFontTextView) rootView.findViewById(R.id.tvMessageDialogTitle);

        // The title view is only made visible here; for an empty or null title it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(mDialogTitle)) {
            mDialogTitleTextView.setVisibility(View.VISIBLE);
            mDialogTitleTextView.setText(mDialogTitle);
        }

        final RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.options_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new OptionsAdapter());

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener, so taps that arrive after detaching neither notify anyone nor
        // dismiss the dialog.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resize dialog to fill the available parent space width:
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnOptionMessageInteractionListener {
        void onListDialogOptionSelected(OptionType optionType);
    }

    /**
     * Each option carries the string resource for its label. Callers refer to options by ordinal,
     * so reordering these constants changes which option a stored position shows.
     */
    public enum OptionType {
        ADD_EXTRAS(R.string.menu_list_add_extras_option),
        SETTINGS(R.string.menu_list_settings_option),
        DETAILS(R.string.menu_list_details_option),
        BlOCK_SIM(R.string.sim_operation_suspned_menu_text),
        UNBLOCK_SIM(R.string.sim_operation_unsuspned_menu_text),
        REPLACE_SIM(R.string.sim_operation_replace_menu_text),
        ARCHIVE(R.string.menu_list_archive_option),
        PREPAY(R.string.menu_list_prepay_option),
        EON_MOBILE_APP(R.string.eon_mobile_app_title),
        EON_TV_DEVICES(R.string.eon_tv_services_title),
        PDF(R.string.file_type_pdf),
        XLS(R.string.file_type_xls),
        CSV(R.string.file_type_csv),
        XML(R.string.file_type_xml);

        public int mResourceId;

        OptionType(int resourceId) {
            mResourceId = resourceId;
        }

        public int getResourceId() {
            return mResourceId;
        }
    }


    /**
     * Inner class, so it reads the outer fragment's mOptionsPositions and mListener directly.
     */
    public class OptionsAdapter extends RecyclerView.Adapter<OptionViewHolder> {

        private OptionsAdapter() {}

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_options_dialog, parent, false);

            return new OptionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            // For example, positions [1, 7] bind SETTINGS and then PREPAY. A value outside 0 to 13
            // throws ArrayIndexOutOfBoundsException.
            final OptionType optionType = OptionType.values()[mOptionsPositions.get(position)];
            String optionText = TextsConfigManager.getInstance().getText(getContext(), optionType.getResourceId());
            holder.mOptionTextView.setText(optionText);
            // The dialog is dismissed only when a listener is present; otherwise the tap does
            // nothing.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onListDialogOptionSelected(optionType);
                    getDialog().dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per stored ordinal, so duplicates show the same option more than once.
            return mOptionsPositions.size();
        }
    }

    /**
     * Holds the single text view of an option row so that binding does not repeat the lookup.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        public final TextView mOptionTextView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            mOptionTextView = (TextView) itemView.findViewById(R.id.item_option_text_view);
        }
    }
}
