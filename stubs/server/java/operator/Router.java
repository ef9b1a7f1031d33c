package operator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps "METHOD path" to a handler. Paths are written as in the app's Retrofit interfaces, without
 * the leading slash; a segment in braces ({egn}) matches any one segment and is handed to the
 * handler as a path parameter. A route marked as needing a session gets the caller's session in
 * Call.mSession, or the router answers 401 itself.
 */
final class Router {

    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    static final class Route {
        final String mMethod;
        final String[] mSegments;
        final boolean mNeedsSession;
        final Handler mHandler;

        Route(String method, String path, boolean needsSession, Handler handler) {
            mMethod = method;
            mSegments = strip(path).split("/");
            mNeedsSession = needsSession;
            mHandler = handler;
        }

        boolean matches(String method, String[] segments, Call call) {
            if (!mMethod.equals(method) || segments.length != mSegments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                boolean isParam = mSegments[i].startsWith("{") && mSegments[i].endsWith("}");
                if (!isParam && !mSegments[i].equals(segments[i])) {
                    return false;
                }
            }
            if (call != null) {
                for (int i = 0; i < segments.length; i++) {
                    if (mSegments[i].startsWith("{")) {
                        call.mPathParams.put(mSegments[i].substring(1, mSegments[i].length() - 1), Call.decodePath(segments[i]));
                    }
                }
            }
            return true;
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();

    /** A route anyone may call. */
    void open(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, false, handler));
    }

    /** A route that needs a valid X-Nemesis-Token. */
    void signedIn(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, true, handler));
    }

    /** The route for this request, with its path parameters filled into call; null when none. */
    Route find(Call call) {
        return find(call, null);
    }

    /**
     * The next route for this request after the given one (a handler that answers null leaves the
     * call to the next route of the same method and path); null when none.
     */
    Route find(Call call, Route after) {
        String[] segments = strip(call.mPath).split("/");
        int start = after == null ? 0 : mRoutes.indexOf(after) + 1;
        for (Route route : mRoutes.subList(start, mRoutes.size())) {
            if (route.matches(call.mMethod, segments, null)) {
                route.matches(call.mMethod, segments, call);
                return route;
            }
        }
        return null;
    }

    /** True when some route has this path under another method (so the answer is 405). */
    boolean knowsPath(Call call) {
        String[] segments = strip(call.mPath).split("/");
        for (Route route : mRoutes) {
            if (route.matches(route.mMethod, segments, null)) {
                return true;
            }
        }
        return false;
    }

    private static String strip(String path) {
        String result = path;
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
