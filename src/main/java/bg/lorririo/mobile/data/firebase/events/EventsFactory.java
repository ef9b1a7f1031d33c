package bg.lorririo.mobile.data.firebase.events;

import android.content.Context;

/**
 * Interface Factory class for Firebase events
 */

public interface EventsFactory {

    /**
     * Add metadata(properties)
     */
    void addEventData(String key, Object value, String eventName);

    /**
     * Create a new event
     *
     * @param eventName name of the new event
     */
    void createEvent(String eventName, Context context);

    /**
     * return the desired Firebase event
     */
    LogEvent getEvent(String eventName);

    /**
     * Log the firebase event
     */
    void logEvent(String eventName, Context context);
}
