/*
 * The client's password form, opened by AddonNetwork.OpenPasswordScreen. Setup (of an item or a
 * placed box) asks for the password and its confirmation; access and upgrade ask for the password
 * only. The button sends both with the message's own target, position, face and hand, and closes.
 */
package com.drarezo.lockedhyperbox;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The form is a fixed 200-pixel-wide panel whose height depends on setup; every position below is
 * an offset from left and top, which the init method recomputes.
 */
public final class PasswordScreen extends Screen {
    private static final int WIDTH = 200;
    private final AddonNetwork.OpenPasswordScreen message;
    private final boolean setup;
    private EditBox password, confirmation;
    private int left, top;

    private PasswordScreen(AddonNetwork.OpenPasswordScreen message, boolean setup) {
        // The title key is picked from the parameter, since this.setup is not yet assigned here:
        // setup targets give "setup", BLOCK_ACCESS gives "access", and any other target gives
        // "upgrade".
        super(Component.m_237115_("screen.locked_hyperbox.password." + (setup ? "setup"
                : message.target() == AddonNetwork.Target.BLOCK_ACCESS ? "access" : "upgrade")));
        this.message = message; this.setup = setup;
    }

    /**
     * Only ITEM_SETUP and BLOCK_SETUP count as setup, so only they get the confirmation field.
     */
    public static void open(AddonNetwork.OpenPasswordScreen message) {
        Minecraft.m_91087_().m_91152_(new PasswordScreen(message, message.target() == AddonNetwork.Target.ITEM_SETUP
                || message.target() == AddonNetwork.Target.BLOCK_SETUP));
    }

    /**
     * 124 leaves room for the second label and box, 34 pixels below the first (68 against 34);
     * without it 90 suffices.
     */
    private int height() { return setup ? 124 : 90; }

    @Override protected void m_7856_() {
        // Centred by integer division: on a 427-wide screen, left = (427 - 200) / 2 = 113.
        left = (f_96543_ - WIDTH) / 2; top = (f_96544_ - height()) / 2;
        password = box(top + 34);
        // confirmation stays unset outside setup; submit reads it only when setup is true.
        if (setup) confirmation = box(top + 68);
        // The button sits 28 above the bottom: for height 124 it spans top + 96 to top + 116.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.locked_hyperbox.password.submit"), button -> submit())
                .m_252987_(left + 12, top + height() - 28, WIDTH - 24, 20).m_253136_());
    }

    private EditBox box(int y) {
        EditBox box = new EditBox(f_96547_, left + 12, y, WIDTH - 24, 20, Component.m_237119_());
        // 32 matches the bound PasswordUtil.valid applies.
        box.m_94199_(32); m_142416_(box); return box;
    }

    private void submit() {
        // Outside setup the confirmation is sent as an empty string.
        AddonNetwork.submit(message.target(), message.pos(), message.face(), message.hand(), password.m_94155_(),
                setup ? confirmation.m_94155_() : "");
        m_7379_();
    }

    /**
     * The order matters: background, a 2-pixel border, the dark fill, the centred title, then the
     * labels 11 pixels above their boxes. The super call draws the widgets last, so the panel does
     * not cover them.
     */
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(left, top, left + WIDTH, top + height(), 0xFF9A7B32);
        graphics.m_280509_(left + 2, top + 2, left + WIDTH - 2, top + height() - 2, 0xFF20242B);
        graphics.m_280653_(f_96547_, f_96539_, left + WIDTH / 2, top + 8, 0xFFF4E7B2);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.locked_hyperbox.password.password"), left + 12, top + 23, 0xFFD7DAE0, false);
        if (setup) graphics.m_280614_(f_96547_, Component.m_237115_("screen.locked_hyperbox.password.confirm"), left + 12, top + 57, 0xFFD7DAE0, false);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
