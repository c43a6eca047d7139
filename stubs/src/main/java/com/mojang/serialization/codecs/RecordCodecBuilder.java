// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a codec from its fields (see Products.P1).
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.Codec;

public final class RecordCodecBuilder {
    private RecordCodecBuilder() {}

    public static final class Instance<O> {
        private Instance() {}
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }
}
