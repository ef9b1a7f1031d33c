/*
 * Pairs the history view and presenter. The presenter fetches action history for a set of action
 * types, and the view receives the resulting list through showActionHistory.
 */
package bg.lorririo.mobile.ui.history;

import androidx.annotation.NonNull;

import bg.lorririo.mobile.data.rest.response.history.ActionHistory;
import bg.lorririo.mobile.data.rest.response.history.ActionHistoryType;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface HistoryContract {
    interface View extends BaseContract.View {

        void showActionHistory(List<ActionHistory> data);

    }

    interface Presenter extends BaseContract.Presenter {

        void getActionHistory(@NonNull ActionHistoryType actionTypes);

    }
}
