// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: a recipe from id and category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) { this.factory = factory; }
    public T fromJson(ResourceLocation id, JsonObject json) {
        String name = json.has("category") ? json.get("category").getAsString() : "misc";
        CraftingBookCategory category = CraftingBookCategory.MISC;
        // Names match in any letter case here, while Minecraft accepts only the lower-case names.
        for (CraftingBookCategory c : CraftingBookCategory.values()) if (c.name().equalsIgnoreCase(name)) category = c;
        return factory.create(id, category);
    }

    public interface Factory<T extends CraftingRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
