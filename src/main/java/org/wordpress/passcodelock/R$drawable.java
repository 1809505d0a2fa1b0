package org.wordpress.passcodelock;

/**
 * Each ID must match the packaged resource table, or the drawable lookup fails or loads another
 * image.
 */
public final class R$drawable {
        public static final int passcode_logo=0x7f0201a6;

        public static final int passcode_keyboard_button=0x7f0201a5;
        public static final int passcode_logo_bak=0x7f0201a7;
    }
