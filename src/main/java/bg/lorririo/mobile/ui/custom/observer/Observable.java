/*
 * Listener side: receives the page type passed to an Observer's notifyObservers.
 */
package bg.lorririo.mobile.ui.custom.observer;

import bg.lorririo.mobile.ui.base.PageTypeEnum;

public interface Observable {
    void onNotify(PageTypeEnum requestType);
}
