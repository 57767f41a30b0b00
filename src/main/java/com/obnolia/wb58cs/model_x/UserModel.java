/*
 * Holds one person's profile as a Realm-persisted record: an id, display text, sex and age
 * numbers, and two boolean flags. Each field is read and written through a plain getter and setter
 * pair that does no checking, so any value, including null strings, is stored as given.
 */
package com.obnolia.wb58cs.model_x;

import io.realm.RealmObject;

public class UserModel extends RealmObject {
    /**
     * This is a plain long with no primary-key annotation, so Realm does not enforce that two
     * records have different ids.
     */
    private long id;
    private String name;
    private String face;
    /**
     * This is stored as an int code, and the setter accepts any value without a range check.
     */
    private int sex;
    private int age;
    /**
     * The birthday is kept as free text and age is a separate field, so nothing here keeps the two
     * consistent.
     */
    private String birthday;
    private String phone;
    private String constellation;
    private String label;
    private String sign;
    private boolean interest;
    private boolean user;

    /**
     * Realm creates instances reflectively and needs this public no-argument constructor, so
     * removing it breaks loading stored records.
     */
    public UserModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isInterest() {
        return interest;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
