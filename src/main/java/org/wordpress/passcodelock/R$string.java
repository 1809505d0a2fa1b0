package org.wordpress.passcodelock;

/**
 * String IDs must match the packaged resource table. A stale value shows a different message or
 * throws when the string is resolved.
 */
public final class R$string {
		/**
         * Shown when the user want to change an
         * existing passcode
         */
        public static final int passcode_change_passcode=0x7f0f00e2;
        public static final int passcode_manage=0x7f0f00e5;
        public static final int passcode_enter_old_passcode=0x7f0f00e3;
        public static final int passcode_enter_passcode=0x7f0f00e4;
        public static final int passcode_re_enter_passcode=0x7f0f00e7;
        public static final int passcode_turn_on=0x7f0f00ea;
        public static final int passcode_turn_off=0x7f0f00e9;
        /**
         * Title of the Passcode Preference screen
         */
        public static final int passcode_preference_title=0x7f0f00e6;
        public static final int passcode_set=0x7f0f00e8;
        /**
         * Show if wrong pass code is entered
         */
        public static final int passcode_wrong_passcode=0x7f0f00eb;
    }
