/*
 * Keeps one static list of user entries, shared by the whole process.
 */
package com.evlator.castingcallsnew;

import com.evlator.castingcallsnew.entities.UserlistInfo;

import java.util.ArrayList;

public class Common {
    public static ArrayList<UserlistInfo> userlist = new ArrayList<>();
}
