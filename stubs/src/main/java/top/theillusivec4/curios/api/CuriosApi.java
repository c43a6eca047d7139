// Stand-in for the Curios API: each player gets a few real curio slots, kept by player UUID.
package top.theillusivec4.curios.api;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Gives each player four fixed slots, held in a static map by UUID and never saved, unlike Curios,
 * which stores curios in the entity's data.
 */
public final class CuriosApi {
    public static final int SLOTS = 4;
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new ConcurrentHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return entity instanceof Player ? Optional.of(INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new Slots())) : Optional.empty();
    }

    private static final class Slots implements ICuriosItemHandler, IItemHandlerModifiable {
        private final ItemStack[] stacks = new ItemStack[SLOTS];

        Slots() { Arrays.fill(stacks, ItemStack.f_41583_); }
        @Override public IItemHandlerModifiable getEquippedCurios() { return this; }
        @Override public int getSlots() { return SLOTS; }
        @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }
}
