package org.wordpress.passcodelock;

/**
 * Each constant must equal its entry in the packaged resource table, or lookups load the wrong
 * animation.
 */
public final class R$anim {
        public static final int do_nothing=0x7f040008;
        public static final int cycle_5=0x7f040007;
        public static final int shake=0x7f040019;
        public static final int slide_up=0x7f04001e;
    }
