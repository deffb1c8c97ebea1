/*
 * Models one row of a contact table. The static constants and static getters give the table and
 * column names, while an instance holds that row's ID and phone number, starting at 0 and empty.
 */
package com.evlator.entities;

public class ContactListInfo {
    public static final String TB_Name = "ContactListInfo";

    public static final String _ID= "ID";
    public static final String _PhoneNumber = "PhoneNumber";

    private int ID=0;
    private String PhoneNumber="";


    public ContactListInfo(){

    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }




    /**
     * Returns the column name, not an instance value; it differs from the instance getter getID
     * only in case.
     */
    public static String getId() {
        return _ID;
    }

    public static String getTB_Name() {
        return TB_Name;
    }

    public static String get_PhoneNumber() {
        return _PhoneNumber;
    }


}
