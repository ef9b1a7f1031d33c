/*
 * Represents one entry of a user's action history as read by Gson, and parcels it for passing
 * between Android components. The raw fields keep the server form: details stay a JSON string
 * until getObjectDetails parses them, and the result stays a string until getActionResult maps it.
 * The timestamp is turned into text through HistoryDate. In a Parcel the timestamp travels as Gson
 * JSON and the action type as a Serializable enum.
 */
package bg.lorririo.mobile.data.rest.response.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActionHistory implements Parcelable {

    public static final Creator<ActionHistory> CREATOR = new Creator<ActionHistory>() {
        @Override
        public ActionHistory createFromParcel(Parcel in) {
            return new ActionHistory(in);
        }

        @Override
        public ActionHistory[] newArray(int size) {
            return new ActionHistory[size];
        }
    };
    @SerializedName("actionType")
    public ActionHistoryType.ActionType mActionType;
    @SerializedName("status")
    public String mStatus;
    @SerializedName("timestamp")
    public HistoryDate mTime;
    @SerializedName("data")
    public String mDetails;
    @SerializedName("actionResult")
    public String mActionResult;

    /**
     * Status, details, action type, timestamp and result go through the Parcel, in this order,
     * matching writeToParcel.
     */
    public ActionHistory(Parcel in) {
        mStatus = in.readString();
        mDetails = in.readString();
        // The cast relies on writeToParcel having written an ActionType with writeSerializable at
        // this position.
        mActionType = (ActionHistoryType.ActionType) in.readSerializable();
        // HistoryDate is not Parcelable, so it is rebuilt from the JSON string that writeToParcel
        // produced. A null mTime is written as JSON null and read back as null.
        mTime = new Gson().fromJson(in.readString(), HistoryDate.class);
        mActionResult = in.readString();
    }

    /**
     * Converted on every call rather than stored, so mActionResult stays as received.
     * ActionResult.fromValue decides what unmatched or null values become.
     */
    public ActionResult getActionResult() {
        return ActionResult.fromValue(mActionResult);
    }

    public ActionHistoryType.ActionType getActionType() {
        return mActionType;
    }

    /**
     * Requires mTime to be set, because formatDate dereferences it without a null check.
     */
    public String getDayMonthYear() {
        return HistoryDate.formatDate(mTime);
    }

    public String getHourMinute() {
        return HistoryDate.formatTime(mTime);
    }

    /**
     * Parses mDetails afresh with a new Gson on each call, so changes made to a returned object
     * are not kept. Gson returns null when mDetails is null.
     */
    public ActionHistoryDetails getObjectDetails() {
        Gson gsonBuilder = new Gson();

        Type token = new TypeToken<ActionHistoryDetails>() {
        }.getType();

        return gsonBuilder.fromJson(mDetails, token);
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mStatus);
        parcel.writeString(mDetails);
        parcel.writeSerializable(mActionType);
        parcel.writeString(new Gson().toJson(mTime));
        parcel.writeString(mActionResult);
    }

    @Override
    public String toString() {
        return "ActionHistory{" +
                "mActionType=" + mActionType +
                ", mStatus='" + mStatus + '\'' +
                ", mTime=" + mTime +
                ", mDetails='" + mDetails + '\'' +
                ", mActionResult='" + mActionResult + '\'' +
                '}';
    }

    /**
     * Maps server result text to a constant. Anything other than the exact strings SUCCESS and
     * FAILURE becomes DEFAULT, and a null value throws NullPointerException from the String
     * switch.
     */
    public enum ActionResult {
        SUCCESS("SUCCESS"),
        FAILURE("FAILURE"),
        DEFAULT("");

        public String mStatus;

        ActionResult(String status) {
            mStatus = status;
        }

        public static ActionResult fromValue(String value) {
            switch (value) {
                case "SUCCESS":
                    return SUCCESS;
                case "FAILURE":
                    return FAILURE;
                default:
                    return DEFAULT;
            }
        }
    }

    /**
     * Splits a timestamp into Gson-mapped date and time parts, which formatDate and formatTime
     * turn into display text.
     */
    public static class HistoryDate {

        @SerializedName("date")
        public Date mDate;

        @SerializedName("time")
        public Time mTime;

        public static String formatDate(HistoryDate date) {
            return date.getDate();
        }

        public static String formatTime(HistoryDate time) {
            return time.getTime();
        }

        private String getDate() {
            // No zero padding is applied: day 3 and month 7 give "3.7." followed by the year.
            return mDate.day + "." + mDate.month + "." + mDate.year;
        }

        private String getTime() {
            // Only minutes are padded: hour 9 and minute 5 give "9:05", and seconds are never
            // shown.
            return mTime.hour + ":" + (String.format("%02d", mTime.minute));
        }

        public class Time {

            @SerializedName("hour")
            public long hour;

            @SerializedName("minute")
            public long minute;

            @SerializedName("second")
            public long second;
        }

        public class Date {

            @SerializedName("day")
            public long day;

            @SerializedName("month")
            public long month;

            @SerializedName("year")
            public long year;
        }
    }

}
