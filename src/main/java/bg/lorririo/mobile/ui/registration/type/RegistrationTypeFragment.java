package bg.lorririo.mobile.ui.registration.type;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.registration.ButtonManager;
import bg.lorririo.mobile.ui.base.registration.RegistrationInterface;
import bg.lorririo.mobile.ui.custom.CustomFontEditText;
import bg.lorririo.mobile.ui.registration.RegistrationActivity;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The page (fragment) in the Registration activity where user should select a user type
 */
public class RegistrationTypeFragment extends Fragment implements RegistrationInterface {
    // Argument key for the page type
    public static final String TYPE_PARAM = "typeParam";
    // The check box shown on the E-invoice page
    public CheckBox mCheckBox;
    // For controlling the button
    public ButtonManager mButtonManager;
    // For communication via interface with the activity
    public RegistrationTypeListener mCommunicator;
    // For the entered value (if it is not E-invoice)
    public CustomFontEditText mEditTextField;
    // The spinner for choosing the user type
    public Spinner mSpinner;
    // The available user types
    public List<String> mTypes;
    // The max length of the current user type; the spinner starts on EGN, so a restored field is
    // held to its length until the first selection arrives
    public int mMaxLength = EGN_MAX_LENGTH;
    // Keeps the type position
    public int mTypePosition;
    // Constants for maximum input value of the EditText field
    public static final int DEFAULT_MAX_LENGTH = 20;
    /**
     * Each limit counts only non-space characters; see the text watcher below.
     */
    public static final int EGN_MAX_LENGTH = 10;
    public static final int BULSTAT_MAX_LENGTH = 13;

    public RegistrationActivity.PageType mPageType; // Used for distinguishing between a registration type view

    // and a E-Invoice view
    public TextsConfigManager mTextsConfigManager;

    /**
     * The page type travels as a serializable argument and is read back in onCreate. The switch in
     * onCreateView needs it non-null, so create this fragment through this method.
     */
    public static RegistrationTypeFragment newInstance(final RegistrationActivity.PageType pageType) {
        final RegistrationTypeFragment fragment = new RegistrationTypeFragment();

        final Bundle parameters = new Bundle();
        parameters.putSerializable(TYPE_PARAM, pageType);

        fragment.setArguments(parameters);

        return fragment;
    }

