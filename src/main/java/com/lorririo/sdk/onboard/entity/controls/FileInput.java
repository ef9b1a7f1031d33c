/*
 * File control holding a type and its attachments, each with an occurrence, a name and a rejection
 * reason.
 */
package com.lorririo.sdk.onboard.entity.controls;

import java.util.ArrayList;

public class FileInput extends Control {
    public String type;
    public ArrayList<Attachment> attachments;

    public static class Attachment {
        public int occurrence;
        public String name;
        public String rejReason;
    }
}
