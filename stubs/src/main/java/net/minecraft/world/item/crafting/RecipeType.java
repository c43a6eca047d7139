// Stand-in for Minecraft's RecipeType.
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String id) {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("minecraft:crafting");

    @Override public String toString() { return id; }
}
