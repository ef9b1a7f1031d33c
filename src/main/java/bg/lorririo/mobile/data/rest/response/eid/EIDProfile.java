/*
 * Holds one electronic-ID profile record that Gson fills from the JSON keys named in the
 * @SerializedName annotations, and lets it pass between Android components as a Parcelable. Data
 * enters in one of three ways: Gson writes the public fields, callers use the setters, or the
 * Parcel constructor reads the fields back in exactly the order writeToParcel wrote them. Status
 * is the only field that is not carried as raw text. writeToParcel stores the string from
 * EIDStatus.getValue(), and the Parcel constructor turns that string back into a constant through
 * EIDStatus.fromValue. Two getters add logic: getModifiedby supplies a default, and
 * isManualProcess interprets a flag string.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EIDProfile implements Parcelable {

    /**
     * Android uses this CREATOR to rebuild profiles from a Parcel. createFromParcel delegates to
     * the Parcel constructor below.
     */
    public static final Creator<EIDProfile> CREATOR = new Creator<EIDProfile>() {
        @Override
        public EIDProfile createFromParcel(Parcel in) {
            return new EIDProfile(in);
        }

        @Override
        public EIDProfile[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new EIDProfile[size];
        }
    };
    /**
     * The annotation string, not the Java field name, decides the JSON key. Renaming a field
     * leaves parsing unchanged, but editing an annotation string stops that key from being read.
     */
    @SerializedName("system")
    public String system;
    @SerializedName("contractNumber")
    public String contractnumber;
    @SerializedName("customerLastName")
    public String customerlastname;
    @SerializedName("customerFirstName")
    public String customerfirstname;
    @SerializedName("customerCode")
    public String customercode;
    @SerializedName("documentationIDocUrlTermination")
    public String documentationidocurltermination;
    @SerializedName("documentationiDocCreationUrl")
    public String documentationidoccreationurl;
    @SerializedName("inactiveReason")
    public String inactivereason;
    @SerializedName("terminatedBy")
    public String terminatedby;
    @SerializedName("terminatedOn")
    public String terminatedon;
    @SerializedName("suspendedBy")
    public String suspendedby;
    @SerializedName("suspendedOn")
    public String suspendedon;
    @SerializedName("expiredBy")
    public String expiredby;
    @SerializedName("expiredOn")
    public String expiredon;
    @SerializedName("activatedBy")
    public String activatedby;
    @SerializedName("activatedOn")
    public String activatedon;
    @SerializedName("modifiedOn")
    public String modifiedon;
    @SerializedName("modifiedBy")
    public String modifiedby;
    @SerializedName("createdBy")
    public String createdby;
    @SerializedName("createdOn")
    public String createdon;
    @SerializedName("status")
    public EIDStatus status;
    @SerializedName("eIdMSISDN")
    public String eidmsisdn;
    @SerializedName("eIdEmail")
    public String eidemail;
    @SerializedName("personalIdType")
    public String personalidtype;
    @SerializedName("personalId")
    public String personalid;
    @SerializedName("permanentEIdGuid")
    public String permanenteidguid;
    /**
     * A primitive int, so a missing JSON key leaves it at 0 rather than null. It also travels
     * through the Parcel with readInt/writeInt instead of as a string.
     */
    @SerializedName("permanentEId")
    public int permanenteid;
    /**
     * Stored as the raw text received; isManualProcess turns it into a boolean.
     */
    @SerializedName("manualProcess")
    public String manualProcess;
    @SerializedName("autoEmail")
    public String autoEmail;

    /**
     * Gives an empty profile for Gson or for filling through the setters. Every String field and
     * status start as null, and permanenteid starts at 0.
     */
    public EIDProfile() {
    }

    /**
     * Parcel values carry no names, so each read must take the same slot that writeToParcel filled
     * at that position. Adding, removing or reordering a read without the matching write shifts
     * every later field.
     */
    public EIDProfile(Parcel in) {
        contractnumber = in.readString();
        customerlastname = in.readString();
        customerfirstname = in.readString();
        customercode = in.readString();
        system = in.readString();
        documentationidocurltermination = in.readString();
        documentationidoccreationurl = in.readString();
        inactivereason = in.readString();
        terminatedby = in.readString();
        terminatedon = in.readString();
        suspendedby = in.readString();
        suspendedon = in.readString();
        expiredby = in.readString();
        expiredon = in.readString();
        activatedby = in.readString();
        activatedon = in.readString();
        modifiedon = in.readString();
        modifiedby = in.readString();
        createdby = in.readString();
        createdon = in.readString();
        // This slot holds the text from EIDStatus.getValue(), or an empty string when status was
        // null. fromValue maps only the exact texts "New", "Activated", "Expired", "Terminated"
        // and "Rejected" to their own constants, so an empty string comes back as SUSPENDED.
        status = EIDStatus.fromValue(in.readString());
        eidmsisdn = in.readString();
        eidemail = in.readString();
        personalidtype = in.readString();
        personalid = in.readString();
        permanenteidguid = in.readString();
        // Read as an int to match the writeInt in writeToParcel. It sits between string slots, so
        // moving it shifts the fields that follow.
        permanenteid = in.readInt();
        manualProcess = in.readString();
        autoEmail = in.readString();
    }

    public String getActivatedby() {
        return activatedby;
    }

    public String getActivatedon() {
        return activatedon;
    }

    public String getAutoEmail() {
        return autoEmail;
    }

    public String getContractnumber() {
        return contractnumber;
    }

    public String getCreatedby() {
        return createdby;
    }

    public String getCreatedon() {
        return createdon;
    }

    public String getCustomercode() {
        return customercode;
    }

    public String getCustomerfirstname() {
        return customerfirstname;
    }

    public String getCustomerlastname() {
        return customerlastname;
    }

    public String getDocumentationidoccreationurl() {
        return documentationidoccreationurl;
    }

    public String getDocumentationidocurltermination() {
        return documentationidocurltermination;
    }

    public String getEidemail() {
        return eidemail;
    }

    public String getEidmsisdn() {
        return eidmsisdn;
    }

    public String getExpiredby() {
        return expiredby;
    }

    public String getExpiredon() {
        return expiredon;
    }

    public String getInactivereason() {
        return inactivereason;
    }

    public String getManualProcess() {
        return manualProcess;
    }

    public String getModifiedby() {
        // Returns the literal "app" when no modifier was received or set, so this getter never
        // returns null. toString still prints the raw field, including null.
        return modifiedby == null ? "app" : modifiedby;
    }

    public String getModifiedon() {
        return modifiedon;
    }

    public int getPermanenteid() {
        return permanenteid;
    }

    public String getPermanenteidguid() {
        return permanenteidguid;
    }

    public String getPersonalid() {
        return personalid;
    }

    public String getPersonalidtype() {
        return personalidtype;
    }

    public EIDStatus getStatus() {
        return status;
    }

    public String getSuspendedby() {
        return suspendedby;
    }

    public String getSuspendedon() {
        return suspendedon;
    }

    public String getSystem() {
        return system;
    }

    public String getTerminatedby() {
        return terminatedby;
    }

    public String getTerminatedon() {
        return terminatedon;
    }

    public boolean isManualProcess() {
        // True only for the exact, case-sensitive text "Yes". Null, "yes", "YES" or any other
        // value give false.
        return manualProcess != null && manualProcess.equals("Yes");
    }

    public void setActivatedby(String activatedby) {
        this.activatedby = activatedby;
    }

    public void setActivatedon(String activatedon) {
        this.activatedon = activatedon;
    }

    public void setAutoEmail(String autoEmail) {
        this.autoEmail = autoEmail;
    }

    public void setContractnumber(String contractnumber) {
        this.contractnumber = contractnumber;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public void setCustomercode(String customercode) {
        this.customercode = customercode;
    }

    public void setCustomerfirstname(String customerfirstname) {
        this.customerfirstname = customerfirstname;
    }

    public void setCustomerlastname(String customerlastname) {
        this.customerlastname = customerlastname;
    }

    public void setDocumentationidoccreationurl(String documentationidoccreationurl) {
        this.documentationidoccreationurl = documentationidoccreationurl;
    }

    public void setDocumentationidocurltermination(String documentationidocurltermination) {
        this.documentationidocurltermination = documentationidocurltermination;
    }

    public void setEidemail(String eidemail) {
        this.eidemail = eidemail;
    }

    public void setEidmsisdn(String eidmsisdn) {
        this.eidmsisdn = eidmsisdn;
    }

    public void setExpiredby(String expiredby) {
        this.expiredby = expiredby;
    }

    public void setExpiredon(String expiredon) {
        this.expiredon = expiredon;
    }

    public void setInactivereason(String inactivereason) {
        this.inactivereason = inactivereason;
    }

    public void setManualProcess(String manualProcess) {
        this.manualProcess = manualProcess;
    }

    public void setModifiedby(String modifiedby) {
        this.modifiedby = modifiedby;
    }

    public void setModifiedon(String modifiedon) {
        this.modifiedon = modifiedon;
    }

    public void setPermanenteid(int permanenteid) {
        this.permanenteid = permanenteid;
    }

    public void setPermanenteidguid(String permanenteidguid) {
        this.permanenteidguid = permanenteidguid;
    }

    public void setPersonalid(String personalid) {
        this.personalid = personalid;
    }

    public void setPersonalidtype(String personalidtype) {
        this.personalidtype = personalidtype;
    }

    public void setStatus(EIDStatus status) {
        this.status = status;
    }

    public void setSuspendedby(String suspendedby) {
        this.suspendedby = suspendedby;
    }

    public void setSuspendedon(String suspendedon) {
        this.suspendedon = suspendedon;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTerminatedby(String terminatedby) {
        this.terminatedby = terminatedby;
    }

    public void setTerminatedon(String terminatedon) {
        this.terminatedon = terminatedon;
    }

    @Override
    public String toString() {
        // Prints every field under its Java name. modifiedby appears raw here, unlike in
        // getModifiedby. status prints the enum constant name, such as ACTIVE, not the
        // @SerializedName text.
        return "EIDProfile{" +
                "contractnumber='" + contractnumber + '\'' +
                ", customerlastname='" + customerlastname + '\'' +
                ", customerfirstname='" + customerfirstname + '\'' +
                ", customercode='" + customercode + '\'' +
                ", system='" + system + '\'' +
                ", documentationidocurltermination='" + documentationidocurltermination + '\'' +
                ", documentationidoccreationurl='" + documentationidoccreationurl + '\'' +
                ", inactivereason='" + inactivereason + '\'' +
                ", terminatedby='" + terminatedby + '\'' +
                ", terminatedon='" + terminatedon + '\'' +
                ", suspendedby='" + suspendedby + '\'' +
                ", suspendedon='" + suspendedon + '\'' +
                ", expiredby='" + expiredby + '\'' +
                ", expiredon='" + expiredon + '\'' +
                ", activatedby='" + activatedby + '\'' +
                ", activatedon='" + activatedon + '\'' +
                ", modifiedon='" + modifiedon + '\'' +
                ", modifiedby='" + modifiedby + '\'' +
                ", createdby='" + createdby + '\'' +
                ", createdon='" + createdon + '\'' +
                ", status=" + status +
                ", eidmsisdn='" + eidmsisdn + '\'' +
                ", eidemail='" + eidemail + '\'' +
                ", personalidtype='" + personalidtype + '\'' +
                ", personalid='" + personalid + '\'' +
                ", permanenteidguid='" + permanenteidguid + '\'' +
                ", permanenteid=" + permanenteid +
                ", manualProcess='" + manualProcess + '\'' +
                ", autoEmail='" + autoEmail + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the read order in the Parcel constructor exactly. The flags
        // argument is not used.
        dest.writeString(contractnumber);
        dest.writeString(customerlastname);
        dest.writeString(customerfirstname);
        dest.writeString(customercode);
        dest.writeString(system);
        dest.writeString(documentationidocurltermination);
        dest.writeString(documentationidoccreationurl);
        dest.writeString(inactivereason);
        dest.writeString(terminatedby);
        dest.writeString(terminatedon);
        dest.writeString(suspendedby);
        dest.writeString(suspendedon);
        dest.writeString(expiredby);
        dest.writeString(expiredon);
        dest.writeString(activatedby);
        dest.writeString(activatedon);
        dest.writeString(modifiedon);
        dest.writeString(modifiedby);
        dest.writeString(createdby);
        dest.writeString(createdon);
        // A null status is written as an empty string, so this slot is always present. Otherwise
        // the text comes from EIDStatus.getValue(), which loads a string resource through the
        // application context.
        dest.writeString(status != null ? status.getValue() : "");
        dest.writeString(eidmsisdn);
        dest.writeString(eidemail);
        dest.writeString(personalidtype);
        dest.writeString(personalid);
        dest.writeString(permanenteidguid);
        // The one int slot; it pairs with readInt in the Parcel constructor.
        dest.writeInt(permanenteid);
        dest.writeString(manualProcess);
        dest.writeString(autoEmail);
    }
}
