/*
 * Stand-in for com.facebook.model.GraphUser of the Facebook SDK 3.x, which is not served here: the
 * profile that LoginButton.UserInfoChangedCallback receives. Only the getters a login needs; in
 * the SDK "email" and "gender" are read with getProperty. Tests implement it for
 * Session.setStandInAccount.
 */
package com.facebook.model;

/** A Facebook user's profile as returned by the Graph API "me" request. */
public interface GraphUser {

    String getId();

    String getName();

    /** Birthday as MM/DD/YYYY, or null when not shared. */
    String getBirthday();

    /** Any other profile field by its Graph API name ("email", "gender"), or null. */
    Object getProperty(String propertyName);
}
