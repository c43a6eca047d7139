package com.drarezo.lockedhyperbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import commoble.hyperbox.Hyperbox;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import standin.Host;

/** Shared steps of the job tests: the mod started once in the stand-in host, a fresh player and spot per test. */
abstract class JobTest {
    static final Host HOST = Host.start(LockedHyperbox.class.getName());
    private static int next;
    ServerPlayer player;
    BlockPos pos;

    @BeforeEach
    void freshPlayer() {
        HOST.resetConfig();
        player = HOST.player("player" + next);
        pos = new BlockPos(8 * next++, 64, 0);
        Minecraft.m_91087_().f_91074_ = player;
    }

    static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }
    static ItemStack gold() { return stack(Items.f_42417_, 1); }

    /** A hyperbox crafted into a key- or password-locked one (gold cross, corner items for a password box). */
    ItemStack craftLockedBox(boolean password) {
        ItemStack corner = password ? stack(Items.f_42153_, 1) : null;
        return HOST.craft(player, 3, corner, gold(), corner, gold(), stack(Hyperbox.INSTANCE.hyperboxItem.get(), 1), gold(), corner, gold(), corner);
    }

    void hold(ItemStack stack) { player.m_21008_(InteractionHand.MAIN_HAND, stack); }
    ItemStack held() { return player.m_21120_(InteractionHand.MAIN_HAND); }

    /** Right-clicks the test's spot with the main hand, sneaking or not. */
    void useOn(boolean sneak) { useOn(pos, sneak); }
    void useOn(BlockPos at, boolean sneak) {
        player.m_20260_(sneak);
        HOST.useItemOn(player, InteractionHand.MAIN_HAND, at, Direction.UP);
        player.m_20260_(false);
    }

    SecuredHyperbox box() { return box(pos); }
    SecuredHyperbox box(BlockPos at) { return HOST.overworld.m_7702_(at) instanceof SecuredHyperbox box ? box : null; }

    /** Places a crafted key box and sets it up as its owner; returns the master key given. */
    ItemStack keyBox() {
        hold(craftLockedBox(false));
        useOn(false);
        hold(ItemStack.f_41583_);
        useOn(true);
        return findInInventory(LockedHyperbox.MASTER_KEY.get());
    }

    ItemStack findInInventory(Item item) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (player.m_150109_().m_8020_(slot).m_150930_(item)) return player.m_150109_().m_8020_(slot);
        }
        return ItemStack.f_41583_;
    }

    /** The translation key of the player's last message. */
    String lastMessage() { return ((MutableComponent) player.messages.get(player.messages.size() - 1)).key(); }
    void assertLastMessage(String key) { assertEquals("message.locked_hyperbox." + key, lastMessage()); }
}
