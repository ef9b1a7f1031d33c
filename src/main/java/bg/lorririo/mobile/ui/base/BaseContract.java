/*
 * Groups three interfaces that link screens and presenters. View holds the UI calls a presenter
 * makes, Presenter holds the callbacks the data layer reports to, and OnRefresh carries refresh
 * requests.
 */
package bg.lorririo.mobile.ui.base;

import android.content.Context;
import android.os.Bundle;

public interface BaseContract {

    interface View {

        void showErrorMessage(int code);

        void setLoadingIndicator(boolean active);

        void setNoDataView(boolean isVisible);

        void showSnackbarMsg(String str);

        void stopRefreshSpinner();

        void enableViews(int i);

        void showLoginScreen();
            
        Context getContext();

        boolean isActive();

        PageTypeEnum getPageType();

        void logEvent(String event, Bundle bundle);

        void updateConfigTextViewsByTags();
    }

    interface Presenter {
        /**
         * Implementations treat the first argument as a request code and use it to choose the
         * handler.
         */
        void onDataReceived(int httpCode, Object data);

        void onErrorReceived(int httpCode, int exceptionType);

        void onUnauthorizedError();

        void logEvent(String event, Bundle bundle);
    }

    interface OnRefresh {

        void refreshPage(BaseContract.View callingView);
    }
}
