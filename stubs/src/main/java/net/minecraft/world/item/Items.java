// Stand-in for Minecraft's Items: the vanilla items named (VANILLA by id).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Map<ResourceLocation, Item> VANILLA = new LinkedHashMap<>();
    /**
     * Each is a plain Item; vanilla makes gold_block a BlockItem.
     */
    public static final Item f_41852_ = item("air"), f_42416_ = item("iron_ingot"), f_42417_ = item("gold_ingot"),
            f_42534_ = item("lapis_lazuli"), f_42749_ = item("iron_nugget"), f_42587_ = item("gold_nugget"),
            f_41912_ = item("gold_block"), f_42153_ = item("f_42153_"), f_42594_ = item("f_42594_");

    private static Item item(String id) {
        Item item = new Item(new Item.Properties());
        VANILLA.put(new ResourceLocation(id), item);
        return item;
    }
}
