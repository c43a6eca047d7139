// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;

    /**
     * Builds its own Connection, while Minecraft's constructor is given one.
     */
    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9742_ = new Connection(player); }
}
