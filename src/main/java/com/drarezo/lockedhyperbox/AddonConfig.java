/*
 * Defines four feature switches in a "features" config section, each on by default. The static
 * block defines every value and builds SPEC last, so all fields are set as soon as the class
 * loads.
 */
package com.drarezo.lockedhyperbox;

import net.minecraftforge.common.ForgeConfigSpec;

/** Config values that can disable individual security features. */
public final class AddonConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue KEY_LOCKED;
    public static final ForgeConfigSpec.BooleanValue PASSWORD_LOCKED;
    public static final ForgeConfigSpec.BooleanValue BOUND_MASTER_KEYS;
    public static final ForgeConfigSpec.BooleanValue DELETE_KEYLESS_HYPERBOXES;

    private AddonConfig() {
    }

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Every key defined before the pop below lands in this section, and pop has to run before
        // build.
        builder.push("features");

        KEY_LOCKED = builder
                .comment("Enable key-locked Hyperboxes, Linked Dimension Keys, and Master Dimension Keys.")
                .define("lockedHyperboxWithKey", true);
        PASSWORD_LOCKED = builder
                .comment("Enable password-locked Hyperboxes.")
                .define("lockedHyperboxWithPassword", true);
        BOUND_MASTER_KEYS = builder
                .comment("Enable bound Master Dimension Keys and Linked Dimension Keys.",
                        "Bound keys and bound key rings are retained on death.")
                .define("boundMasterKeys", true);
        DELETE_KEYLESS_HYPERBOXES = builder
                .comment("Delete a key-locked Hyperbox and its dimension when the",
                        "last tracked key is positively destroyed. Legacy keys are",
                        "handled conservatively to prevent accidental deletion.")
                .define("deleteHyperboxesWithNoKeys", true);

        builder.pop();
        // Built after all four defines, so the spec holds every value; code reads each switch
        // through get() on the fields above.
        SPEC = builder.build();
    }
}
