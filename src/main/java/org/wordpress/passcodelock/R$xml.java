package org.wordpress.passcodelock;

/**
 * This ID must match the packaged resource table, or loading the preference screen fails.
 */
public final class R$xml {
        public static final int passlock_preferences=0x7f060002;

    }
