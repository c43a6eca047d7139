/*
 * Crafts a key ring, or a bound key ring when the bound flag is set, from a linked key item in the
 * centre of a 3x3 grid with eight nuggets around it, and returns the key. The bound flag selects
 * the nugget item, the output item and the serializer in every method that differs. Matching also
 * needs the KEY_LOCKED config value to be on. Nothing is read from the key itself, so the ring is
 * a fresh stack.
 */
package com.drarezo.lockedhyperbox.recipe;

import com.drarezo.lockedhyperbox.AddonConfig;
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

public final class KeyRingRecipe extends CustomRecipe {
    /**
     * Set once at construction, so one class serves both the plain and the bound ring recipe.
     */
    private final boolean bound;

    public KeyRingRecipe(ResourceLocation id, CraftingBookCategory category, boolean bound) {
        super(id, category);
        this.bound = bound;
    }

    // Expects a 3x3 grid: a linked key in the centre, surrounded by eight nuggets.
    @Override
    public boolean matches(CraftingContainer container, Level level) {
        // The config check short-circuits first, then only an exact 3x3 grid is accepted, which
        // makes slot 4 the centre.
        if (!AddonConfig.KEY_LOCKED.get() || container.m_39347_() != 3 || container.m_39346_() != 3) {
            return false;
        }
        for (var slot = 0; slot < 9; slot++) {
            var stack = container.m_8020_(slot);
            if (slot == 4) {
                if (!(stack.m_41720_() instanceof LinkedKeyItem)) {
                    return false;
                }
            } else if (!stack.m_150930_(this.bound ? Items.f_42587_ : Items.f_42749_)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        // Built without reading the grid; it relies on matches having accepted it.
        return new ItemStack(this.bound ? LockedHyperbox.BOUND_KEY_RING.get() : LockedHyperbox.KEY_RING.get());
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        var remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        var key = container.m_8020_(4);
        // Only the centre key is returned, as a one-count stack, and the outer nuggets are
        // consumed.
        if (key.m_41720_() instanceof LinkedKeyItem) {
            remaining.set(4, key.m_255036_(1));
        }
        return remaining;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        var ingredients = NonNullList.<Ingredient>m_122779_();
        // Both Ingredient objects are built once and reused for every slot they fill.
        var nugget = Ingredient.m_43929_(this.bound ? Items.f_42587_ : Items.f_42749_);
        var key = Ingredient.m_43929_(LockedHyperbox.KEY.get(), LockedHyperbox.MASTER_KEY.get());
        for (var slot = 0; slot < 9; slot++) {
            ingredients.add(slot == 4 ? key : nugget);
        }
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return new ItemStack(this.bound ? LockedHyperbox.BOUND_KEY_RING.get() : LockedHyperbox.KEY_RING.get());
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Both sides must be at least 3, matching the exact-size test in matches.
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // The serializer follows the flag, pairing each variant with its own registration.
        return this.bound ? LockedHyperbox.BOUND_KEY_RING_RECIPE.get() : LockedHyperbox.KEY_RING_RECIPE.get();
    }

}
