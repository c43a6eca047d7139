/*
 * Turns one linked MASTER_KEY plus one Items.f_41912_, in any slots, into a MASTER_LOCK for the
 * same box. master() holds the whole acceptance rule and returns the key stack or
 * ItemStack.f_41583_. matches and assemble each call it afresh, and assemble copies the key's
 * linked box and lock revision onto a new MASTER_LOCK.
 */
package com.drarezo.lockedhyperbox.recipe;

import com.drarezo.lockedhyperbox.LinkedKeyItem;
import com.drarezo.lockedhyperbox.LockedHyperbox;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class MasterLockRecipe extends CustomRecipe {
    public MasterLockRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }
    // Exactly one linked master key plus exactly one gold block; anything else fails.
    private ItemStack master(CraftingContainer container) {
        ItemStack master = ItemStack.f_41583_; int goldBlocks = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) { ItemStack stack = container.m_8020_(slot); if (stack.m_41619_()) continue;
            // Only the first MASTER_KEY whose LinkedKeyItem.linkedBox is non-empty is kept. An
            // unlinked key, or a second linked one, falls through to the branches below and ends
            // the scan with f_41583_.
            if (stack.m_150930_(LockedHyperbox.MASTER_KEY.get()) && !LinkedKeyItem.linkedBox(stack).isEmpty() && master.m_41619_()) master = stack;
            else if (stack.m_150930_(Items.f_41912_)) goldBlocks++; else return ItemStack.f_41583_; }
        // With no key found, master is still f_41583_, so a grid holding only one Items.f_41912_
        // fails too, and two of them fail on the count.
        return goldBlocks == 1 ? master : ItemStack.f_41583_;
    }
    @Override public boolean matches(CraftingContainer container, Level level) { return !master(container).m_41619_(); }
    @Override public ItemStack assemble(CraftingContainer container, RegistryAccess access) { ItemStack source = master(container); if (source.m_41619_()) return ItemStack.f_41583_;
        ItemStack output = new ItemStack(LockedHyperbox.MASTER_LOCK.get()); LinkedKeyItem.link(output, LinkedKeyItem.linkedBox(source)); LinkedKeyItem.lockRevision(output, LinkedKeyItem.lockRevision(source)); return output; }
    /**
     * Every slot's remainder is f_41583_, so unlike UpgradeKeyRecipe nothing, not even the key, is
     * handed back.
     */
    @Override public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) { return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_); }
    @Override public NonNullList<Ingredient> m_7527_() { NonNullList<Ingredient> ingredients = NonNullList.m_122779_(); ingredients.add(Ingredient.m_43929_(LockedHyperbox.MASTER_KEY.get())); ingredients.add(Ingredient.m_43929_(Items.f_41912_)); return ingredients; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return new ItemStack(LockedHyperbox.MASTER_LOCK.get()); }
    /**
     * Any grid with at least two slots fits, e.g. 1x2 or 2x1.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public boolean m_5598_() { return false; }
    @Override public RecipeSerializer<?> m_7707_() { return LockedHyperbox.MASTER_LOCK_RECIPE.get(); }
}
