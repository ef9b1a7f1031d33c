/*
 * Holds a URL and a session identifier that Gson parses from the "url" and "sessionId" keys. Apart
 * from plain accessors and toString, it has no logic.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import com.google.gson.annotations.SerializedName;

public class EidSessionResponse {

    @SerializedName("url")
    public String url;
    @SerializedName("sessionId")
    public String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public String getUrl() {
        return url;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "EidSessionResponse{" +
                "url='" + url + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
