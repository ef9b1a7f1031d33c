/*
 * Plain holder of identity-document fields as strings, with sex kept as a single char.
 */
package com.lorririo.sdk.onboard.entity;

public class MrzInfo {

    public String name;
    public String surname;
    public String number;
    public String nationality;
    public String expirationDate;
    public String dateOfBirth;
    public String type;
    public String country;
    public String personalCode;
    public char sex;
}
