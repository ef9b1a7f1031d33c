/*
 * Builds the JSON body for terminating an eID: the constructor fills all five fields, and the
 * getters and setters read or replace them one at a time before Gson serializes the object.
 */
package bg.lorririo.mobile.data.rest.request.terminateEID;

import com.google.gson.annotations.SerializedName;

public class TerminateEIDRequest {

    /**
     * The log output labels eidDocNumber as uuid, so a log line and the serialized JSON show that
     * value under different names.
     */
    @Override
    public String toString() {
        return "TerminateEIDRequest{" +
                "system='" + system + '\'' +
                ", documentationidocterminationurl='" + documentationidocterminationurl + '\'' +
                ", modifiedby='" + modifiedby + '\'' +
                ", permanenteid='" + permanenteid + '\'' +
                ", uuid='" + eidDocNumber + '\'' +
                '}';
    }

    /**
     * Field names are all lowercase while each annotation carries the camelCase JSON key, so a key
     * is renamed only in its annotation.
     */
    @SerializedName("system")
public String system;

    @SerializedName("documentationIDocTerminationUrl")
    public String documentationidocterminationurl;

    @SerializedName("modifiedBy")
    public String modifiedby;

    /**
     * Being a primitive int, permanenteid always has a value and is written as a number, never as
     * null.
     */
    @SerializedName("permanentEId")
    public int permanenteid;

    @SerializedName("eidDocNumber")
    public String eidDocNumber;

    /**
     * Arguments map in order to system, termination URL, modifier, permanent eID and document
     * number; swapping two String arguments still compiles but sends the values under the wrong
     * keys.
     */
    public TerminateEIDRequest(String system, String documentationidocterminationurl, String modifiedby, int permanenteid, String eidDocNumber) {
        this.system = system;
        this.documentationidocterminationurl = documentationidocterminationurl;
        this.modifiedby = modifiedby;
        this.permanenteid = permanenteid;
        this.eidDocNumber = eidDocNumber;
    }

    public String getDocumentationidocterminationurl() {
        return documentationidocterminationurl;
    }

    public String getEidDocNumber() {
        return eidDocNumber;
    }

    public String getModifiedby() {
        return modifiedby;
    }

    public int getPermanenteid() {
        return permanenteid;
    }

    public String getSystem() {
        return system;
    }

    public void setDocumentationidocterminationurl(String documentationidocterminationurl) {
        this.documentationidocterminationurl = documentationidocterminationurl;
    }

    public void setEidDocNumber(String eidDocNumber) {
        this.eidDocNumber = eidDocNumber;
    }

    public void setModifiedby(String modifiedby) {
        this.modifiedby = modifiedby;
    }

    public void setPermanenteid(int permanenteid) {
        this.permanenteid = permanenteid;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
