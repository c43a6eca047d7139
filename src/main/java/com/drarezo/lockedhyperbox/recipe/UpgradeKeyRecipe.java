/*
 * Crafts an upgrade key from one linked MASTER_KEY and one size upgrade tablet in any slots, only
 * while AddonConfig.KEY_LOCKED is on. inputs() scans the grid into an Inputs record or the shared
 * Inputs.EMPTY, and matches, assemble and getRemainingItems each rescan rather than share state.
 * The new key takes the master's box, a tier from the tablet and the master's lock revision.
 */
package com.drarezo.lockedhyperbox.recipe;

import com.drarezo.lockedhyperbox.AddonConfig;
import com.drarezo.lockedhyperbox.LinkedKeyItem;
import com.drarezo.lockedhyperbox.LockedHyperbox;
import com.drarezo.lockedhyperbox.UpgradeKeyItem;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class UpgradeKeyRecipe extends CustomRecipe {
    public UpgradeKeyRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }
    private Inputs inputs(CraftingContainer container) { ItemStack master = ItemStack.f_41583_; ItemStack tablet = ItemStack.f_41583_; int masterSlot = -1;
        for (int slot = 0; slot < container.m_6643_(); slot++) { ItemStack stack = container.m_8020_(slot); if (stack.m_41619_()) continue;
            // masterSlot is recorded together with the key so getRemainingItems knows where to put
            // it back. A second key or tablet falls to the final else.
            if (stack.m_150930_(LockedHyperbox.MASTER_KEY.get()) && !LinkedKeyItem.linkedBox(stack).isEmpty() && master.m_41619_()) { master = stack; masterSlot = slot; }
            else if (LockedHyperbox.isSizeUpgradeTablet(stack) && tablet.m_41619_()) { tablet = stack; }
            else return Inputs.EMPTY; }
        // Both stacks must be found, so a lone key or a lone tablet yields Inputs.EMPTY.
        return master.m_41619_() || tablet.m_41619_() ? Inputs.EMPTY : new Inputs(master, tablet, masterSlot); }
    /**
     * Inputs.EMPTY is compared by reference, which works because inputs() returns either that
     * constant or a newly built record.
     */
    @Override public boolean matches(CraftingContainer container, Level level) { return AddonConfig.KEY_LOCKED.get() && inputs(container) != Inputs.EMPTY; }
    @Override public ItemStack assemble(CraftingContainer container, RegistryAccess access) { Inputs inputs = inputs(container); if (inputs == Inputs.EMPTY) return ItemStack.f_41583_;
        // Tablet tier is clamped to 2..3.
        ItemStack output = UpgradeKeyItem.create(LinkedKeyItem.linkedBox(inputs.master), Math.max(2, Math.min(3, inputs.tablet.m_41784_().m_128451_("hyperbox_size_upgrade_tier"))));
        LinkedKeyItem.lockRevision(output, LinkedKeyItem.lockRevision(inputs.master)); return output; }
    // The master key is returned to its slot.
    @Override public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) { NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_); Inputs inputs = inputs(container); if (inputs != Inputs.EMPTY) remaining.set(inputs.masterSlot, inputs.master.m_255036_(1)); return remaining; }
    @Override public NonNullList<Ingredient> m_7527_() { NonNullList<Ingredient> ingredients = NonNullList.m_122779_(); ingredients.add(Ingredient.m_43929_(LockedHyperbox.MASTER_KEY.get())); ingredients.add(Ingredient.m_204132_(LockedHyperbox.SIZE_UPGRADE_TABLETS)); return ingredients; }
    /**
     * The display result is built with "" for the box and tier 2, the lowest tier assemble can
     * produce.
     */
    @Override public ItemStack m_8043_(RegistryAccess access) { return UpgradeKeyItem.create("", 2); }
    @Override public boolean m_5598_() { return false; }
    /**
     * The grid needs at least two slots, one per input.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return LockedHyperbox.UPGRADE_KEY_RECIPE.get(); }
    private record Inputs(ItemStack master, ItemStack tablet, int masterSlot) { private static final Inputs EMPTY = new Inputs(ItemStack.f_41583_, ItemStack.f_41583_, -1); }
}
