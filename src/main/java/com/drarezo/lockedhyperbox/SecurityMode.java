package com.drarezo.lockedhyperbox;

/**
 * How a hyperbox is secured. The ordinal is stored in item and block data, so NONE comes first and
 * absent data reads as NONE; new constants may only be appended.
 */
public enum SecurityMode {
    NONE, KEY_PENDING, KEY_LOCKED, PASSWORD_PENDING, PASSWORD_LOCKED;

    // Out-of-range ordinals from damaged data read as NONE.
    public static SecurityMode byOrdinal(int ordinal) { return ordinal > 0 && ordinal < values().length ? values()[ordinal] : NONE; }
}
