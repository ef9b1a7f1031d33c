/*
 * Splash screen contract: the presenter fetches configurable texts since a timestamp, and the view
 * receives them.
 */
package bg.lorririo.mobile.ui.base.splashscreen;

import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface SplashScreenContract {

    interface Presenter extends BaseContract.Presenter {
        void getConfigurableTexts(long timestamp);
    }

    interface View extends BaseContract.View {
        /**
         * On failure the list is null and isSuccess is false.
         */
        void onConfigurableTextsReceived(List<ConfigTextEntity> result, boolean isSuccess);

        void startHuaweiPushServiceIfNeeded();
    }
}
