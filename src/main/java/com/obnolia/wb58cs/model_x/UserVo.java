/*
 * A user record as decoded from server JSON, with plain getters and setters and no checks on any
 * value.
 */
package com.obnolia.wb58cs.model_x;

/**
 * A user as the server sends it (data/user/list, data/circle/list).
 */
public class UserVo {
    private long userId;
    private String nick;
    private String face;
    /**
     * age and birth are separate fields and nothing keeps them consistent; AgeUtils works from a
     * birthday string, not from this long.
     */
    private int age;
    private long birth;
    private String city;
    /**
     * An Integer, unlike the other numbers, so a reply without sex leaves it null, and unboxing
     * getSex() into an int then throws NullPointerException.
     */
    private Integer sex;
    /**
     * One string rather than a list, so any splitting into separate hobbies is up to the reader.
     */
    private String hobbiesStr;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getHobbiesStr() {
        return hobbiesStr;
    }

    public void setHobbiesStr(String hobbiesStr) {
        this.hobbiesStr = hobbiesStr;
    }
}
