package org.wordpress.passcodelock;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "org.wordpress.passcodelock";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "";
    public final static String PASSWORD_ENC_SECRET = "PASSWORD_ENC_SECRET_PLACEHOLDER";
    public final static String PASSWORD_PREFERENCE_KEY = "passcode_lock_prefs_password_key";
    public final static String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";
}
