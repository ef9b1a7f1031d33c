/*
 * Holder pairing an id and numeric type with a list of Field entries.
 */
package com.lorririo.sdk.onboard.entity;

import java.util.ArrayList;

public class DictRecord {
    public String id;
    public long type;
    public ArrayList<Field> fields;
}
