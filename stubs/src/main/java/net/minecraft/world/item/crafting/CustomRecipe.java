// Stand-in for Minecraft's CustomRecipe: a code-defined crafting recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) { this.id = id; this.category = category; }
    public ResourceLocation m_6423_() { return id; }
    public CraftingBookCategory m_245232_() { return category; }
    @Override public boolean m_5598_() { return true; }
}
