package bg.lorririo.mobile.data.repository;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide record of the requests in flight, by request type (102 assets, 106 invoices, 136
 * bolt-ons ...). Presenters add a type when they start its request and mark it done on success or
 * failure; screens that find no data ask whether its request is still running, to show a loading
 * indicator rather than an empty view.
 */
public class CachedRequestsManager {

    private static CachedRequestsManager sInstance;

    /**
     * Null until the first request is started, which screens read as "still loading".
     */
    private Set<Integer> mRunningRequests;

    private CachedRequestsManager() {
    }

    public static synchronized CachedRequestsManager getInstance() {
        if (sInstance == null) {
            sInstance = new CachedRequestsManager();
        }
        return sInstance;
    }

    /**
     * Adding a type that is already running keeps a single entry.
     */
    public synchronized void addRunningRequest(int requestType) {
        if (mRunningRequests == null) {
            mRunningRequests = new HashSet<>();
        }
        mRunningRequests.add(requestType);
    }

    public synchronized void addSuccessRequest(int requestType) {
        finishRequest(requestType);
    }

    public synchronized void addFailedRequest(int requestType) {
        finishRequest(requestType);
    }

    /**
     * A read-only snapshot of the running request types, or null when no request has been started
     * yet. Later starts and finishes do not change a snapshot already returned.
     */
    public synchronized Set<Integer> getRunningRequests() {
        if (mRunningRequests == null) {
            return null;
        }
        return Collections.unmodifiableSet(new HashSet<>(mRunningRequests));
    }

    private void finishRequest(int requestType) {
        if (mRunningRequests == null) {
            // A result for a request that was never registered still means loading is over.
            mRunningRequests = new HashSet<>();
        }
        mRunningRequests.remove(requestType);
    }
}
