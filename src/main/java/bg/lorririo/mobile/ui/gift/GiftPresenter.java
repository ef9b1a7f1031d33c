/*
 * Connects GiftFragment's view contract to GiftRepository. activateGift shows loading and disables
 * the gift buttons before calling the repository, which reports back through onDataReceived or
 * onErrorReceived. Both callbacks first check that the view is still active, then restore the
 * buttons and loading state before showing the result or error.
 */
package bg.lorririo.mobile.ui.gift;

import bg.lorririo.mobile.data.repository.GiftRepository;
import bg.lorririo.mobile.data.rest.request.gift.GiftActivationRequestData;
import bg.lorririo.mobile.data.rest.response.gift.GiftActivationResult;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class GiftPresenter extends BasePresenter implements GiftContract.Presenter {

    private final GiftContract.View mView;

    public GiftPresenter(GiftContract.View view) {
        // The same view is stored both in the base class's field and in the typed mView used by
        // this class.
        this.view = mView = view;
    }

    @Override
    public void activateGift(GiftActivationRequestData requestData) {
        mView.setLoadingIndicator(true);
        mView.setGiftButtonState(true);
        GiftRepository.getsInstance().activateGift(this, requestData);
    }

    @Override
    public void onDataReceived(int requestType, Object object) {
        if (!mView.isActive()) {
            return;
        }
        mView.setGiftButtonState(false);
        mView.setLoadingIndicator(false);
        // Only request type 176 is passed on as an activation result; for other types the view's
        // state is reset and nothing else happens.
        if (requestType == 176) {
            mView.showActivationResponse((GiftActivationResult) object);
        }
    }

    @Override
    public void onErrorReceived(int requestType, int errorCode) {
        if (!mView.isActive()) {
            return;
        }
        mView.setLoadingIndicator(false);
        // On failure the selection is cleared so the same gift can be tapped again.
        mView.removeSelectedGift();
        mView.setGiftButtonState(false);
        mView.showErrorMessage(errorCode);
    }
}
