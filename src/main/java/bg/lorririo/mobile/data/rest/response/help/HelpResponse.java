/*
 * Holds one help entry as Gson reads it from JSON, with title, code, content and parent strings
 * exposed through plain getters and setters.
 */
package bg.lorririo.mobile.data.rest.response.help;

import com.google.gson.annotations.SerializedName;

public class HelpResponse {

    @SerializedName("title")
    public String title;

    @SerializedName("code")
    public String code;

    @SerializedName("content")
    public String content;

    /**
     * Only stored and returned; no lookup of another entry happens in this class.
     */
    @SerializedName("parent")
    public String parent;

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getParent() {
        return parent;
    }

    public String getTitle() {
        return title;
    }
}
