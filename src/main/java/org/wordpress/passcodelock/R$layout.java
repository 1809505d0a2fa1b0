package org.wordpress.passcodelock;

/**
 * This ID must match the packaged resource table, or inflating the keyboard layout fails.
 */
public final class R$layout {
        public static final int app_passcode_keyboard=0x7f030038;

    }
