/*
 * Shows payment history behind a filter spinner with three choices: all payments, payments for one
 * billing account, or prepaid payments only. onViewCreated creates the presenter and asks it for
 * data. When the presenter calls showPaymentsHistory with a non-null list, the views are built,
 * the full list is kept as originalPaymentsList, and the filter is reset to its first entry. The
 * filter listener can show a second spinner of distinct billing account codes, whose selection
 * narrows the list further. Spinner labels and screen texts come from the texts config manager,
 * which initializeViews refreshes before any adapter is built.
 */
package bg.lorririo.mobile.ui.history.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.history.payments.BillingAccountPayments;
import bg.lorririo.mobile.data.rest.response.history.payments.CommonPaymentsHistory;
import bg.lorririo.mobile.data.rest.response.history.payments.PaymentHistoryResponse;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryFragment extends BaseFragment implements PaymentHistoryContract.View {

    public Context mContext;

    public Spinner mPaymentTypeSpinner;
    public Spinner mBillingAccountsSpinner;
    public CustomFontTextView mNoDataTextView;

    public TextsConfigManager mTextsConfigManager;

    /**
     * Holds the distinct billing account codes in first-seen order. Positions in the billing
     * spinner index into this list, so it must be rebuilt together with that spinner's adapter.
     */
    public List<String> mBillingAccountsIdsList;
    /**
     * Holds the unfiltered list from the last presenter response, and every filter starts from it.
     */
    public List<CommonPaymentsHistory> originalPaymentsList;

    public PaymentHistoryContract.Presenter mPresenter;

    public PaymentHistoryAdapter mPaymentsHistoryAdapter;

    public View mRootView;

    /**
     * Tells SpinnerAdapter whether to build the three filter labels or to use a list of account
     * codes.
     */
    public enum SpinnerType {
        SPINNER_FILTER, SPINNER_BILLING_ACCOUNTS
    }

    /**
     * The filtering is done by a static PaymentHistoryResponse helper. An empty result shows the
     * no-data text and clears the adapter by passing null.
     */
    private void onBillingAccSelected(String billingAccountId) {
        List<CommonPaymentsHistory> paymentsList = PaymentHistoryResponse.getPaymentHistoryByBillingAccId(originalPaymentsList, billingAccountId);

        if (paymentsList.size() > 0) {
            mNoDataTextView.setVisibility(View.INVISIBLE);
            mPaymentsHistoryAdapter.setData(paymentsList);
        } else {
            mNoDataTextView.setVisibility(View.VISIBLE);
            mPaymentsHistoryAdapter.setData(null);
        }
    }

    /**
     * Positions 0, 1 and 2 follow the order in which SpinnerAdapter adds the tab1, tab2 and tab3
     * labels. Reordering those labels changes which filter each position runs.
     */
    private void onPaymentTypeSelected(int position) {
        switch (position) {
            case 0:
                mBillingAccountsSpinner.setVisibility(View.INVISIBLE);
                if (originalPaymentsList.size() > 0) {
                    mPaymentsHistoryAdapter.setData(originalPaymentsList);
                    mNoDataTextView.setVisibility(View.INVISIBLE);
                } else {
                    mPaymentsHistoryAdapter.setData(null);
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // The code list is rebuilt each time position 1 is chosen, and the contains check
                // skips repeats. For example, payments on accounts A, B, A give [A, B].
                mBillingAccountsIdsList = new ArrayList<>();
                for (CommonPaymentsHistory payment : originalPaymentsList) {
                    if (payment.getHistoryPaymentType() == CommonPaymentsHistory.PaymentType.BILLING_ACC_PAYMENT) {
                        String billingAccountId = ((BillingAccountPayments.PaymentData) payment).getBillingAccountCode();
                        if (!mBillingAccountsIdsList.contains(billingAccountId)) {
                            mBillingAccountsIdsList.add(billingAccountId);
                        }
                    }
                }

                // The same list object backs both this adapter and the billing listener's lookup.
                // When the list is not empty, the spinner selects its first code and its listener
                // filters to that account.
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_payment_history_layout, SpinnerType.SPINNER_BILLING_ACCOUNTS, mBillingAccountsIdsList);
                mBillingAccountsSpinner.setAdapter(spinnerAdapter);
                mBillingAccountsSpinner.setVisibility(View.VISIBLE);
                break;
            case 2:
                mBillingAccountsSpinner.setVisibility(View.INVISIBLE);
                if (PaymentHistoryResponse.getAllPrepaidPayments(originalPaymentsList).size() > 0) {
                    mPaymentsHistoryAdapter.setData(PaymentHistoryResponse.getAllPrepaidPayments(originalPaymentsList));
                } else {
                    mPaymentsHistoryAdapter.setData(null);
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs on every non-null response, so texts, adapters and listeners are all recreated on each
     * refresh. mTextsConfigManager and mContext must be set before any SpinnerAdapter is built,
     * because its constructor reads both.
     */
    private void initializeViews(View view) {
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(getActivity(), TextsStorage.getInstance().getTexts(getActivity()));

        mContext = getActivity();

        mNoDataTextView = (CustomFontTextView) view.findViewById(R.id.payment_history_no_payments);
        TextView paymentHistoryTitle = view.findViewById(R.id.payment_history_title);
        CustomFontTextView paymentHistoryDescription = (CustomFontTextView) view.findViewById(R.id.payment_history_sub_title);

        paymentHistoryTitle.setText(mTextsConfigManager.getText(getActivity(), R.string.payments_history_title_text));

        paymentHistoryDescription.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(getActivity(), R.string.payments_history_sub_title_text)));
        mNoDataTextView.setText(TextViewUtils.fromHtml(mTextsConfigManager.getText(getActivity(), R.string.payments_history_no_paiments_text)));

        mPaymentTypeSpinner = (Spinner) view.findViewById(R.id.payment_history_type_spinner);
        mPaymentTypeSpinner.setVisibility(View.VISIBLE);
        // No list is passed here, because the filter items are built from texts inside the
        // adapter.
        SpinnerAdapter typeSpinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_payment_history_layout, SpinnerType.SPINNER_FILTER, null);
        mPaymentTypeSpinner.setAdapter(typeSpinnerAdapter);

        mBillingAccountsSpinner = (Spinner) view.findViewById(R.id.payment_history_billing_accounts_spinner);

        // Recycler View
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.payment_history_recycler_view);
        mPaymentsHistoryAdapter = new PaymentHistoryAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mPaymentsHistoryAdapter);

        mPaymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                onPaymentTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mBillingAccountsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mBillingAccountsIdsList, which is the same list shown by
                // the billing spinner.
                onBillingAccSelected(mBillingAccountsIdsList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public static PaymentHistoryFragment newInstance() {
        return new PaymentHistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because showPaymentsHistory, called later by the presenter, builds
        // the views against it.
        mRootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created each time the view is created. getPaymentsHistory turns on
        // the loading indicator and starts the repository request.
        mPresenter = new PaymentHistoryPresenter(this);
        mPresenter.getPaymentsHistory();
    }

    @Override
    public void refreshPage(BaseContract.View view) {
        // The presenter switches the loading indicator on before its request, and the next line
        // switches it off at once. The refresh spinner stays until the presenter stops it when a
        // result or error arrives.
        mPresenter.getPaymentsHistory();
        setLoadingIndicator(false);
    }

    @Override
    public void showPaymentsHistory(List<CommonPaymentsHistory> paymentsHistoryList) {
        if (paymentsHistoryList != null) {
            initializeViews(mRootView);
            mNoDataTextView.setVisibility(View.GONE);
            originalPaymentsList = paymentsHistoryList;
            // Resets the filter to its first entry, the whole list. The adapter is filled by
            // onPaymentTypeSelected through the spinner listener, not here.
            mPaymentTypeSpinner.setSelection(0);
        } else {
            mNoDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves both spinners. The superclass gets no items, so getItem and getCount are overridden
     * to read mSpinnerItems instead. The filter type builds three labels from texts, while the
     * billing type keeps the given list reference directly.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        public List mSpinnerItems;
        public SpinnerType mSpinnerType;

        public SpinnerAdapter(@NonNull Context context, @LayoutRes int resource, SpinnerType spinnerType, List<String> billingAccounts) {
            super(context, resource);
            mSpinnerType = spinnerType;
            if (mSpinnerType == SpinnerType.SPINNER_FILTER) {
                mSpinnerItems = new ArrayList<>();
                mSpinnerItems.add(mTextsConfigManager.getText(mContext, R.string.payments_history_spinner_tab1));
                mSpinnerItems.add(mTextsConfigManager.getText(mContext, R.string.payments_history_spinner_tab2));
                mSpinnerItems.add(mTextsConfigManager.getText(mContext, R.string.payments_history_spinner_tab3));
            } else if (mSpinnerType == SpinnerType.SPINNER_BILLING_ACCOUNTS) {
                mSpinnerItems = billingAccounts;
            }
        }

        @Override
        public String getItem(int position) {
            return (String) mSpinnerItems.get(position);
        }

        @Override
        public int getCount() {
            return mSpinnerItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Draws the closed spinner's selected value. A recycled convertView reuses the holder
            // stored in its tag; a new row is inflated and tagged only when there is nothing to
            // reuse.
            Context context = parent.getContext();

            SpinnerValueViewHolder spinnerValueViewHolder;

            View row;

            if (convertView == null) {
                spinnerValueViewHolder = new SpinnerValueViewHolder();

                row = LayoutInflater.from(context).inflate(R.layout.spinner_payment_history_layout, parent, false);

                spinnerValueViewHolder.mTextView = (CustomFontTextView) row.findViewById(R.id.spinnerText);

                row.setTag(spinnerValueViewHolder);
            } else {
                spinnerValueViewHolder = (SpinnerValueViewHolder) convertView.getTag();
                row = convertView;
            }

            String selectedItemText = (String) mSpinnerItems.get(position);

            spinnerValueViewHolder.mTextView.setText(selectedItemText);

            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // Follows the same recycling pattern as getView, but uses the dropdown row layout and
            // its own text view id.
            Context context = parent.getContext();

            SpinnerValueViewHolder spinnerValueViewHolder;

            View row;

            if (convertView == null) {
                spinnerValueViewHolder = new SpinnerValueViewHolder();

                row = LayoutInflater.from(context).inflate(R.layout.spinner_payment_history_dropdown_layout, parent, false);

                spinnerValueViewHolder.mTextView = (CustomFontTextView) row.findViewById(R.id.tvSpinnerDropDownValue);

                row.setTag(spinnerValueViewHolder);
            } else {
                spinnerValueViewHolder = (SpinnerValueViewHolder) convertView.getTag();
                row = convertView;
            }

            String selectedItemText = (String) mSpinnerItems.get(position);

            spinnerValueViewHolder.mTextView.setText(selectedItemText);

            return row;
        }
    }

    /**
     * Caches a spinner row's text view in the row tag, so recycled rows skip findViewById.
     */
    public static class SpinnerValueViewHolder {

        public CustomFontTextView mTextView;

        private SpinnerValueViewHolder() {
        }
    }
}
