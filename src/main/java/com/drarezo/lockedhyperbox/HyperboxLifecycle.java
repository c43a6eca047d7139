package com.drarezo.lockedhyperbox;

import commoble.hyperbox.blocks.HyperboxBlockEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Keyless deletion: a tracked key box that loses its last live key to the destruction of a trusted
 * key dies, and a dead box is removed from its level and its dimension deleted.
 */
public final class HyperboxLifecycle {
    private HyperboxLifecycle() {
    }

    /**
     * The stack was destroyed: each linked key in it, alone or in a key ring, is marked destroyed.
     */
    public static void destroyedItem(MinecraftServer server, ItemStack stack) {
        KeyLedgerData ledger = KeyLedgerData.get(server);
        Set<String> lostTrusted = new HashSet<>();
        Consumer<ItemStack> destroy = key -> { if (ledger.destroyKey(key)) lostTrusted.add(LinkedKeyItem.linkedBox(key)); };
        if (stack.m_41720_() instanceof LinkedKeyItem) destroy.accept(stack);
        KeyRingItem.forEachKey(stack, destroy);
        // Judged after the whole stack, so a ring burning a trusted key with a legacy one still counts
        if (AddonConfig.DELETE_KEYLESS_HYPERBOXES.get()) {
            for (String boxId : lostTrusted) if (ledger.keyless(boxId)) ledger.destroyBox(boxId, "");
        }
    }

    /**
     * Called once a second: removes dead boxes whose place is loaded, and deletes the folders of
     * their dimensions once those levels are not loaded.
     */
    public static void tick(MinecraftServer server) {
        KeyLedgerData ledger = KeyLedgerData.get(server);
        Path dimensions = server.m_129843_(LevelResource.f_78182_).resolve("dimensions").normalize();
        // A copy, since removing a block may reach the ledger again
        for (Map.Entry<String, KeyLedgerData.Box> entry : List.copyOf(ledger.boxes.entrySet())) {
            KeyLedgerData.Box box = entry.getValue();
            if (!box.dead) continue;
            ServerLevel level = box.level.isEmpty() ? null : server.m_129880_(levelKey(box.level));
            if (level != null && level.m_46805_(box.pos)) {
                if (level.m_7702_(box.pos) instanceof HyperboxBlockEntity hyperbox
                        && entry.getKey().equals(((SecuredHyperbox) hyperbox).lockedHyperbox$getBoxId())) {
                    // The block may know a level the ledger has not seen, as for a box entered once
                    ledger.destroyBox(entry.getKey(), hyperbox.getLevelKey().map(key -> key.m_135782_().toString()).orElse(""));
                    level.m_7471_(box.pos, false);
                }
                ledger.clearLocation(entry.getKey());
            }
            if (box.deleteDimension && server.m_129880_(levelKey(box.dimension)) == null) {
                ResourceLocation id = levelKey(box.dimension).m_135782_();
                Path folder = dimensions.resolve(id.m_135827_()).resolve(id.m_135815_()).normalize();
                // A path climbing out of dimensions/ is never deleted
                if (folder.startsWith(dimensions) && !folder.equals(dimensions)) delete(folder);
                box.deleteDimension = false;
                ledger.m_77762_();
            }
        }
    }

    private static ResourceKey<Level> levelKey(String key) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(key));
    }

    private static void delete(Path folder) {
        if (!Files.exists(folder)) return;
        try (Stream<Path> files = Files.walk(folder)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException exception) {
            LockedHyperbox.LOGGER.warn("Unable to delete the dimension folder {}", folder, exception);
        }
    }
}