    /**
     * When the activity is first attached to the fragment
     *
     * @param context - the context of the attached activity
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement both RegistrationTypeListener and ButtonManager. A
            // failed cast is rethrown with a message naming the missing interface.
            mCommunicator = (RegistrationTypeListener) getActivity();
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.getClass()
                    .getSimpleName() + " must implement " +
                    RegistrationTypeListener.class.getSimpleName());
        }
        try {
            mButtonManager = (ButtonManager) getActivity();
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.getClass()
                    .getSimpleName() + " must implement " + ButtonManager.class.getSimpleName());
        }
    }

    /**
     * When the fragment is created
     *
     * @param savedInstance - the previous state (if there is such)
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            // With no arguments mPageType stays null, and the switch on it in onCreateView would
            // throw.
            mPageType = (RegistrationActivity.PageType) getArguments().getSerializable(TYPE_PARAM);
        }
    }

    /**
     * When the fragment is created and the view is needed to render it in the activity
     *
     * @param inflater           - creates view instances from XML
     * @param container          - the container for the fragment
     * @param savedInstanceState - the previous state of the fragment
     * @return - the inflated view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container , final Bundle savedInstanceState) {
        // Inflate the fragment layout
        final View rootView = inflater.inflate(R.layout.fragment_registration_type , container , false);

        mTextsConfigManager = TextsConfigManager.getInstance();
        mSpinner = rootView.findViewById(R.id.registration_type_spinner);
        mEditTextField = rootView.findViewById(R.id.registration_type_et);
        mCheckBox = rootView.findViewById(R.id.registration_not_robot_check_box);

        // Only REGISTRATION_TYPE and E_INVOICE are handled. Any other value leaves the visibility
        // of all three views as set in the layout.
        switch (mPageType) {
            case REGISTRATION_TYPE:
                // Disable the button
                mButtonManager.enableButton(false);

                mSpinner.setVisibility(View.VISIBLE);
                mEditTextField.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.GONE);

                // Set up the authorization types
                setUpAdapter();

                // Each selection clears the field and its error, shows the type's label as the
                // hint, and then sets mMaxLength for that type.
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent , final View view , final int position , final long id) {
                        mTypePosition = position;
                        // Remove any potential errors and content from the field
                        mEditTextField.setError("");
                        mEditTextField.setText("");

                        mEditTextField.changeHint(mTypes.get(position)
                                .toString());
                        selectedType(position);
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent) {
                    }
                });
                break;
            case E_INVOICE:
                mSpinner.setVisibility(View.GONE);
                mEditTextField.setVisibility(View.GONE);
                mCheckBox.setVisibility(View.VISIBLE);

                mCheckBox.setText(mTextsConfigManager.getText(getActivity() , R.string.registration_e_invoice_check_box_text));
                break;
        }

        // The watcher is attached on both page types. On E_INVOICE the field is hidden, so the
        // user cannot type into it.
        mEditTextField.getInputEditText()
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence s , final int start , final int count , final int after) {
                    }

                    @Override
                    public void onTextChanged(final CharSequence s , final int startField , final int before , final int count) {
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Remove the last character if the user enters more than the allowed value
                        if (editable.toString()
                                .replace(" " , "")
                                .length() > mMaxLength) {
                            mEditTextField.setText(editable.toString()
                                    .substring(0 , editable.toString()
                                            .length() - 1));
                            // Puts the cursor at the end of the shortened text.
                            mEditTextField.getInputEditText()
                                    .setSelection(mEditTextField.getInputEditText().length());
                        }

                        // Any non-empty text enables the button, even text of only spaces. The
                        // content itself is not checked here.
                        if (editable.length() > 0) {
                            mButtonManager.enableButton(true);
                        } else {
                            mButtonManager.enableButton(false);
                        }
                    }
                });

        return rootView;
    }

    /**
     * When the fragment is detached from the activity then its value gets clean - 'null'
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so the fragment does not keep it after detach.
        mCommunicator = null;
    }

    /**
     * Interface between the current fragment and the activity
     */
    public interface RegistrationTypeListener {
        /**
         * The method we need to be implemented by the parent activity
         */
        void checkType(String idNumber , int type , boolean isChecked);
    }


    /**
     * Checks the current selected type fields
     */
    @Override
    public void checkFields() {

        if (mPageType == RegistrationActivity.PageType.REGISTRATION_TYPE) {
            // Sends the entered text and the spinner position (0 to 3) of the selected type.
            mCommunicator.checkType(mEditTextField.getText() , mTypePosition , mCheckBox.isChecked());
        } else if (mPageType == RegistrationActivity.PageType.E_INVOICE) {
            // Position 4 is one past the last spinner index, so the listener can tell the
            // E-invoice page apart from the four user types.
            mCommunicator.checkType("" , RegistrationActivity.E_INVOICE_T , mCheckBox.isChecked());
        }
    }

    /**
     * Set up the adapter, which will display all the user types
     */
    private void setUpAdapter() {
        // The order of this list matters. Its indexes are the positions that selectedType maps to
        // length limits and that checkFields sends to the listener.
        mTypes = new ArrayList<>();

        /**
         * Gets all user information types from the texts configuration and adds them to the list
         */
        mTypes.add(mTextsConfigManager.getText(getActivity(),R.string.registration_type_categories_list_item1));
        mTypes.add(mTextsConfigManager.getText(getActivity(),R.string.registration_type_categories_list_item2));
        mTypes.add(mTextsConfigManager.getText(getActivity(),R.string.registration_type_categories_list_item3));
        mTypes.add(mTextsConfigManager.getText(getActivity(),R.string.registration_type_categories_list_item4));

        // The adapter keeps this same list, not a copy made here.
        final SpinnerAdapter adapter = new SpinnerAdapter(getActivity() , R.layout.spinner_item_layout , mTypes);

        mSpinner.setAdapter(adapter);
    }

