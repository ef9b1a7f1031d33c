/*
 * Presenter for the first consent screen. It keeps the view passed to it and has the app component
 * inject its RestServices field during construction, so callers supply only the view.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.ui.base.BasePresenter;

import javax.inject.Inject;

public class FirstEidConsentScreenPresenter extends BasePresenter implements FirstEidConsentScreenContract.Presenter {

    @Inject public RestServices restService;

    public final FirstEidConsentScreenContract.View mView;

    public FirstEidConsentScreenPresenter(FirstEidConsentScreenContract.View view) {
        App.getAppComponent().inject(this);
        this.mView = view;
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {

    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {

    }
}
