/*
 * Shows the invoice archive for the billing account passed in the launching intent. onCreate sets
 * up a vertical list with spacing and the archive adapter. onPostCreate, which Android calls after
 * onCreate, gives the account to the adapter's header and creates the presenter. It then asks the
 * presenter for the archive by account code. The presenter calls back showInvoicesArchive, which
 * sorts the invoices oldest first before handing them to the adapter. A details click opens
 * InvoiceDetailsActivity with the account and either an invoice number and status or a credit
 * note.
 */
package bg.lorririo.mobile.ui.invoices.archive;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoicesArchiveData;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.ui.invoices.archive.adapters.InvoicesArchiveAdapter;
import bg.lorririo.mobile.ui.invoices.details.InvoiceDetailsActivity;

import java.util.Collections;
import java.util.List;

public class InvoicesArchiveActivity extends BaseActivity implements InvoicesArchiveContract.View,
        InvoicesArchiveAdapter.InvoiceDetailsButtonListener {

    /**
     * The same key is used to read the account from the launch intent and to forward it to the
     * details screen.
     */
    public static final String INVOICE_DATA = "invoice_data";

    public InvoicesArchiveAdapter mAdapter;

    public BillingAccountData mData;

    public InvoicesArchiveContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoices_archive);

        setActionBarTitleRes(R.string.invoices_archive);

        // This is null when the launcher sent no account, so later requests check it before using
        // the account code.
        mData = getIntent().getParcelableExtra(INVOICE_DATA);

        RecyclerView mRecyclerView = findViewById(R.id.invoices_archive_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        int topSpacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(topSpacing, horizontalSpacing));
        // The activity is passed twice, once as the context and once as the listener for details
        // buttons.
        mAdapter = new InvoicesArchiveAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);


    }

    /**
     * From a credit-note row, invoiceNumber and invoiceStatus arrive as null and only creditNote
     * is set.
     */
    @Override
    public void onInvoiceDetailsClicked(String invoiceNumber, String invoiceStatus, BillingAccountData.CreditNote creditNote) {
        Intent detailsIntent = new Intent(this, InvoiceDetailsActivity.class);
        detailsIntent.putExtra(INVOICE_DATA, mData);
        detailsIntent.putExtra("invoice_number", invoiceNumber);
        detailsIntent.putExtra("invoice_status", invoiceStatus);
        // Invoice rows pass no credit note, so their intent carries no credit_note extra.
        if (creditNote != null) {
            detailsIntent.putExtra("credit_note", creditNote);
        }
        startActivity(detailsIntent);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mAdapter already exists here because onCreate runs first.
        mAdapter.loadHeader(mData);

        // mPresenter is only assigned here, so refreshPage relies on this having run.
        mPresenter = new InvoicesArchivePresenter(this);
        // Without an account, no request is made and the list keeps only what loadHeader set.
        if (mData != null) {
            mPresenter.getInvoicesArchive(mData.getAccountCode());
        }
    }

    @Override
    public void refreshPage(BaseContract.View view) {
        super.refreshPage(view);
        if (mData != null) {
            mPresenter.getInvoicesArchive(mData.getAccountCode());
        }
    }

    /**
     * The presenter calls this only with a non-empty list of InvoicesArchiveData.
     */
    @Override
    public void showInvoicesArchive(List<InvoicesArchiveData> invoices) {
        if (invoices != null) {
            // The list is sorted in place, ascending by date. For example, invoices dated 2000 ms
            // and 1000 ms end up with the 1000 ms invoice first.
            Collections.sort(invoices, (item, otherItem) -> Long.compare(item.getInvoiceDateMilliseconds(), otherItem.getInvoiceDateMilliseconds()));
            mAdapter.loadData(invoices);
        }
    }

}
