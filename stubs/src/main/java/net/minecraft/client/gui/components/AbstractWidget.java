// Stand-in for Minecraft's AbstractWidget: a widget (no layout: nothing is drawn).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    public boolean f_93623_ = true, f_93624_ = true;
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
}
