/*
 * Forwards the text request to the repository singleton, which later calls back onDataReceived or
 * onErrorReceived with a response id. Id 125 becomes the view's single callback, with the list on
 * success and null plus false on error. Any other response id is ignored.
 */
package bg.lorririo.mobile.ui.base.splashscreen;

import bg.lorririo.mobile.data.repository.ConfigTextsRepository;
import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class SplashScreenPresenter extends BasePresenter implements SplashScreenContract.Presenter {

    public SplashScreenPresenter(SplashScreenContract.View view) {
        this.view = view;
    }

    @Override
    public void getConfigurableTexts(long timestamp) {
        ConfigTextsRepository.getInstance().getConfigurableTexts(this, timestamp);
    }

    @Override
    public void onDataReceived(int responseId, Object data) {
        switch (responseId) {
            // 125: response of the configurable texts request
            case 125: {
                ((SplashScreenContract.View)view).onConfigurableTextsReceived((List<ConfigTextEntity>) data, true);
                break;
            }
        }
    }

    @Override
    public void onErrorReceived(int responseId, int code) {
        switch (responseId) {
            case 125: {
                ((SplashScreenContract.View)view).onConfigurableTextsReceived(null, false);
                break;
            }
        }
    }
}
