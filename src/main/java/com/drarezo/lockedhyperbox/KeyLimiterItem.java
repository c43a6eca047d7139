/*
 * Turns a held key limiter into a form for setting either a time limit or a use-count limit. On
 * the server, using it opens KeyLimiterMenu and writes the hand, the mode, the minutes and the
 * uses into the open packet. KeyLimiterMenu.clientMenu reads them back in that same order. The
 * displayed name and the tooltip follow what KeyLimiterData reports for the stack, so a configured
 * limiter reads differently from a blank one.
 */
package com.drarezo.lockedhyperbox;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

public final class KeyLimiterItem extends Item {
    /**
     * Stack size is capped at one, so the limiter in hand is always a single item whose data the
     * menu edits.
     */
    public KeyLimiterItem(Properties properties) { super(properties.m_41487_(1)); }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
            // Hand, mode and current limits are sent so the client screen can prefill its fields
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inv, menuPlayer) -> new KeyLimiterMenu(id, inv, hand), Component.m_237115_("item.locked_hyperbox.key_limiter")),
                buffer -> { buffer.writeByte(hand == InteractionHand.MAIN_HAND ? 0 : 1); buffer.writeBoolean(KeyLimiterData.isTimeLimited(stack)); buffer.m_130130_(KeyLimiterData.minutes(stack)); buffer.m_130130_(KeyLimiterData.uses(stack)); });
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override public Component m_7626_(ItemStack stack) {
        // The configured name is chosen whenever KeyLimiterData says any limit is set, in either
        // mode.
        return Component.m_237115_(KeyLimiterData.isConfigured(stack) ? "item.locked_hyperbox.key_limiter.configured" : "item.locked_hyperbox.key_limiter");
    }

    @Override public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Time mode takes priority over uses: a time-limited stack shows hours and minutes, so 90
        // stored minutes show as 1 and 30.
        if (KeyLimiterData.isTimeLimited(stack)) {
            int minutes = KeyLimiterData.minutes(stack);
            tooltip.add(Component.m_237110_("tooltip.locked_hyperbox.limiter.time", minutes / 60, minutes % 60).m_130940_(ChatFormatting.AQUA));
        } else if (KeyLimiterData.isConfigured(stack)) {
            tooltip.add(Component.m_237110_("tooltip.locked_hyperbox.limiter.uses", KeyLimiterData.uses(stack)).m_130940_(ChatFormatting.AQUA));
        } else tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.limiter.unconfigured").m_130940_(ChatFormatting.GRAY));
        // The reconfigure hint appears for any configured stack, whether time or uses.
        if (KeyLimiterData.isConfigured(stack)) tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.limiter.reconfigure").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.locked_hyperbox.limiter.crafting").m_130940_(ChatFormatting.GOLD));
    }
}
