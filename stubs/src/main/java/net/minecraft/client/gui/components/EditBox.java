// Stand-in for Minecraft's EditBox: a filtered text field.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { }
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }
    public void m_94199_(int length) { maxLength = length; if (value.length() > length) value = value.substring(0, length); }
    public void m_94144_(String text) { if (filter.test(text)) value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String m_94155_() { return value; }
    /**
     * Colour setters store nothing here; Minecraft's EditBox keeps the colour for drawing.
     */
    public void m_94202_(int color) { }
    public void m_94205_(int color) { }
}
