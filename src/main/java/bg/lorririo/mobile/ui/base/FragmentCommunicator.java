/*
 * Callback contract for pushing a tab's loaded list, or an error signal, into a fragment.
 */
package bg.lorririo.mobile.ui.base;

import android.os.Parcelable;

import java.util.List;

public interface FragmentCommunicator {

    void updateDataToFragment(EventType type, int tabId, List<? extends Parcelable> result);

    enum EventType {
        DATA_RECEIVED,
        DATA_ERROR
    }

}
