/*
 * Keeps a process-wide cache of analytics events while they are being built. A caller creates an
 * event by name, adds properties to it, and then logs it. Logging sends the event's name and
 * Bundle to Firebase Analytics and removes the event from the cache. addEventData and logEvent do
 * nothing when the name is not in the cache.
 */
package bg.lorririo.mobile.data.firebase.events;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Concrete class responsible for caching firebase events
 */

public final class EventsManager implements EventsFactory {

    public static EventsManager mInstance;
    /**
     * Each single put, get or remove is atomic. The lookup-then-modify sequences in addEventData
     * and logEvent are two separate steps.
     */
    public Map<String, LogEvent> eventHashMap = Collections.synchronizedMap(new HashMap<String,
            LogEvent>());

    public static synchronized EventsManager getInstance() {
        if (mInstance == null) {
            mInstance = new EventsManager();
        }

        return mInstance;
    }

    private void insertEventInCache(LogEvent logEvent) {
        // Keyed by event name, so this replaces any cached event with the same name and drops its
        // collected data.
        eventHashMap.put(logEvent.getEventName(), logEvent);
    }

    private void removeFromCache(String eventName) {
        eventHashMap.remove(eventName);
    }

    private LogEvent getEventFromCache(String eventName) {
        return eventHashMap.get(eventName);
    }

    @Override
    public void addEventData(String key, Object value, String eventName) {
        LogEvent logEvent = getEventFromCache(eventName);
        if (logEvent != null) {
            // Every value is stored as a string through String.valueOf. For example, 12.5 becomes
            // "12.5" and null becomes "null".
            logEvent.getEventData().putString(key, String.valueOf(value));
        }
    }

    @Override
    public void createEvent(String eventName, Context context) {
        final LogEvent newLogEvent = new LogEvent(eventName, context);
        insertEventInCache(newLogEvent);
    }

    @Override
    public LogEvent getEvent(String eventName) {
        return getEventFromCache(eventName);
    }


    @Override
    public void logEvent(String eventName, Context context) {
        LogEvent event = getEventFromCache(eventName);
        if (event != null) {
            // The event is sent and then removed, so logging the same name again without a new
            // createEvent does nothing.
            FirebaseAnalytics.getInstance(context).logEvent(event.getEventName(), event.getEventData());
            removeFromCache(eventName);
        }
    }
}
