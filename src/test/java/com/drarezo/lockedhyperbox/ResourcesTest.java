/*
 * Asserts that the English lang file defines every translation key the mod can ask for: the fixed
 * password screen titles, matching quoted literals in the main Java sources, and one item key per
 * registered item whose id has the mod's MOD_ID.
 */
package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Issue 8: every translation key the mod uses is in en_us.json. */
class ResourcesTest extends JobTest {
    @Test
    void everyTranslationKeyIsInTheLangFile() throws IOException {
        JsonObject lang;
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/assets/locked_hyperbox/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = new JsonParser().parse(in).getAsJsonObject();
        }
        // PasswordScreen builds its title from this prefix.
        Set<String> keys = new TreeSet<>(List.of("setup", "access", "upgrade").stream().map(s -> "screen.locked_hyperbox.password." + s).toList());
        // A literal must end in a word character right before its closing quote, so a bare prefix
        // such as "screen.locked_hyperbox.password." never counts as a key.
        Matcher literal = Pattern.compile("\"((item|block|message|tooltip|screen)\\.locked_hyperbox\\.[\\w.]*\\w|itemGroup\\.locked_hyperbox)\"").matcher("");
        // The path resolves against the working directory, so the test must run from the directory
        // holding src/main/java.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                literal.reset(Files.readString(file));
                while (literal.find()) keys.add(literal.group(1));
            }
        }
        for (var item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id.m_135827_().equals(LockedHyperbox.MOD_ID)) keys.add("item.locked_hyperbox." + id.m_135815_());
        }
        keys.removeIf(lang::has);
        // Comparing with an empty set makes a failure list exactly the keys the lang file lacks.
        assertEquals(Set.of(), keys);
    }
}
