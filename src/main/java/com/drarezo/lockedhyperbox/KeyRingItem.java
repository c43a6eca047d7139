/*
 * Stores up to six linked keys inside a ring item's data: a plain ring holds unbound keys and a
 * bound ring holds bound keys. Sneak-use opens KeyRingMenu on the held stack. The static helpers
 * read and write the stored list, so other code can walk, purge or test keys without opening a
 * menu. Each ring gets a random id on first use, and menus compare that id against the player's
 * inventory to tell whether the ring is still carried.
 */
package com.drarezo.lockedhyperbox;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public final class KeyRingItem extends Item {
    public static final int CAPACITY = 6;
    private static final String INVENTORY = "KeyRingInventory";
    private static final String RING_ID = "KeyRingId";
    private final boolean bound;

    public KeyRingItem(Properties properties, boolean bound) { super(properties.m_41487_(1)); this.bound = bound; }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without sneaking, the use passes and the ring is left to other handlers.
        if (!player.m_6144_()) return InteractionResultHolder.m_19098_(stack);
        // The id is set before the menu opens, so the container and its validity check see the
        // same value.
        ensureId(stack);
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // The server menu edits this exact held stack, and only the ring kind goes into the
            // packet.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inventory, menuPlayer) -> new KeyRingMenu(id, inventory, stack), m_7626_(stack)), buffer -> buffer.writeBoolean(bound));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    public static NonNullList<ItemStack> contents(ItemStack stack) {
        NonNullList<ItemStack> contents = NonNullList.m_122780_(CAPACITY, ItemStack.f_41583_);
        // The list is always CAPACITY long; a ring with no saved inventory yields six empty
        // stacks.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(INVENTORY)) ContainerHelper.m_18980_(stack.m_41783_().m_128469_(INVENTORY), contents);
        return contents;
    }

    public static void save(ItemStack stack, NonNullList<ItemStack> contents) {
        CompoundTag tag = new CompoundTag();
        ContainerHelper.m_18973_(tag, contents);
        // An all-empty ring drops its inventory tag instead of storing an empty list, and contents
        // then falls back to empty stacks.
        if (contents.stream().allMatch(ItemStack::m_41619_)) { if (stack.m_41782_()) stack.m_41783_().m_128473_(INVENTORY); }
        else stack.m_41784_().m_128365_(INVENTORY, tag);
    }

    public static void forEachKey(ItemStack stack, Consumer<ItemStack> consumer) {
        if (!isKeyRing(stack)) return;
        for (ItemStack key : contents(stack)) if (key.m_41720_() instanceof LinkedKeyItem) consumer.accept(key);
    }

    public static void purgeExpired(ItemStack stack, ServerPlayer player) {
        if (!isKeyRing(stack)) return;
        NonNullList<ItemStack> contents = contents(stack);
        boolean changed = false;
        for (int slot = 0; slot < contents.size(); slot++) {
            ItemStack key = contents.get(slot);
            // Each key that KeyLimitData reports as expired is cleared from its slot, and the ring
            // is rewritten once only if at least one key was removed.
            if (key.m_41720_() instanceof LinkedKeyItem && KeyLimitData.purgeIfExpired(key, player.f_8924_, player)) {
                contents.set(slot, ItemStack.f_41583_); changed = true;
            }
        }
        if (changed) save(stack, contents);
    }

    /**
     * Gives the same result as containsBoundKey.
     */
    public static boolean containsBoundMaster(ItemStack stack) { return containsBoundKey(stack); }

    public static boolean containsBoundKey(ItemStack stack) {
        if (!isKeyRing(stack)) return false;
        for (ItemStack key : contents(stack)) if (LinkedKeyItem.isBound(key)) return true;
        return false;
    }

    public static boolean isKeyRing(ItemStack stack) { return stack.m_150930_(LockedHyperbox.KEY_RING.get()) || stack.m_150930_(LockedHyperbox.BOUND_KEY_RING.get()); }
    public static boolean isBoundRing(ItemStack stack) { return stack.m_150930_(LockedHyperbox.BOUND_KEY_RING.get()); }
    // Bound rings only take bound keys, plain rings only unbound ones
    public static boolean canStore(boolean bound, ItemStack stack) { return stack.m_41720_() instanceof LinkedKeyItem && (bound ? LinkedKeyItem.isBound(stack) : !LinkedKeyItem.isBound(stack)); }

    public static String ensureId(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        String id = tag.m_128461_(RING_ID);
        // A missing id reads as empty, so the first call stores a fresh random UUID and later
        // calls return that same value.
        if (id.isEmpty()) { id = UUID.randomUUID().toString(); tag.m_128359_(RING_ID, id); }
        return id;
    }

    public static boolean playerHasRing(Player player, String id) {
        // On the client the check always passes; the server scans every inventory slot.
        if (player.m_9236_().m_5776_()) return true;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            // Calling ensureId here also assigns an id to any ring that lacked one.
            if (isKeyRing(stack) && id.equals(ensureId(stack))) return true;
        }
        return false;
    }

    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Counts occupied slots, so a ring holding 2 keys shows 2 of 6.
        long used = contents(stack).stream().filter(item -> !item.m_41619_()).count();
        tooltip.add(Component.m_237110_("tooltip.locked_hyperbox.key_ring", used, CAPACITY).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.key_ring.open").m_130940_(ChatFormatting.DARK_GRAY));
        if (isBoundRing(stack)) tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.key_ring.bound").m_130940_(ChatFormatting.GOLD));
    }
}
