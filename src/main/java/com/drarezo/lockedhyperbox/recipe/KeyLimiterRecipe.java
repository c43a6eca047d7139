/*
 * Crafts a key limiter from a linked key item in the centre of a 3x3 grid, with the same fixed
 * item in each of the eight surrounding slots, and gives the key back. Unlike the copy recipes,
 * matching reads no config value and does not check whether the key is linked to a box. The output
 * is a plain limiter stack, and only the eight surrounding items are consumed.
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

public final class KeyLimiterRecipe extends CustomRecipe {
    public KeyLimiterRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    // Expects a 3x3 grid: a linked key in the centre, surrounded by eight of the same item.
    @Override
    public boolean matches(CraftingContainer container, Level level) {
        // Only an exact 3x3 grid is accepted, so slot 4 is always the centre; a 2x2 grid fails
        // here before any slot is read.
        if (container.m_39347_() != 3 || container.m_39346_() != 3) {
            return false;
        }
        for (var slot = 0; slot < 9; slot++) {
            var stack = container.m_8020_(slot);
            if (slot == 4) {
                // Any item that is a LinkedKeyItem passes, both key and master key; an empty
                // centre fails.
                if (!(stack.m_41720_() instanceof LinkedKeyItem)) {
                    return false;
                }
            } else if (!stack.m_150930_(Items.f_42594_)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        // No grid check here; the result relies on matches having accepted the grid.
        return new ItemStack(LockedHyperbox.KEY_LIMITER.get());
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        var remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        var key = container.m_8020_(4);
        // The guard leaves every slot EMPTY when the centre holds no key; otherwise a one-count
        // stack built from the key stays in slot 4.
        if (key.m_41720_() instanceof LinkedKeyItem) {
            remaining.set(4, key.m_255036_(1));
        }
        return remaining;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        var ingredients = NonNullList.<Ingredient>m_122779_();
        var key = Ingredient.m_43929_(LockedHyperbox.KEY.get(), LockedHyperbox.MASTER_KEY.get());
        // Listed in slot order, so index 4 is the centre, which accepts either key item.
        for (var slot = 0; slot < 9; slot++) {
            ingredients.add(slot == 4 ? key : Ingredient.m_43929_(Items.f_42594_));
        }
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return new ItemStack(LockedHyperbox.KEY_LIMITER.get());
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Both sides must be at least 3, matching the exact 3x3 test in matches.
        return width >= 3 && height >= 3;
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return LockedHyperbox.KEY_LIMITER_RECIPE.get();
    }

}
