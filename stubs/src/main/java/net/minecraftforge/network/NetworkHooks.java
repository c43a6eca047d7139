// Stand-in for Forge's NetworkHooks: opens a menu on the server and, through the loopback, its screen on the client.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public final class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        player.m_9217_();
        int id = player.f_8940_;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        extraData.accept(buffer);
        player.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        // the client side: only the player this client plays as gets a screen
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != player) return;
        MenuType<?> type = menu.m_6772_();
        MenuScreens.open(type instanceof IForgeMenuType<?> forge ? forge.create(id, player.m_150109_(), buffer) : type.create(id, player.m_150109_()), client, provider.m_5446_());
    }
}
