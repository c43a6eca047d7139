// Stand-in for DataFixerUpper's Codec: here only decoding a value from JSON (Gson).
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    /** Decodes a value; throws IllegalArgumentException on input it cannot read. */
    A parse(JsonElement json);
}
