/*
 * Declares the two sides of the help section's view–presenter pair: the presenter fetches help
 * data and the view shows the resulting list of responses as topics.
 */
package bg.lorririo.mobile.ui.help;

import bg.lorririo.mobile.data.rest.response.help.HelpResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface HelpSectionContract {

    interface View extends BaseContract.View {
        void showAllTopics(final List<HelpResponse> helpResponses);
    }

    interface Presenter extends BaseContract.Presenter {
        void doGetHelpSectionData();
    }
}
