/*
 * Converts a hyperbox whose HyperboxItemData.security is SecurityMode.NONE into a key-locked or
 * password-locked item, chosen by the password flag. matches needs a 3x3 grid, the matching
 * AddonConfig flag and that variant's RecipeUtil pattern. assemble then builds the result through
 * output(source), which keeps the source tag minus box id, password and owner and sets a pending
 * security mode.
 */
package com.drarezo.lockedhyperbox.recipe;

import com.drarezo.lockedhyperbox.AddonConfig;
import com.drarezo.lockedhyperbox.HyperboxItemData;
import com.drarezo.lockedhyperbox.LockedHyperbox;
import com.drarezo.lockedhyperbox.SecuredHyperboxBlockItem;
import com.drarezo.lockedhyperbox.SecurityMode;

import commoble.hyperbox.Hyperbox;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class VariantHyperboxRecipe extends CustomRecipe {
    /**
     * Set once per instance, it selects the pattern, config flag, target item, pending mode, name,
     * ingredients and serializer.
     */
    private final boolean password;
    public VariantHyperboxRecipe(ResourceLocation id, CraftingBookCategory category, boolean password) { super(id, category); this.password = password; }
    /**
     * A grid that isn't 3x3 feeds f_41583_ into the checks below instead of reading slot 4.
     */
    @Override public boolean matches(CraftingContainer container, Level level) { ItemStack center = container.m_39347_() == 3 && container.m_39346_() == 3 ? container.m_8020_(4) : ItemStack.f_41583_;
        if (!HyperboxItemData.isHyperbox(center) || HyperboxItemData.security(center) != SecurityMode.NONE) return false;
        // Both isHyperbox and the RecipeUtil test of slot 4 against hyperboxItem must pass. Edges
        // take Items.f_42417_ in both variants; the password variant needs Items.f_42153_ in the
        // corners, while the key variant needs corners that pass m_41619_.
        return password ? AddonConfig.PASSWORD_LOCKED.get() && RecipeUtil.alternatingSurround(container, Hyperbox.INSTANCE.hyperboxItem.get(), Items.f_42417_, Items.f_42153_) : AddonConfig.KEY_LOCKED.get() && RecipeUtil.cross(container, Hyperbox.INSTANCE.hyperboxItem.get(), Items.f_42417_); }
    /**
     * Only isHyperbox is rechecked here; the pattern, config and security checks stay in matches.
     */
    @Override public ItemStack assemble(CraftingContainer container, RegistryAccess access) { ItemStack source = container.m_8020_(4); if (!HyperboxItemData.isHyperbox(source)) return ItemStack.f_41583_; return output(source); }
    /**
     * This source-less form serves the display result, so no tag is copied.
     */
    private ItemStack output() { return output(ItemStack.f_41583_); }
    // Copies the source box's tag, clears any previous lock data and marks the result as pending setup.
    private ItemStack output(ItemStack source) { SecuredHyperboxBlockItem target = (SecuredHyperboxBlockItem) (password ? LockedHyperbox.PASSWORD_LOCKED_HYPERBOX.get() : LockedHyperbox.KEY_LOCKED_HYPERBOX.get());
        ItemStack output = new ItemStack(target); if (!source.m_41619_() && source.m_41783_() != null) output.m_41751_(source.m_41783_().m_6426_());
        CompoundTag blockData = HyperboxItemData.blockData(output); blockData.m_128473_(HyperboxItemData.BOX_ID); blockData.m_128473_(HyperboxItemData.PASSWORD); blockData.m_128473_(HyperboxItemData.OWNER);
        // Each variant passes its own fixed value to target.m_41115_.
        HyperboxItemData.security(output, password ? SecurityMode.PASSWORD_PENDING : SecurityMode.KEY_PENDING); target.m_41115_(output, password ? 0xC73E3A : 0xFFD24A);
        output.m_41714_(Component.m_237115_(password ? "block.locked_hyperbox.password_hyperbox" : "block.locked_hyperbox.key_hyperbox")); return output; }
    @Override public NonNullList<Ingredient> m_7527_() { NonNullList<Ingredient> ingredients = NonNullList.m_122780_(9, Ingredient.f_43901_); ingredients.set(4, Ingredient.m_43929_(Hyperbox.INSTANCE.hyperboxItem.get()));
        // The slots mirror RecipeUtil's row-major layout, and the key variant leaves corners 0, 2,
        // 6 and 8 at Ingredient.f_43901_.
        if (password) { for (int slot : new int[]{1,3,5,7}) ingredients.set(slot, Ingredient.m_43929_(Items.f_42417_)); for (int slot : new int[]{0,2,6,8}) ingredients.set(slot, Ingredient.m_43929_(Items.f_42153_)); }
        else { for (int slot : new int[]{1,3,5,7}) ingredients.set(slot, Ingredient.m_43929_(Items.f_42417_)); }
        return ingredients; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return output(); }
    @Override public boolean m_5598_() { return false; }
    /**
     * Larger grids fit here, but matches still accepts only an exact 3x3.
     */
    @Override public boolean m_8004_(int width, int height) { return width >= 3 && height >= 3; }
    @Override public RecipeSerializer<?> m_7707_() { return password ? LockedHyperbox.PASSWORD_HYPERBOX_RECIPE.get() : LockedHyperbox.KEY_HYPERBOX_RECIPE.get(); }
}
