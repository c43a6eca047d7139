// Stand-in for Minecraft's Ingredient: items or an item tag.
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), null);
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) { this.items = items; this.tag = tag; }
    public static Ingredient m_43929_(ItemLike... items) { List<Item> list = new ArrayList<>(); for (ItemLike i : items) list.add(i.m_5456_()); return new Ingredient(list, null); }
    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }
    /**
     * A null stack throws here, where Minecraft returns false.
     */
    public boolean test(ItemStack stack) {
        if (items.isEmpty() && tag == null) return stack.m_41619_();
        return !stack.m_41619_() && (items.contains(stack.m_41720_()) || tag != null && stack.m_204117_(tag));
    }
}
