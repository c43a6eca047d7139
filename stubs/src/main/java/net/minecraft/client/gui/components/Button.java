// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(OnPress onPress) { this.onPress = onPress; }
    public void m_5691_() { onPress.onPress(this); }
    /**
     * The message is dropped here, while Minecraft's builder keeps it as the label.
     */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(onPress); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final OnPress onPress;

        Builder(OnPress onPress) { this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { return this; }
        public Button m_253136_() { return new Button(onPress); }
    }
}
