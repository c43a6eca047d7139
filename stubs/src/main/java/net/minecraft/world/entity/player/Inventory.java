// Stand-in for Minecraft's Inventory: 36 main slots, 4 armour, offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) { f_35978_ = player; }
    public int m_6643_() { return 41; }
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> part : compartments) { if (slot < part.size()) return slot < 0 ? ItemStack.f_41583_ : part.get(slot); slot -= part.size(); }
        return ItemStack.f_41583_;
    }
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> part : compartments) { if (slot < part.size()) { part.set(slot, stack); return; } slot -= part.size(); }
    }
    public void m_6596_() { }
    public ItemStack m_36056_() { return f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    /**
     * Fills only the 36 main slots in index order, while Minecraft tries the selected and offhand
     * slots first and puts damaged items only into free slots.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack there = f_35974_.get(i);
            if (pass == 0 && !there.m_41619_() && ItemStack.isSameItemSameTags(stack, there)) {
                int n = Math.max(0, Math.min(stack.m_41613_(), there.m_41741_() - there.m_41613_()));
                there.m_41769_(n);
                stack.m_41774_(n);
            } else if (pass == 1 && there.m_41619_()) f_35974_.set(i, stack.m_41620_(stack.m_41741_()));
        }
        return stack.m_41619_();
    }
}
