package org.wordpress.passcodelock;

/**
 * Style IDs must match the packaged resource table, or the keyboard and input views lose their
 * styling.
 */
public final class R$style {
        public static final int PasscodeInputItemStyle=0x7f100083;
        public static final int PasscodeKeyboardButtonStyle=0x7f100084;
    }
