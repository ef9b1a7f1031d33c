/*
 * Fetches help section data for its view and routes the repository's answers to it, showing a
 * loading indicator while the request runs. Answers that arrive after the view is no longer active
 * are dropped without touching it.
 */
package bg.lorririo.mobile.ui.help;

import bg.lorririo.mobile.data.repository.HelpSectionRepository;
import bg.lorririo.mobile.data.rest.response.help.HelpResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class HelpSectionPresenter extends BasePresenter implements HelpSectionContract.Presenter {

    public HelpSectionPresenter(HelpSectionContract.View view) {
        this.view = view;
    }

    @Override
    public void doGetHelpSectionData() {
        view.setLoadingIndicator(true);
        // The repository reports back through onDataReceived or onErrorReceived on this presenter.
        HelpSectionRepository.getInstance().getHelpSectionData(this);
    }

    @Override
    public void onDataReceived(int requestType, Object object) {

        if (!view.isActive()) {
            return;
        }

        // Any successful request type other than 117 only hides the indicator and shows nothing.
        view.setLoadingIndicator(false);

        // 117: help section data response
        if (requestType == 117) {
            ((HelpSectionContract.View) view).showAllTopics((List<HelpResponse>) object);
            view.updateConfigTextViewsByTags();
        }

    }

    @Override
    public void onErrorReceived(int requestType, int errorCode) {

        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        // -1: no data available
        if (errorCode == -1) {
            view.setNoDataView(true);
        } else {
            view.showErrorMessage(errorCode);
        }
    }
}
