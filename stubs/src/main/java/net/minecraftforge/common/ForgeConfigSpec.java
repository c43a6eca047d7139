// Stand-in for Forge's ForgeConfigSpec: named boolean values with comments, settable by tests.
package net.minecraftforge.common;

import java.util.*;

public final class ForgeConfigSpec {
    /** Values by dotted path, e.g. "features.lockedHyperboxWithKey". */
    public final Map<String, BooleanValue> values = new LinkedHashMap<>();

    public static final class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final Deque<String> path = new ArrayDeque<>();
        private String comment = "";

        public Builder push(String name) { path.addLast(name); return this; }
        public Builder pop() { path.removeLast(); return this; }
        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public BooleanValue define(String name, boolean defaultValue) {
            path.addLast(name);
            BooleanValue value = new BooleanValue(String.join(".", path), comment, defaultValue);
            path.removeLast();
            comment = "";
            spec.values.put(value.path, value);
            return value;
        }
        public ForgeConfigSpec build() { return spec; }
    }

    public static final class BooleanValue {
        public final String path, comment;
        private volatile boolean value;

        BooleanValue(String path, String comment, boolean value) { this.path = path; this.comment = comment; this.value = value; }
        /**
         * Gives the default before loading, where Forge throws.
         */
        public boolean get() { return value; }
        /**
         * Changes memory only; Forge would also write the loaded config.
         */
        public void set(boolean value) { this.value = value; }
    }
}
