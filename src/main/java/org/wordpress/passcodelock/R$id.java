package org.wordpress.passcodelock;

/**
 * View IDs must match the inflated layout's entries; a mismatched value makes findViewById return
 * null.
 */
public final class R$id {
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
