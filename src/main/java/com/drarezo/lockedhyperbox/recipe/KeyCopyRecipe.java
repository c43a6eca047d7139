/*
 * Copies a linked master key into a new key, or into another master key, that carries the same
 * linked box and lock revision and gets a new key instance. The private scan `master` checks the
 * whole grid and is called by both matches and assemble, so the two apply the same rules. The
 * masterOutput flag picks the materials (one iron for a plain key, one gold plus one lapis for a
 * master key), the output item and the serializer. Matching also needs the KEY_LOCKED config value
 * to be on, and the template master key comes back through the leftover list, so only the
 * materials are used up.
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

public final class KeyCopyRecipe extends CustomRecipe {
    /**
     * Set once at construction and read by every method that differs between the two outputs, so
     * one class backs two registered serializers.
     */
    private final boolean masterOutput;

    public KeyCopyRecipe(ResourceLocation id, CraftingBookCategory category, boolean masterOutput) {
        super(id, category);
        this.masterOutput = masterOutput;
    }

    // Returns the linked master key if the grid holds exactly it plus the required materials, otherwise EMPTY.
    private ItemStack master(CraftingContainer container) {
        // found stays EMPTY until the first linked master key is seen; an unlinked master key or a
        // second master key fits no branch below and rejects the grid.
        var found = ItemStack.f_41583_;
        var iron = 0;
        var gold = 0;
        var lapis = 0;
        for (var index = 0; index < container.m_6643_(); index++) {
            var stack = container.m_8020_(index);
            if (stack.m_41619_()) {
                continue;
            }
            if (stack.m_150930_(LockedHyperbox.MASTER_KEY.get())
                    && !LinkedKeyItem.linkedBox(stack).isEmpty()
                    && found.m_41619_()) {
                found = stack;
            } else if (!this.masterOutput && stack.m_150930_(Items.f_42416_)) {
                iron++;
            } else if (this.masterOutput && stack.m_150930_(Items.f_42417_)) {
                gold++;
            } else if (this.masterOutput && stack.m_150930_(Items.f_42534_)) {
                lapis++;
            } else {
                return ItemStack.f_41583_;
            }
        }
        // Counts must be exact: a master key with two gold gives gold == 2 and fails; a grid with
        // one iron and no master key passes the count but still returns EMPTY through found.
        var materialsMatch = this.masterOutput ? gold == 1 && lapis == 1 && iron == 0 : iron == 1 && gold == 0 && lapis == 0;
        return materialsMatch ? found : ItemStack.f_41583_;
    }

    @Override
    public boolean matches(CraftingContainer container, Level level) {
        // The config check comes first, so the grid is not scanned while it is off.
        return AddonConfig.KEY_LOCKED.get() && !this.master(container).m_41619_();
    }

    @Override
    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        // The grid is scanned again instead of relying on an earlier matches call.
        var source = this.master(container);
        if (source.m_41619_()) {
            return ItemStack.f_41583_;
        }
        var output = new ItemStack(this.masterOutput ? LockedHyperbox.MASTER_KEY.get() : LockedHyperbox.KEY.get());
        // The link and lock revision are read from the template, and a new key instance is
        // assigned to the output afterwards.
        LinkedKeyItem.link(output, LinkedKeyItem.linkedBox(source));
        LinkedKeyItem.lockRevision(output, LinkedKeyItem.lockRevision(source));
        LinkedKeyItem.assignNewKeyInstance(output);
        return output;
    }

    // The master key used as the template is handed back to the player.
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // Every slot starts EMPTY, which is what makes the materials get consumed.
        var remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (var index = 0; index < container.m_6643_(); index++) {
            // This test does not check the link, but a matching grid holds only one master key,
            // and break stops after the first.
            if (container.m_8020_(index).m_150930_(LockedHyperbox.MASTER_KEY.get())) {
                remaining.set(index, container.m_8020_(index).m_255036_(1));
                break;
            }
        }
        return remaining;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Ingredient list in the same shape as the materials that master accepts for the current
        // flag.
        var ingredients = NonNullList.<Ingredient>m_122779_();
        ingredients.add(Ingredient.m_43929_(LockedHyperbox.MASTER_KEY.get()));
        if (this.masterOutput) {
            ingredients.add(Ingredient.m_43929_(Items.f_42417_));
            ingredients.add(Ingredient.m_43929_(Items.f_42534_));
        } else {
            ingredients.add(Ingredient.m_43929_(Items.f_42416_));
        }
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        // Preview stack only; no box is linked to it.
        return new ItemStack(this.masterOutput ? LockedHyperbox.MASTER_KEY.get() : LockedHyperbox.KEY.get());
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Needs at least two slots, e.g. a 1x2 grid gives 2 and passes.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // The serializer follows the flag, so each variant points back to its own registration.
        return this.masterOutput ? LockedHyperbox.MASTER_KEY_RECIPE.get() : LockedHyperbox.KEY_RECIPE.get();
    }

}
