// Stand-in for Minecraft's TransientCraftingContainer: a crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width, height;

    /**
     * Unlike Minecraft, no menu hears of changes.
     */
    public TransientCraftingContainer(int width, int height) { super(width * height); this.width = width; this.height = height; }
    public int m_39347_() { return width; }
    public int m_39346_() { return height; }
}
