// Stand-in for Minecraft's MutableComponent: key, arguments and style, readable.
package net.minecraft.network.chat;

import com.google.gson.*;
import java.util.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String key, text;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String key, String text, Object... args) { this.key = key; this.text = text; this.args = args; }
    public String key() { return key; }
    public Object[] args() { return args; }
    public List<ChatFormatting> style() { return style; }
    public MutableComponent m_130940_(ChatFormatting format) { style.add(format); return this; }
    /**
     * Translatable text gives the key with the arguments appended in Java array form, where
     * Minecraft formats the arguments into the translated text.
     */
    public String getString() { return text != null ? text : args.length == 0 ? key : key + Arrays.toString(args); }
    @Override public String toString() { return getString(); }
    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(key, c.key) && Objects.equals(text, c.text) && Arrays.equals(args, c.args) && style.equals(c.style);
    }
    @Override public int hashCode() { return Objects.hash(key, text, Arrays.hashCode(args)); }

    /**
     * Style is left out of the JSON, unlike Minecraft's serializer, so a round trip through
     * fromJson drops it.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (text != null) { json.addProperty("text", text); return json; }
        json.addProperty("translate", key);
        JsonArray with = new JsonArray();
        for (Object a : args) with.add(a instanceof MutableComponent c ? c.toJson() : new JsonPrimitive(String.valueOf(a)));
        if (args.length > 0) json.add("with", with);
        return json;
    }
    public static MutableComponent fromJson(JsonElement e) {
        if (!e.isJsonObject()) return Component.m_237113_(e.getAsString());
        JsonObject json = e.getAsJsonObject();
        if (json.has("text")) return Component.m_237113_(json.get("text").getAsString());
        List<Object> args = new ArrayList<>();
        if (json.has("with")) for (JsonElement a : json.getAsJsonArray("with")) args.add(a.isJsonObject() ? fromJson(a) : a.getAsString());
        return Component.m_237110_(json.get("translate").getAsString(), args.toArray());
    }
}
