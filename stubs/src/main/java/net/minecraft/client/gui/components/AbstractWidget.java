// Stand-in for Minecraft's AbstractWidget: a widget (no layout: nothing is drawn).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93623_ = true, f_93624_ = true;
    private final Component message;

    protected AbstractWidget(Component message) { this.message = message; }
    public Component m_6035_() { return message; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
}
