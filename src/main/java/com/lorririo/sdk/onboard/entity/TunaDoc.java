/*
 * Plain holder of a document record's identity, type, name, attachment count, status, kind and
 * timestamps.
 */
package com.lorririo.sdk.onboard.entity;

public class TunaDoc {

    public static final long STATUS_SENT = 4;
    public long id;
    public String docType;
    public String docTypeLoc;
    public String name;
    public int attachCount;
    public long status;
    public long kind;
    public long createdTime;
    public long sent;
    public long created;
}
