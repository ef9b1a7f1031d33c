/*
 * Registry side: keeps Observable listeners and pushes a page type to all of them.
 */
package bg.lorririo.mobile.ui.custom.observer;

import bg.lorririo.mobile.ui.base.PageTypeEnum;

public interface Observer {
    void notifyObservers(PageTypeEnum pageType);
    void registerObserver(Observable observer);
    void removeObserver(Observable observer);
}
