/*
 * Turns view requests into repository calls and routes the replies back to the view. Each request
 * turns the loading indicator on and passes this presenter to the repository singleton as the
 * callback. Replies are ignored once the view is inactive; otherwise the indicator goes off and
 * the data or error is handed to the view.
 */
package bg.lorririo.mobile.ui.troubletickets;

import bg.lorririo.mobile.data.repository.TroubleTicketRepository;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicket;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicketDetails;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class TroubleTicketsPresenter extends BasePresenter implements TroubleTicketsContract.Presenter {
    public TroubleTicketsPresenter(TroubleTicketsContract.View view){
        this.view = view;
    }

    @Override
    public void getAllTroubleTickets() {
        view.setLoadingIndicator(true);
        TroubleTicketRepository.getInstance().getAllTroubleTickets(this);
    }

    @Override
    public void getTroubleTicketDetails(String ticketId) {
        view.setLoadingIndicator(true);
        TroubleTicketRepository.getInstance().getTroubleTicketDetails(this, ticketId);
    }

    @Override
    public void getTroubleTicketsForService(String serviceId) {
        view.setLoadingIndicator(true);
        TroubleTicketRepository.getInstance().getTroubleTicketsForService(this, serviceId);
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {
        // A reply for an inactive view is dropped before anything else, and its indicator is left
        // as it was.
        if (!view.isActive()) {
            return;
        }

        view.setLoadingIndicator(false);
        // Codes 177 and 178 carry a ticket list and 179 a single ticket's details; the casts rely
        // on the repository sending the matching type, and any other code only clears the
        // indicator.
        switch (requestCode) {
            // ticket list requests
            case 177:
            case 178:
                ((TroubleTicketsContract.View)view).showTroubleTickets((List<TroubleTicket>) data);
                break;
            // ticket details request
            case 179:
                ((TroubleTicketsContract.View)view).showTroubleTicketDetails((TroubleTicketDetails) data);
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int stringResId) {
        if (!view.isActive()) {
            return;
        }

        view.setLoadingIndicator(false);
        // List and details failures reach the same handler; the activity decides whether to show
        // its empty view.
        view.showErrorMessage(stringResId);
    }
}
