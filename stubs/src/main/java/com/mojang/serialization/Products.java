// Stand-in for DataFixerUpper's Products: P1 is one decoded field that apply() turns into a record codec.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {}

    public record P1<T1>(Function<JsonObject, T1> field1) {
        public <R> Codec<R> apply(RecordCodecBuilder.Instance<R> instance, Function<T1, R> constructor) {
            return (JsonElement json) -> {
                if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Expected a JSON object, got " + json);
                return constructor.apply(field1.apply(json.getAsJsonObject()));
            };
        }
    }
}
