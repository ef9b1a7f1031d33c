/*
 * Declares both sides of the trouble ticket screen: the presenter offers one request per query,
 * and the view receives either a ticket list or the details of one ticket.
 */
package bg.lorririo.mobile.ui.troubletickets;

import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicket;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicketDetails;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface TroubleTicketsContract {
    interface View extends BaseContract.View{
        void showTroubleTickets(List<TroubleTicket> troubleTickets);
        void showTroubleTicketDetails(TroubleTicketDetails ticketDetails);
    }

    interface Presenter extends BaseContract.Presenter{
        void getAllTroubleTickets();
        void getTroubleTicketDetails(String ticketId);
        void getTroubleTicketsForService(String serviceId);
    }
}
