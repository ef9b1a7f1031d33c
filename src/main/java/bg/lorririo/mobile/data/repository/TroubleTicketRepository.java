/*
 * Fetches trouble-ticket data through the injected RestServices and reports each outcome to a
 * presenter. Each public method hands RestServices a RestCallback subclass whose onResponse first
 * runs the base class, so a 401 reaches the presenter as unauthorized, and then either passes the
 * body to onDataReceived or calls onErrorReceived with the same fixed request code. The shared
 * instance is built in a static block, and its constructor asks the app component to fill
 * restService, so App.getAppComponent() must be ready before this class is first initialized.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicket;
import bg.lorririo.mobile.data.rest.response.troubleticket.TroubleTicketDetails;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class TroubleTicketRepository {

    public static final String TAG = TroubleTicketRepository.class.getSimpleName();

    @Inject
    public RestServices restService;

    /**
     * Created once when the class is initialized; getInstance returns this field as it stands.
     */
    public static TroubleTicketRepository sInstance;

    static {
        sInstance = new TroubleTicketRepository();
    }

    /**
     * Every instance, not only the shared one, is injected here, so each gets its own restService
     * from the app component.
     */
    public TroubleTicketRepository() {
        App.getAppComponent().inject(this);
    }

    public static TroubleTicketRepository getInstance() {
        return sInstance;
    }

    /**
     * Returns at once; the list arrives later on the callback and is reported to the presenter
     * under request code 177.
     */
    public void getAllTroubleTickets(BaseContract.Presenter presenter) {

        restService.getAllTroubleTickets(new RestCallback<List<TroubleTicket>>(presenter) {
            @Override
            public void onFailure(Call<List<TroubleTicket>> call, Throwable t) {
                Log.e("DEBUG", "Error getting Trouble tickets data:" + t);
                presenter.onErrorReceived(177, -1);
            }

            @Override
            public void onResponse(Call<List<TroubleTicket>> call, Response<List<TroubleTicket>> response) {
                // The base call must come first so a 401 is reported before the error path; a 401
                // therefore produces onUnauthorizedError and then onErrorReceived(177, -1),
                // because isSuccessful is false.
                super.onResponse(call, response);

                // A successful status with a null body is treated as an error too, so
                // onDataReceived never gets null.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(177, response.body());
                } else {
                    presenter.onErrorReceived(177, -1);
                    Log.e(TAG, "Get trouble tickets data. EMPTY");
                }
            }
        });
    }

    /**
     * The id is passed unchanged to RestServices, and both outcomes use request code 179.
     */
    public void getTroubleTicketDetails(BaseContract.Presenter presenter, String id) {

        restService.getTroubleTicketDetails(id, new RestCallback<TroubleTicketDetails>(presenter) {
            @Override
            public void onFailure(Call<TroubleTicketDetails> call, Throwable t) {
                Log.e("DEBUG", "Error getting Trouble ticket details:" + t);
                presenter.onErrorReceived(179, -1);
            }

            @Override
            public void onResponse(Call<TroubleTicketDetails> call, Response<TroubleTicketDetails> response) {
                super.onResponse(call, response);

                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(179, response.body());
                } else {
                    Log.e(TAG, "Get Trouble ticket details data. EMPTY");
                    presenter.onErrorReceived(179, -1);
                }
            }
        });
    }

    /**
     * The msisdn is passed unchanged, and both outcomes use request code 178, which lets the
     * presenter tell this list from the one requested by getAllTroubleTickets.
     */
    public void getTroubleTicketsForService(BaseContract.Presenter presenter, String msisdn) {

        restService.getTroubleTicketsForService(msisdn, new RestCallback<List<TroubleTicket>>(presenter) {
            @Override
            public void onFailure(Call<List<TroubleTicket>> call, Throwable t) {
                Log.e("DEBUG", "Error getting Trouble tickets for MSISDS:" + t);
                presenter.onErrorReceived(178, -1);
            }

            @Override
            public void onResponse(Call<List<TroubleTicket>> call, Response<List<TroubleTicket>> response) {
                super.onResponse(call, response);

                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(178, response.body());
                } else {
                    Log.e(TAG, "Get Trouble tickets for MSISDN data. EMPTY");
                    presenter.onErrorReceived(178, -1);
                }
            }
        });
    }
}
