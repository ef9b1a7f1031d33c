/*
 * Holds one typed value for display: the low four bits of dataType pick which of intData,
 * floatData or strData is meaningful, and getData turns it into text. Instances cross Android
 * component boundaries as Parcelables, so the Parcel constructor and writeToParcel must read and
 * write the nine members in the same order. fieldsToDocContext joins the string values of selected
 * fields into one pipe-separated line. buildSection makes a header entry that isHeader recognizes.
 */
package com.lorririo.sdk.onboard.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorririo.sdk.onboard.utils.Formatter;

import java.util.Date;
import java.util.HashMap;

public class Field implements Parcelable {

    /**
     * Only the low four bits of dataType carry the value type, and getData masks with this; e.g.
     * 0x23 & 0xF = 3 selects STRING.
     */
    public static final long TUNA_DATATYPE_MASK = 0xF;
    public static final long INT = 1;
    public static final long FLOAT = 2;
    public static final long STRING = 3;
    public static final long DATE = 4;
    public static final long TIME = 5;
    public static final long DATETIME = 6;
    public static final long SECTION = 7;
    public static final long BOOL = 8;
    public String id;
    public String label;
    public String displayValue;
    public long order;
    public long dataType;
    public long floatPrecision;

    public double floatData;
    public long intData;
    @Nullable
    public String strData;

    public Field() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other shifts every
     * later value.
     */
    public Field(Parcel in) {
        order = in.readLong();
        id = in.readString();
        label = in.readString();
        displayValue = in.readString();
        dataType = in.readLong();
        intData = in.readLong();
        floatData = in.readDouble();
        strData = in.readString();
        floatPrecision = in.readLong();
    }

    public Field(String label, @Nullable String value) {
        strData = value;
        this.label = label;
        dataType = STRING;
    }

    public static Field buildSection(String id, String name) {
        Field result = new Field();
        result.order = 1;
        result.label = name;
        result.id = id;
        result.dataType = SECTION;
        return result;
    }

    /**
     * Joins the strData of each key in ltFields with "|". A missing key or a null strData writes
     * an empty slot, so positions stay aligned; e.g. keys a, b, c with only a set to X give "X||".
     */
    public static String fieldsToDocContext(@NonNull String[] ltFields, @NonNull HashMap<String, Field> fields) {
        StringBuilder docContextValue = new StringBuilder();
        boolean first = true;
        for (String docContextKey : ltFields) {
            if (!first) {
                docContextValue.append("|");
            }
            Field field = fields.get(docContextKey);
            docContextValue.append(field != null && field.strData != null ? field.strData : "");
            first = false;
        }
        return docContextValue.toString();
    }

    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    /**
     * Renders by masked type: BOOL and INT as the decimal intData, and FLOAT and DATE through
     * Formatter. TIME and DATETIME treat intData as epoch milliseconds and use the device's locale
     * formats from the context. SECTION and any other type fall through to null.
     */
    public static String getData(Context context, @NonNull Field field) {
        switch ((int) (field.dataType & TUNA_DATATYPE_MASK)) {
            case (int) BOOL:
            case (int) INT:
                return Long.toString(field.intData);
            case (int) FLOAT:
                return Formatter.format(field.floatData, field.floatPrecision);
            case (int) STRING:
                return field.strData;
            case (int) DATE:
                return Formatter.formatNativeDate(field.intData);
            case (int) TIME: {
                Date d = new Date(field.intData);
                java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
                return timeFormat.format(d);
            }
            case (int) DATETIME: {
                Date d = new Date(field.intData);
                java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
                java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
                return dateFormat.format(d) + " " + timeFormat.format(d);
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(order);
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(displayValue);
        dest.writeLong(dataType);
        dest.writeLong(intData);
        dest.writeDouble(floatData);
        dest.writeString(strData);
        dest.writeLong(floatPrecision);
    }

    public String getDisplayValue(Context context) {
        return getData(context, this);
    }

    /**
     * Compares the full dataType without the mask, so only a dataType exactly equal to SECTION
     * counts as a header.
     */
    public boolean isHeader() {
        return dataType == SECTION;
    }
}
