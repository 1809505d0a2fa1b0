package org.wordpress.passcodelock;

/**
 * Values must match the packaged resource table; an edited number resolves to another color or
 * none.
 */
public final class R$color {
        public static final int list_row_selected=0x7f0a0077;
        public static final int gray=0x7f0a0064;
        public static final int light_gray=0x7f0a0074;
    }
