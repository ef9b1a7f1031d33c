/*
 * Contract for the gift activation screen: the presenter sends an activation request, and the view
 * shows the result, removes the selected gift and switches the gift buttons between enabled and
 * disabled.
 */
package bg.lorririo.mobile.ui.gift;

import bg.lorririo.mobile.data.rest.request.gift.GiftActivationRequestData;
import bg.lorririo.mobile.data.rest.response.gift.GiftActivationResult;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface GiftContract {

    interface View extends BaseContract.View {

        void removeSelectedGift();

        void showActivationResponse(final GiftActivationResult giftActivationResult);

        /**
         * true blocks the gift buttons and false allows them.
         */
        void setGiftButtonState(boolean isDisable);

    }

    interface Presenter extends BaseContract.Presenter {

        void activateGift(GiftActivationRequestData requestData);
    }
}
