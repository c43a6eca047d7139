/*
 * Makes a use-limited copy of a linked master key from the master key, a configured key limiter
 * and exactly one iron, anywhere in the grid. The private scan `inputs` returns a record holding
 * both stacks and their slots. Matches, assemble and getRemainingItems each scan the grid again,
 * and each treats a failed scan by comparing to the shared Inputs.EMPTY instance. The new key gets
 * the master's linked box and lock revision, a new key instance, then the limiter's settings
 * through applyToNewKey. The master key and limiter go back to their own slots, and no config
 * value is checked.
 */
package com.drarezo.lockedhyperbox.recipe;

import com.drarezo.lockedhyperbox.KeyLimitData;
import com.drarezo.lockedhyperbox.KeyLimiterData;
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

public final class LimitedKeyCopyRecipe extends CustomRecipe {
    public LimitedKeyCopyRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    // Finds a linked master key, a configured key limiter and exactly one extra material; anything else yields EMPTY.
    private Inputs inputs(CraftingContainer container) {
        var master = ItemStack.f_41583_;
        var limiter = ItemStack.f_41583_;
        // -1 marks a slot not yet found; the slots are only used when the result is not EMPTY, and
        // then both have been set.
        var masterSlot = -1;
        var limiterSlot = -1;
        var iron = 0;
        for (var slot = 0; slot < container.m_6643_(); slot++) {
            var stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            // Only the first linked master key is taken; a second master key, a second limiter or
            // an unconfigured limiter fits no branch and rejects the grid.
            if (stack.m_150930_(LockedHyperbox.MASTER_KEY.get())
                    && !LinkedKeyItem.linkedBox(stack).isEmpty()
                    && master.m_41619_()) {
                master = stack;
                masterSlot = slot;
            } else if (stack.m_150930_(LockedHyperbox.KEY_LIMITER.get())
                    && KeyLimiterData.isConfigured(stack) && limiter.m_41619_()) {
                limiter = stack;
                limiterSlot = slot;
            } else if (stack.m_150930_(Items.f_42416_)) {
                iron++;
            } else {
                return Inputs.EMPTY;
            }
        }
        // All three must be present and iron must be exactly one: a master key, a limiter and two
        // iron give iron == 2 and EMPTY.
        return master.m_41619_() || limiter.m_41619_() || iron != 1 ? Inputs.EMPTY
                : new Inputs(master, limiter, masterSlot, limiterSlot);
    }

    @Override
    public boolean matches(CraftingContainer container, Level level) {
        // A reference check is enough because every failed scan returns the same EMPTY constant.
        return this.inputs(container) != Inputs.EMPTY;
    }

    @Override
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        var inputs = this.inputs(container);
        if (inputs == Inputs.EMPTY) {
            return ItemStack.f_41583_;
        }
        var output = new ItemStack(LockedHyperbox.KEY.get());
        LinkedKeyItem.link(output, LinkedKeyItem.linkedBox(inputs.master));
        LinkedKeyItem.lockRevision(output, LinkedKeyItem.lockRevision(inputs.master));
        LinkedKeyItem.assignNewKeyInstance(output);
        // The limiter is applied last, to an output that is already linked and has its new key
        // instance.
        KeyLimiterData.applyToNewKey(inputs.limiter, output);
        return output;
    }

    // Both the master key and the limiter are handed back; only the material is consumed.
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        var remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        var inputs = this.inputs(container);
        if (inputs != Inputs.EMPTY) {
            // The slots recorded during the scan put each item back where it lay, and the iron
            // slot stays EMPTY, so it is consumed.
            remaining.set(inputs.masterSlot, inputs.master.m_255036_(1));
            remaining.set(inputs.limiterSlot, inputs.limiter.m_255036_(1));
        }
        return remaining;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        var ingredients = NonNullList.<Ingredient>m_122779_();
        ingredients.add(Ingredient.m_43929_(LockedHyperbox.MASTER_KEY.get()));
        ingredients.add(Ingredient.m_43929_(Items.f_42416_));
        ingredients.add(Ingredient.m_43929_(LockedHyperbox.KEY_LIMITER.get()));
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        var preview = new ItemStack(LockedHyperbox.KEY.get());
        // The preview shows a use limit of 1 and is not linked to any box.
        KeyLimitData.setUseLimit(preview, 1);
        return preview;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Three stacks are needed, e.g. a 1x3 grid gives 3 and passes.
        return width * height >= 3;
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return LockedHyperbox.LIMITED_KEY_RECIPE.get();
    }

    private record Inputs(ItemStack master, ItemStack limiter, int masterSlot, int limiterSlot) {
        /**
         * Single shared value for every failed scan; its slots are -1 and must not be used as
         * indexes.
         */
        private static final Inputs EMPTY = new Inputs(ItemStack.f_41583_, ItemStack.f_41583_, -1, -1);
    }
}
