// Stand-in for Hyperbox's client colour handlers: tint layer 0 of a hyperbox item shows the box colour.
package commoble.hyperbox.client;

import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;

public final class ColorHandlers {
    private ColorHandlers() {}

    public static int getHyperboxItemColor(ItemStack stack, int tintIndex) {
        return tintIndex == 0 && stack.m_41720_() instanceof DyeableLeatherItem dyeable ? dyeable.m_41121_(stack) : -1;
    }
}
