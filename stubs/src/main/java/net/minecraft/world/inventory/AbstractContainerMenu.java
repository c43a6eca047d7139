// Stand-in for Minecraft's AbstractContainerMenu: slots and shift-click merging.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; f_38840_ = containerId; }
    public MenuType<?> m_6772_() { return menuType; }
    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public void m_6877_(Player player) { }

    /**
     * Unlike Minecraft, which fills only the first empty slot and merges only stackable items,
     * this fills empty slots until the stack runs out.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) for (int k = start; k < end && !stack.m_41619_(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - (k - start) : k);
            ItemStack there = slot.m_7993_();
            if (pass == 0 && !there.m_41619_() && ItemStack.isSameItemSameTags(stack, there)) {
                int n = Math.min(stack.m_41613_(), slot.m_5866_(there) - there.m_41613_());
                if (n > 0) { there.m_41769_(n); stack.m_41774_(n); slot.m_6654_(); moved = true; }
            } else if (pass == 1 && there.m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(slot.m_5866_(stack)));
                moved = true;
            }
        }
        return moved;
    }
}
