/*
 * Holds a user account and body data as a Serializable bean with private fields and getter and
 * setter pairs. Weight and height are stored boxed but exposed as primitives, while the birth,
 * creation and last-seen times use java.util.Date.
 */
package com.elvirix.genie.domain;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {

    private Long id;

    private String email;

    private String facebookId;

    private String nickName;

    private String firstName;

    private String lastName;

    private String password;

    private Double weight;

    private Double height;

    private Date birthday;

    /**
     * The getter is named getIsGirl, so bean-based mappers see the property as isGirl.
     */
    private Boolean isGirl;

    private Integer lifestyle;

    private Date createdDate;

    private Date lastSeen;

    public Long getId() {
        return id;
    }

    public void setId(Long accountID) {
        this.id = accountID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The accessors spell the name FacebookID while the field is facebookId, so bean-based mappers
     * see the property as facebookID.
     */
    public String getFacebookID() {
        return facebookId;
    }

    public void setFacebookID(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The field is a boxed Double but the getter returns double, so reading an unset weight throws
     * NullPointerException; the setter takes a primitive and never stores null.
     */
    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Same unboxing rule as getWeight: an unset height throws NullPointerException.
     */
    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Boolean getIsGirl() {
        return isGirl;
    }

    public void setIsGirl(Boolean isGirl) {
        this.isGirl = isGirl;
    }

    public Integer getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(Integer lifestyle) {
        this.lifestyle = lifestyle;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date meta) {
        this.createdDate = meta;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Builds one line from every field, quoting the text fields and printing unset values as null.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", email='" + email + '\'' +
                ", facebookID='" + facebookId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", password='" + password + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", birthday=" + birthday +
                ", isGirl=" + isGirl +
                ", lifestyle=" + lifestyle +
                ", createdDate=" + createdDate +
                ", lastSeen=" + lastSeen +
                '}';
    }
}