    /**
     * The user selected a user type. Depending on that the EditText field accepts
     * a different maximum input length
     * @param position - the position of the selected user type
     */
    private void selectedType(final int position) {
        // Positions follow the order of mTypes: 0 gets the EGN limit (10), 3 gets the BULSTAT
        // limit (13), and 1 and 2 get the default (20).
        switch (position) {
            case RegistrationActivity.EGN:
                mMaxLength = EGN_MAX_LENGTH;
                break;
            case RegistrationActivity.BULSTAT:
                mMaxLength = BULSTAT_MAX_LENGTH;
                break;
            default:
                mMaxLength = DEFAULT_MAX_LENGTH;
                break;
        }
    }

    @Override
    public void setError( int errorCode ) {
        // Each known code shows its message on the input field. Any other code leaves the field's
        // current error unchanged.
        switch (errorCode) {
            case 224:
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_bulstat_invalid_error));
                break;
            case 183:
                // EGN is with invalid length
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_egn_length_error));
                break;
            case 184:
                // EGN is invalid
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_egn_invalid_error));
                break;
            case 151:
                // Billing account number is invalid
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_billing_account_number_error));
                break;
            case 189:
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_id_registered_error));
                break;
            case 185:
                // ID is banned
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_id_banned_error));
                break;
            case 186:
                // ID already exists
                mEditTextField.setError(mTextsConfigManager.getText(getActivity(),R.string.registration_id_exist_error));
                break;
        }
    }

    /**
     * Adapter for displaying the user type categories
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        // The user types
        public List<String> mRegistrationTypes;

        public SpinnerAdapter(@NonNull final Context context , @LayoutRes final int resource , final List<String> objects) {
            // The base adapter gets no list, so its own item list stays empty. getCount and
            // getItem are overridden to read from mRegistrationTypes instead.
            super(context , resource);
            this.mRegistrationTypes = objects;
        }

        @Override
        public int getCount() {
            return mRegistrationTypes.size();
        }

        @Nullable
        @Override
        public String getItem(final int position) {
            return mRegistrationTypes.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The item id is simply the position.
            return position;
        }

        @NonNull
        @Override
        public View getView(final int position , @Nullable final View convertView , @NonNull final ViewGroup parent) {
            final Context context = parent.getContext();

            View view;
            RegistrationTypeFragment.SpinnerValueViewHolder holder;

            // A new view stores its holder as a tag, so a recycled convertView only needs its text
            // updated.
            if (convertView == null) {
                holder = new RegistrationTypeFragment.SpinnerValueViewHolder();
                final LayoutInflater inflater = LayoutInflater.from(context);
                // The layout resource passed to the constructor is not used here. Both getView and
                // getDropDownView inflate their own layouts.
                view = inflater.inflate(R.layout.spinner_payment_history_layout , parent , false);

                final TextView tvItemText = view.findViewById(R.id.spinnerText);
                holder.mTextView = tvItemText;

                view.setTag(holder);
            } else {
                holder = (RegistrationTypeFragment.SpinnerValueViewHolder) convertView.getTag();
                view = convertView;
            }

            final String value = mRegistrationTypes.get(position);
            holder.mTextView
                    .setText(value);

            return view;
        }

        @Override
        public View getDropDownView(final int position , @Nullable final View convertView , @NonNull final ViewGroup parent) {
            final Context context = parent.getContext();

            View view;
            RegistrationTypeFragment.SpinnerValueViewHolder holder;

            if (convertView == null) {
                holder = new RegistrationTypeFragment.SpinnerValueViewHolder();
                final LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.spinner_dropdown_layout , parent , false);

                final TextView tvItemText = view.findViewById(R.id.tvSpinnerDropDownValue);
                holder.mTextView = tvItemText;

                view.setTag(holder);
            } else {
                holder = (RegistrationTypeFragment.SpinnerValueViewHolder) convertView.getTag();
                view = convertView;
            }

            final String value = mRegistrationTypes.get(position);
            holder.mTextView
                    .setText(value);

            return view;
        }
    }

    /**
     * A holder for the current type
     */
    public static class SpinnerValueViewHolder {
        public TextView mTextView;

        /**
         * The private constructor limits creation to the enclosing fragment and its nested
         * classes, such as SpinnerAdapter.
         */
        private SpinnerValueViewHolder() {
        }
    }
}
