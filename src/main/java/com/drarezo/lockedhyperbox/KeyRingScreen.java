/*
 * Draws a key-ring panel from two bands of the stock 54-slot chest texture, then paints one slot
 * per KeyRingItem.CAPACITY with solid fills; the constructor sets the height that the centering in
 * m_7286_ relies on.
 */
package com.drarezo.lockedhyperbox;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class KeyRingScreen extends AbstractContainerScreen<KeyRingMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");
    private static final int TOP_HEIGHT = 35;

    public KeyRingScreen(KeyRingMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 131 matches the two texture bands drawn in m_7286_: 35 rows from the top plus 96 rows
        // from v=126.
        this.f_97727_ = 131;
        // Derived from the height: 131 - 94 = 37, so changing one moves the other.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;
        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, TOP_HEIGHT);
        graphics.m_280218_(TEXTURE, left, top + TOP_HEIGHT, 0, 126, this.f_97726_, 96);

        graphics.m_280509_(left + 7, top + 17, left + 169, top + 37, 0xFFC6C5C6);
        // Slots sit 18 px apart starting 34 px in, and the three fills must run in this order: the
        // 18-px fill survives only as the right and bottom edge, the 17-px fill only as the top
        // and left edge, around a 16-px centre.
        for (int slot = 0; slot < KeyRingItem.CAPACITY; ++slot) {
            int x = left + 34 + slot * 18;
            int y = top + 19;
            graphics.m_280509_(x, y, x + 18, y + 18, 0xFFFFFFFF);
            graphics.m_280509_(x, y, x + 17, y + 17, 0xFF373737);
            graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        }
    }
}
