package com.drarezo.lockedhyperbox;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per box id: the lock revision, whether its keys are tracked, whether it is dead, where it is
 * placed and the keys known for its current revision. Keys the mod issues come trusted; keys only
 * found or crafted (legacy keys) do not, and their loss never deletes a box.
 */
public final class KeyLedgerData extends SavedData {
    private static final String DATA_NAME = "locked_hyperbox_key_ledger";
    final Map<String, Box> boxes = new HashMap<>();

    public KeyLedgerData() {
    }

    public KeyLedgerData(CompoundTag tag) {
        ListTag list = tag.m_128437_("boxes", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Box box = new Box();
            box.revision = entry.m_128451_("revision"); box.tracked = entry.m_128471_("tracked"); box.dead = entry.m_128471_("dead");
            box.deleteDimension = entry.m_128471_("delete_dimension"); box.level = entry.m_128461_("level");
            box.pos = new BlockPos(entry.m_128451_("x"), entry.m_128451_("y"), entry.m_128451_("z")); box.dimension = entry.m_128461_("dimension");
            ListTag keys = entry.m_128437_("keys", 10);
            for (int k = 0; k < keys.size(); k++) {
                Key key = new Key(keys.m_128728_(k).m_128471_("trusted"));
                key.destroyed = keys.m_128728_(k).m_128471_("destroyed");
                box.keys.put(keys.m_128728_(k).m_128461_("id"), key);
            }
            boxes.put(entry.m_128461_("id"), box);
        }
    }

    public static KeyLedgerData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(KeyLedgerData::new, KeyLedgerData::new, DATA_NAME);
    }

    /**
     * The entry to change; an empty box id gets a throwaway one, so it is never recorded.
     */
    private Box box(String boxId) {
        if (boxId.isEmpty()) return new Box();
        m_77762_();
        return boxes.computeIfAbsent(boxId, id -> new Box());
    }

    public int currentRevision(String boxId) { Box box = boxes.get(boxId); return box == null ? 0 : box.revision; }
    public void synchronizeRevision(String boxId, int revision) { if (revision > currentRevision(boxId)) box(boxId).revision = revision; }

    /**
     * Raises the revision by one and forgets the keys of the old one.
     */
    public int rekey(String boxId) { Box box = box(boxId); box.keys.clear(); return ++box.revision; }
    public void beginTrackedKeyBox(String boxId) { box(boxId).tracked = true; }
    public boolean isDead(String boxId) { Box box = boxes.get(boxId); return box != null && box.dead; }

    /** An empty dimension (a box not yet given its level) leaves the recorded one. */
    public void updateLocation(String boxId, String levelKey, BlockPos pos, String dimensionKey) {
        Box box = box(boxId); box.level = levelKey; box.pos = pos;
        if (!dimensionKey.isEmpty()) box.dimension = dimensionKey;
    }

    public void clearLocation(String boxId) { Box box = boxes.get(boxId); if (box != null) { box.level = ""; m_77762_(); } }

    /**
     * The box is dead for good; its dimension (the given one, else the recorded one) is to be deleted.
     */
    public void destroyBox(String boxId, String dimensionKey) {
        Box box = box(boxId); box.dead = true;
        if (!dimensionKey.isEmpty()) box.dimension = dimensionKey;
        box.deleteDimension = !box.dimension.isEmpty();
    }

    /**
     * Records a linked key of the box's current revision under its key instance. A key seen again
     * keeps its trust and counts as live.
     */
    public void registerKey(ItemStack key, boolean trustedIfNew) {
        if (key.m_41619_()) return;
        String boxId = LinkedKeyItem.linkedBox(key);
        if (boxId.isEmpty() || LinkedKeyItem.lockRevision(key) < currentRevision(boxId)) return;
        String instance = LinkedKeyItem.ensureKeyInstance(key);
        Key known = boxes.containsKey(boxId) ? boxes.get(boxId).keys.get(instance) : null;
        if (known == null) box(boxId).keys.put(instance, new Key(trustedIfNew));
        else if (known.destroyed) { known.destroyed = false; m_77762_(); }
    }

    /**
     * A key that ran out or expired is no longer known: it neither keeps its box alive nor kills it.
     */
    void forgetKey(ItemStack key) {
        Box box = boxes.get(LinkedKeyItem.linkedBox(key));
        if (box != null && box.keys.remove(LinkedKeyItem.keyInstance(key)) != null) m_77762_();
    }

    /**
     * Marks a known live key destroyed; returns whether it was trusted.
     */
    boolean destroyKey(ItemStack key) {
        Box box = boxes.get(LinkedKeyItem.linkedBox(key));
        Key known = box == null ? null : box.keys.get(LinkedKeyItem.keyInstance(key));
        if (known == null || known.destroyed) return false;
        known.destroyed = true; m_77762_();
        return known.trusted;
    }

    /**
     * A live tracked key box of which no live key is known.
     */
    boolean keyless(String boxId) {
        Box box = boxes.get(boxId);
        return box != null && box.tracked && !box.dead && box.keys.values().stream().allMatch(key -> key.destroyed);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        boxes.forEach((boxId, box) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", boxId); entry.m_128405_("revision", box.revision); entry.m_128379_("tracked", box.tracked);
            entry.m_128379_("dead", box.dead); entry.m_128379_("delete_dimension", box.deleteDimension); entry.m_128359_("level", box.level);
            entry.m_128405_("x", box.pos.m_123341_()); entry.m_128405_("y", box.pos.m_123342_()); entry.m_128405_("z", box.pos.m_123343_());
            entry.m_128359_("dimension", box.dimension);
            ListTag keys = new ListTag();
            box.keys.forEach((instance, key) -> {
                CompoundTag keyTag = new CompoundTag();
                keyTag.m_128359_("id", instance); keyTag.m_128379_("trusted", key.trusted); keyTag.m_128379_("destroyed", key.destroyed);
                keys.add(keyTag);
            });
            entry.m_128365_("keys", keys);
            list.add(entry);
        });
        tag.m_128365_("boxes", list);
        return tag;
    }

    /**
     * An empty level key means the box is not known to be placed anywhere.
     */
    static final class Box {
        int revision;
        boolean tracked, dead, deleteDimension;
        String level = "", dimension = "";
        BlockPos pos = BlockPos.f_121853_;
        final Map<String, Key> keys = new HashMap<>();
    }

    static final class Key {
        final boolean trusted;
        boolean destroyed;

        Key(boolean trusted) { this.trusted = trusted; }
    }
}
