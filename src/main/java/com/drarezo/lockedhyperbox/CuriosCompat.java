/*
 * Reads Curios equipment by reflection, so the mod runs without Curios on the classpath. equipped
 * streams the non-empty equipped stacks, and extractMatching takes matching stacks out of their
 * slots and returns copies. Both go through equippedInventory. Any reflection or linkage failure
 * is logged once and treated as having no equipment.
 */
package com.drarezo.lockedhyperbox;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

final class CuriosCompat {
    /**
     * Static flag, so the warning appears once per run rather than once per call.
     */
    private static boolean warned;

    private CuriosCompat() {
    }

    static Stream<ItemStack> equipped(ServerPlayer player) {
        try {
            IItemHandler handler = equippedInventory(player);
            if (handler == null) return Stream.empty();
            Stream.Builder<ItemStack> stacks = Stream.builder();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.m_41619_()) stacks.add(stack);
            }
            return stacks.build();
        } catch (ReflectiveOperationException | LinkageError exception) {
            warnOnce(exception);
            return Stream.empty();
        }
    }

    static List<ItemStack> extractMatching(ServerPlayer player, Predicate<ItemStack> predicate) {
        List<ItemStack> keys = new ArrayList<>();
        try {
            IItemHandler handler = equippedInventory(player);
            // Without a modifiable handler no slot can be cleared, so nothing is extracted.
            if (!(handler instanceof IItemHandlerModifiable modifiable)) return keys;
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.m_41619_() || !predicate.test(stack)) continue;
                // The copy is taken before the slot is emptied so that the returned list keeps the
                // item.
                keys.add(stack.m_41777_());
                modifiable.setStackInSlot(slot, ItemStack.f_41583_);
            }
        } catch (ReflectiveOperationException | LinkageError exception) {
            warnOnce(exception);
        }
        return keys;
    }

    private static IItemHandler equippedInventory(LivingEntity entity)
            throws ReflectiveOperationException {
        // When Curios is absent this throws ClassNotFoundException, which both callers catch.
        Class<?> apiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
        Object lookup = apiClass.getMethod("getCuriosInventory", LivingEntity.class)
                .invoke(null, entity);
        Object inventory = unwrap(lookup);
        if (inventory == null) return null;
        Object handler = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler")
                .getMethod("getEquippedCurios")
                .invoke(inventory);
        // A handler of any other type is treated as no equipment.
        return handler instanceof IItemHandler itemHandler ? itemHandler : null;
    }

    /**
     * Accepts either a plain Optional or an object whose resolve method returns one; any other
     * result counts as no inventory.
     */
    private static Object unwrap(Object lookup) throws ReflectiveOperationException {
        if (lookup instanceof Optional<?> optional) return optional.orElse(null);
        Method resolve = lookup.getClass().getMethod("resolve");
        Object resolved = resolve.invoke(lookup);
        return resolved instanceof Optional<?> optional ? optional.orElse(null) : null;
    }

    private static void warnOnce(Throwable exception) {
        if (warned) return;
        warned = true;
        LockedHyperbox.LOGGER.warn("Unable to inspect equipped Curios; inventory keys remain usable", exception);
    }
}
