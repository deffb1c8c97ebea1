/*
 * A plain bean for one user record: each field has a getter and a setter, nothing is checked, and
 * every field stays null until it is set.
 */
package com.evlator.castingcallsnew.entities;

/**
 * One entry of the users list at userlisturl. The field names mirror the keys that OTPfragment
 * writes under users/<index>.
 */
public class UserlistInfo {
    private String id;
    private String name;
    private String email;
    private String password;
    private String phone;
    /**
     * A new registration leaves this empty, because OTPfragment stores an empty string here and in
     * type and gender.
     */
    private String imgurl;
    private String type;
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
