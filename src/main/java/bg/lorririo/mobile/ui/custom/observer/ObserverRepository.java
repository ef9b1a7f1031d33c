/*
 * Keeps a process-wide list of Observable listeners and calls onNotify on each, in registration
 * order, with a page type. getInstance creates the shared instance on first use.
 */
package bg.lorririo.mobile.ui.custom.observer;

import bg.lorririo.mobile.ui.base.PageTypeEnum;

import java.util.ArrayList;

public class ObserverRepository implements Observer {
    public ArrayList<Observable> mObservers;
    public static ObserverRepository sOurInstance;

    public ObserverRepository() {
        mObservers = new ArrayList<Observable>();
    }

    public static ObserverRepository getInstance() {
        if (sOurInstance == null) {
            sOurInstance = new ObserverRepository();
        }
        return sOurInstance;
    }

    @Override
    public void notifyObservers(PageTypeEnum pageTypeEnum) {
        // Listeners must not register or remove themselves during onNotify, because changing the
        // list while this loop runs throws ConcurrentModificationException.
        for (Observable observer : mObservers) {
            observer.onNotify(pageTypeEnum);
        }
    }

    @Override
    public void registerObserver(Observable observer) {
        // contains compares with equals, so a listener equal to one already listed is not added a
        // second time.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeObserver(Observable observer) {
        if(mObservers.contains(observer)){
            mObservers.remove(observer);
        }
    }
}
