/*
 * Holds process-wide mutable statics: two strings starting empty and two booleans starting false.
 */
package com.evlator.castingcallsnew.utilities;

public class Global {
    static public String timestamp="";
    static public String date="";
    public static boolean visible;
    public static boolean Newloan;

    public static class DataList {
    }


}
