/*
 * Stand-in for com.google.android.gms.plus.model.people.Person of Google Play services (Google+),
 * which is not served here (play-services-plus): only the members LoginActivity calls. Tests
 * implement it for Plus.setStandInAccount.
 */
package com.google.android.gms.plus.model.people;

/** A Google+ profile. */
public interface Person {

    String getDisplayName();

    Image getImage();

    boolean hasBirthday();

    /** Birthday as YYYY-MM-DD. */
    String getBirthday();

    boolean hasGender();

    /** One of the {@link Gender} constants. */
    int getGender();

    /** Profile picture. */
    interface Image {
        String getUrl();
    }

    /** Values of {@link Person#getGender()}. */
    final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;

        private Gender() {
        }
    }
}
