/*
 * Toggles the bound state of a linked key item placed alone in the grid. onlyStack picks that
 * single stack for both matches and assemble. A key matches if it is already raw-bound, or if the
 * BOUND_MASTER_KEYS config value is on. assemble sets the flag to the opposite of the source's raw
 * state only while that config is on, so with it off only raw-bound keys match, and they come out
 * unbound.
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
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class MasterKeyToggleRecipe extends CustomRecipe {
    public MasterKeyToggleRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    // Returns the single non-empty stack in the grid, or EMPTY if there are none or several.
    private ItemStack onlyStack(CraftingContainer container) {
        var found = ItemStack.f_41583_;
        for (var slot = 0; slot < container.m_6643_(); slot++) {
            var stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            // A second non-empty stack makes the whole result EMPTY, so two keys never match.
            if (!found.m_41619_()) {
                return ItemStack.f_41583_;
            }
            found = stack;
        }
        return found;
    }

    @Override
    public boolean matches(CraftingContainer container, Level level) {
        var stack = this.onlyStack(container);
        // Either key item qualifies, but it must be linked to a box.
        if (!(stack.m_41720_() instanceof LinkedKeyItem) || LinkedKeyItem.linkedBox(stack).isEmpty()) {
            return false;
        }
        // With the config off, an unbound key fails here because nothing would change.
        return LinkedKeyItem.isRawBound(stack) || AddonConfig.BOUND_MASTER_KEYS.get();
    }

    @Override
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        var source = this.onlyStack(container);
        if (!(source.m_41720_() instanceof LinkedKeyItem)) {
            return ItemStack.f_41583_;
        }
        // The output is built from the source with a count of 1, and only its bound flag is
        // changed below.
        var output = source.m_255036_(1);
        // Example: config on and source not raw-bound gives true; config on and source raw-bound
        // gives false; config off always gives false.
        LinkedKeyItem.setBound(output, AddonConfig.BOUND_MASTER_KEYS.get() && !LinkedKeyItem.isRawBound(source));
        return output;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid with at least one slot passes, since the recipe uses a single stack.
        return width * height >= 1;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        var ingredients = NonNullList.<Ingredient>m_122779_();
        ingredients.add(Ingredient.m_43929_(LockedHyperbox.MASTER_KEY.get(), LockedHyperbox.KEY.get()));
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        // Preview stack shown as bound and linked to no box.
        var output = new ItemStack(LockedHyperbox.KEY.get());
        LinkedKeyItem.setBound(output, true);
        return output;
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return LockedHyperbox.MASTER_KEY_TOGGLE_RECIPE.get();
    }

}
