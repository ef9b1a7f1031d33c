/*
 * Declares the two sides of the bolt-on screen contract. The presenter takes activation,
 * deactivation and listing requests. The view gets back either a success message or lists of
 * bolt-ons, tagged with the page they were asked for.
 */
package bg.lorririo.mobile.ui.consumption;

import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.PageTypeEnum;

import java.util.List;

public interface BoltOnContract {

    interface View extends BaseContract.View {
        void showBoltOnUpdateSuccessMessage();

        void showSuggestedBoltOns(List<BoltOn> boltOns, PageTypeEnum pageType);

        void showAllSuggestedBoltOns(List<BoltOn> boltOns);

    }

    interface Presenter extends BaseContract.Presenter {
        void activateBolton(BoltOnRequestData boltOnRequestData);

        void deactivateBoltOn(BoltOnRequestData boltOnRequestData);

        /**
         * The flag marks a request made from the details screen, which changes how the presenter
         * treats the callbacks that follow.
         */
        void getAllSuggestedBoltOns(PageTypeEnum pageType, boolean isCallFromDetailsActivity);

        void getSuggestedBoltOns(String serviceNumber, PageTypeEnum pageType);
    }
}
