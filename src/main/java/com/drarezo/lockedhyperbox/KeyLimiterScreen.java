/*
 * Draws the key limiter form on the client: a uses/time mode toggle, digit-only input boxes and an
 * apply button. The fields start from the values KeyLimiterMenu carried over. Apply sends the
 * current mode together with the parsed hours, minutes and uses through
 * AddonNetwork.submitKeyLimit. Only the active mode's boxes are visible, but all three values are
 * always sent, and the receiving side picks the relevant ones.
 */
package com.drarezo.lockedhyperbox;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public final class KeyLimiterScreen extends AbstractContainerScreen<KeyLimiterMenu> {
    private static final int PANEL = 0xFF20242B, PANEL_INNER = 0xFF303640, BORDER = 0xFF9A7B32, HIGHLIGHT = 0xFFE6C75A;
    private boolean timeMode; private Button usesButton; private Button timeButton; private EditBox hours, minutes, uses;

    public KeyLimiterScreen(KeyLimiterMenu menu, Inventory inventory, Component title) {
        // The panel is 210 by 146 pixels. The mode is read from the menu before any widgets exist,
        // and m_7856_ applies it to them later.
        super(menu, inventory, title); f_97726_ = 210; f_97727_ = 146; timeMode = menu.initialTimeMode();
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        int x = f_97735_, y = f_97736_;
        usesButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.locked_hyperbox.key_limiter.uses"), button -> selectMode(false)).m_252987_(x + 14, y + 53, 74, 20).m_253136_());
        timeButton = m_142416_(Button.m_253074_(Component.m_237115_("screen.locked_hyperbox.key_limiter.time"), button -> selectMode(true)).m_252987_(x + 92, y + 53, 74, 20).m_253136_());
        // An unset uses count shows 1 instead of 0, and the three-digit cap limits entry to 999.
        uses = numberBox(x + 48, y + 84, 58, 3, Integer.toString(Math.max(1, f_97732_.initialUses())));
        // Stored minutes are split into hours and a remainder, so 125 shows as 2 h and 5 m.
        hours = numberBox(x + 35, y + 84, 38, 2, Integer.toString(f_97732_.initialMinutes() / 60));
        // An unset limit starts at one minute so the default time is valid
        minutes = numberBox(x + 91, y + 84, 38, 2, Integer.toString(Math.max(f_97732_.initialMinutes() % 60, f_97732_.initialMinutes() == 0 ? 1 : 0)));
        m_142416_(Button.m_253074_(Component.m_237115_("screen.locked_hyperbox.key_limiter.apply"), button -> AddonNetwork.submitKeyLimit(timeMode, parse(hours), parse(minutes), parse(uses))).m_252987_(x + 145, y + 83, 51, 22).m_253136_());
        // Must run after every widget is created, because it touches all three boxes and both mode
        // buttons.
        selectMode(timeMode);
    }

    private EditBox numberBox(int x, int y, int width, int length, String value) {
        EditBox box = new EditBox(f_96547_, x, y, width, 20, Component.m_237119_());
        // The filter accepts only digits or an empty string, so with the length cap any non-empty
        // value parses as an int.
        box.m_94153_(text -> text.matches("\\d*")); box.m_94199_(length); box.m_94144_(value); box.m_94202_(0xFFF4E7B2); box.m_94205_(0xFFAAA27F); m_142416_(box); return box;
    }

    /**
     * The button for the active mode is disabled and the other is enabled, so each button works as
     * a switch to the other mode.
     */
    private void selectMode(boolean time) { timeMode = time; hours.f_93624_ = time; minutes.f_93624_ = time; uses.f_93624_ = !time; usesButton.f_93623_ = time; timeButton.f_93623_ = !time; }
    /**
     * Only an empty box reaches the catch, and it counts as 0.
     */
    private static int parse(EditBox box) { try { return Integer.parseInt(box.m_94155_()); } catch (NumberFormatException exception) { return 0; } }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { m_280273_(graphics); super.m_88315_(graphics, mouseX, mouseY, partialTick); m_280072_(graphics, mouseX, mouseY); }

    @Override protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Fills are drawn from the outside in: a dark outline, a 2-pixel gold border, the panel,
        // the inner field area, and then a gold divider above the footer.
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF0D0F12); graphics.m_280509_(f_97735_ + 2, f_97736_ + 2, f_97735_ + f_97726_ - 2, f_97736_ + f_97727_ - 2, BORDER);
        graphics.m_280509_(f_97735_ + 4, f_97736_ + 4, f_97735_ + f_97726_ - 4, f_97736_ + f_97727_ - 4, PANEL); graphics.m_280509_(f_97735_ + 10, f_97736_ + 46, f_97735_ + f_97726_ - 10, f_97736_ + 112, PANEL_INNER);
        graphics.m_280509_(f_97735_ + 10, f_97736_ + 114, f_97735_ + f_97726_ - 10, f_97736_ + 116, HIGHLIGHT);
    }

    @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 12, 12, 0xFFF4E7B2, false); int y = 26;
        // The instructions wrap to the panel width minus 24 pixels, and each wrapped line moves
        // down 9 pixels.
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_("screen.locked_hyperbox.key_limiter.choose"), f_97726_ - 24)) { graphics.m_280649_(f_96547_, line, 12, y, 0xFFBFC5CF, false); y += 9; }
        if (timeMode) { graphics.m_280056_(f_96547_, "h", 75, 90, 0xFFD7DAE0, false); graphics.m_280056_(f_96547_, "m", 132, 90, 0xFFD7DAE0, false); }
        else graphics.m_280614_(f_96547_, Component.m_237115_("screen.locked_hyperbox.key_limiter.uses_suffix"), 110, 90, 0xFFD7DAE0, false);
        // The footer starts at y 122, just below the divider drawn at 114 to 116.
        y = 122; for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237115_("screen.locked_hyperbox.key_limiter.permanent"), f_97726_ - 24)) { graphics.m_280649_(f_96547_, line, 12, y, 0xFF9FA6B2, false); y += 9; }
    }
}
