// Stand-in for Minecraft's GuiGraphics: drawing that draws nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Every method here draws nothing, whereas Minecraft's GuiGraphics renders each call.
 */
public class GuiGraphics {
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { }
    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { }
    public void m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { }
    public void m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { }
    public void m_280653_(Font font, Component text, int x, int y, int color) { }
}
