package org.wordpress.passcodelock;

/** Resource ids of the passcode lock library, one nested class per resource type. */
public final class R {
    /**
     * Each constant must equal its entry in the packaged resource table, or lookups load the wrong
     * animation.
     */
    public static final class anim {
        public static final int do_nothing=0x7f040008;
        public static final int cycle_5=0x7f040007;
        public static final int shake=0x7f040019;
        public static final int slide_up=0x7f04001e;
    }

    /**
     * Values must match the packaged resource table; an edited number resolves to another color or
     * none.
     */
    public static final class color {
        public static final int list_row_selected=0x7f0a0077;
        public static final int gray=0x7f0a0064;
        public static final int light_gray=0x7f0a0074;
    }

    /**
     * Each ID must match the packaged resource table, or the drawable lookup fails or loads another
     * image.
     */
    public static final class drawable {
        public static final int passcode_logo=0x7f0201a6;

        public static final int passcode_keyboard_button=0x7f0201a5;
        public static final int passcode_logo_bak=0x7f0201a7;
    }

    /**
     * View IDs must match the inflated layout's entries; a mismatched value makes findViewById return
     * null.
     */
    public static final class id {
        public static final int AppUnlockLinearLayout1=0x7f0c00db;
        public static final int pin_code_row=0x7f0c00de;
        public static final int top_message=0x7f0c00dd;
        /**
         * The digit buttons are not numbered in order: button0 is above button9, and button1
         * starts lower. Map digits by name, never by offset from button0.
         */
        public static final int button0=0x7f0c00ee;

        public static final int button2=0x7f0c00e5;
        public static final int button1=0x7f0c00e4;
        public static final int passcode_logo=0x7f0c00dc;
        public static final int button5=0x7f0c00e8;
        public static final int button6=0x7f0c00e9;
        public static final int button3=0x7f0c00e6;
        public static final int button4=0x7f0c00e7;
        public static final int button_none=0x7f0c00ed;
        public static final int button9=0x7f0c00ec;
        public static final int button_erase=0x7f0c00ef;
        public static final int button8=0x7f0c00eb;
        public static final int button7=0x7f0c00ea;
        public static final int tableLayout1=0x7f0c00e3;
        public static final int pincode_4=0x7f0c00e2;
        public static final int pincode_1=0x7f0c00df;
        public static final int pincode_3=0x7f0c00e1;
        public static final int pincode_2=0x7f0c00e0;
    }

    /**
     * This ID must match the packaged resource table, or inflating the keyboard layout fails.
     */
    public static final class layout {
        public static final int app_passcode_keyboard=0x7f030038;

    }

    /**
     * String IDs must match the packaged resource table. A stale value shows a different message or
     * throws when the string is resolved.
     */
    public static final class string {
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

    /**
     * Style IDs must match the packaged resource table, or the keyboard and input views lose their
     * styling.
     */
    public static final class style {
        public static final int PasscodeInputItemStyle=0x7f100083;
        public static final int PasscodeKeyboardButtonStyle=0x7f100084;
    }

    /**
     * This ID must match the packaged resource table, or loading the preference screen fails.
     */
    public static final class xml {
        public static final int passlock_preferences=0x7f060002;

    }
}
