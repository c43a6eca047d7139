// Stand-in for Minecraft's ServerPlayer: the server side of a player.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public int f_8940_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id) { super(level, id); f_8924_ = server; }
    public void m_9217_() { f_8940_ = f_8940_ % 100 + 1; }
    @Override public void m_6915_() {
        AbstractContainerMenu menu = f_36096_;
        if (menu != f_36095_) MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
        menu.m_6877_(this);
        f_36096_ = f_36095_;
        Minecraft client = Minecraft.m_91087_();
        // Closes the client screen directly, where Minecraft sends the player a close packet.
        if (client.f_91074_ == this && client.f_91080_ instanceof AbstractContainerScreen<?> screen && screen.m_6262_().f_38840_ == menu.f_38840_) client.m_91152_(null);
    }
    public void m_8119_() { if (!f_36096_.m_6875_(this)) m_6915_(); }
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        CompoundTag oldData = old.getPersistentData();
        if (oldData.m_128425_(PERSISTED_NBT_TAG, 10)) getPersistentData().m_128365_(PERSISTED_NBT_TAG, oldData.m_128469_(PERSISTED_NBT_TAG));
        // Copies only the inventory, while Minecraft also keeps it under the keepInventory rule
        // and copies experience.
        if (keepEverything) for (int i = 0; i < m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
    }
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) { m_9236_().entities.remove(this); setLevel(level); level.entities.add(this); }
        m_6034_(x, y, z);
    }
}
