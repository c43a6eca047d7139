// Stand-in for Minecraft's Recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean matches(C container, Level level);
    ItemStack assemble(C container, RegistryAccess access);
    /**
     * All remainders are empty here; Minecraft keeps crafting remainders like empty buckets.
     */
    default NonNullList<ItemStack> getRemainingItems(C container) { return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_); }
    boolean m_8004_(int width, int height);
    ItemStack m_8043_(RegistryAccess access);
    ResourceLocation m_6423_();
    RecipeSerializer<?> m_7707_();
    RecipeType<?> m_6671_();
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
    default boolean m_5598_() { return false; }
}
