package bg.lorririo.mobile.ui.troubletickets;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicket;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicketDetails;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.List;

/**
 * Screen listing the user's trouble tickets. The login type decides which request loads the list.
 * Opening a row fetches that ticket's details through the presenter.
 */
public class TroubleTicketsActivity extends BaseActivity implements TroubleTicketsContract.View, TroubleTicketAdapter.OnTicketClickListener {
    public TroubleTicketsContract.Presenter mPresenter;
    public NestedScrollView mContainerLayout;
    public View mNoTroubleTicketsView;
    public CustomFontTextView mNoTicketHeader;
    public CustomFontTextView mNoTicketDetails;
    public SharedPreferenceManager mPreferenceManager;

    public RecyclerView mTicketsRecyclerView;
    public TroubleTicketAdapter mTroubleTicketsAdapter;

    public TextsConfigManager mTextsConfigManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_tickets);

        // Initialize container layout
        mContainerLayout = findViewById(R.id.activity_trouble_ticket_view);

        // Get an instance of TextConfigManager class in order to get the appropriate texts when needed
        mTextsConfigManager = TextsConfigManager.getInstance();
        // The texts are refreshed before initNoTicketsView and the title read them.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        //Initialize shared preferences
        mPreferenceManager = SharedPreferenceManager.getInstance(this);

        // Initialize no tickets to show view
        initNoTicketsView();

        // Gets the reference to the RecyclerView
        mTicketsRecyclerView = findViewById(R.id.trouble_tickets_list_recycler_view);

        // Initialize the LayoutManager for the RecycleView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mTicketsRecyclerView.setLayoutManager(layoutManager);

        // Add row dividers for the recycler view
        mTicketsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Set activity title
        String activityTitle = mTextsConfigManager.getText(this, R.string.nav_burger_menu_trouble_tickets);
        setActionBarTitle(activityTitle);

        // Initialize presenter
        mPresenter = new TroubleTicketsPresenter(this);
    }

    /**
     * Loading starts here, after onCreate has built the presenter and every view the callbacks
     * touch.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Show trouble tickets depending on the type of logged user
        showTroubleTicketsDependOnLoginType();
    }

    @Override
    public void showTroubleTickets(List<TroubleTicket> tickets) {
        // A null or empty list shows the "no tickets" view instead of the list.
        if (tickets != null && !tickets.isEmpty()) {
            loadTroubleTicketsData(tickets);
        } else {
            showNoTroubleTicketsView();
        }
    }

    @Override
    public void showErrorMessage(int messageResId) {
        super.showErrorMessage(messageResId);
        // A failed request replaces the list with the "no tickets" view only while no list is
        // loaded, so a failed details request keeps the loaded list.
        if (mTroubleTicketsAdapter == null) {
            showNoTroubleTicketsView();
        }
    }

    @Override
    public void showTroubleTicketDetails(TroubleTicketDetails ticketDetails) {
        if (ticketDetails != null) {
            updateTroubleTicketDetails(ticketDetails);
        } else {
            // A null details reply hides the whole list, not just the opened row.
            showNoTroubleTicketsView();
        }
    }

    @Override
    public void onTicketClick(String ticketId) {
        mPresenter.getTroubleTicketDetails(ticketId);
    }

    private void initNoTicketsView() {
        mNoTroubleTicketsView = findViewById(R.id.no_trouble_tickets_data_view);
        mNoTicketHeader = findViewById(R.id.no_ticket_header_tv);
        mNoTicketHeader.setText(mTextsConfigManager.getText(this, R.string.no_trouble_tickets_message_header));
        mNoTicketDetails = findViewById(R.id.no_ticket_details_tv);
        mNoTicketDetails.setText(mTextsConfigManager.getText(this, R.string.no_trouble_tickets_message_details));
    }

    /**
     * This method set all trouble tickets data to the recycler view adapter
     *
     * @param troubleTickets - list of all trouble tickets
     */
    private void loadTroubleTicketsData(List<TroubleTicket> troubleTickets) {
        if (troubleTickets != null) {
            // Each load creates a new adapter, so all rows start collapsed again.
            mTroubleTicketsAdapter = new TroubleTicketAdapter(this, troubleTickets);
            mTicketsRecyclerView.setAdapter(mTroubleTicketsAdapter);
            // The listener is set after setAdapter. The adapter uses it only when a row is opened.
            mTroubleTicketsAdapter.setListener(this);
        }
    }

    /**
     * Method which shows no trouble tickets view
     */
    private void showNoTroubleTicketsView() {
        // This hides the whole container, not only the list.
        mContainerLayout.setVisibility(View.GONE);
        mNoTroubleTicketsView.setVisibility(View.VISIBLE);
    }

    /**
     * This method is called when there is a need to call the appropriate API
     * depending on the type of the logged user.
     * For some types of logins the tickets could be retrieved for the current
     * logged selected tickets, for others it shows all tickets
     */
    private void showTroubleTicketsDependOnLoginType() {
        LoginType loginType = mPreferenceManager.getCurrentLoginType();
        String currentMsisdn = mPreferenceManager.getCurrentMsisdn();
        // Any login type other than these two sends no request, and the list stays empty. A null
        // login type throws on this switch.
        switch (loginType) {
            case EMAIL_AND_PASSWORD:
                mPresenter.getAllTroubleTickets();
                break;
            case MSISDN:
                mPresenter.getTroubleTicketsForService(currentMsisdn);
                break;
        }
    }

    /**
     * Calls the method from {@link TroubleTicketAdapter} to add new ticket details info
     * @param ticketDetails - ticket details obtained from the repository layer
     */
    private void updateTroubleTicketDetails(TroubleTicketDetails ticketDetails) {
        if (ticketDetails != null) {
            mTroubleTicketsAdapter.updateTicketDetails(ticketDetails);
        }
    }
}
