/*
 * Carries the password and key-limit traffic over one Forge channel. The server sends
 * OpenPasswordScreen with a Target, block position, face and hand. The client screen answers
 * through submit, and handleServer then sets an item or block password, or checks one before
 * running an upgrade or the box's teleport-or-menu action. ApplyKeyLimit goes straight to the
 * sender's KeyLimiterMenu. register must run before any send, and LAST_ATTEMPT is server state
 * shared by all players that throttles password checks until forget clears an entry.
 */
package com.drarezo.lockedhyperbox;

import commoble.hyperbox.blocks.HyperboxBlockEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class AddonNetwork {
    /**
     * Both version predicates accept only this exact string, so sides holding different values
     * reject each other; any change to a packet layout below needs a new value.
     */
    private static final String VERSION = "5";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(LockedHyperbox.MOD_ID, "main"),
            () -> VERSION,
            version -> VERSION.equals(version),
            version -> VERSION.equals(version));
    /**
     * Tick of each player's last checked password, keyed by UUID. It is set only by BLOCK_ACCESS
     * and BLOCK_UPGRADE attempts that reach the throttle, and it stays until forget removes it.
     */
    private static final Map<UUID, Integer> LAST_ATTEMPT = new ConcurrentHashMap<>();
    /**
     * Ids are handed out in registration order as 0, 1 and 2, so both sides must register the same
     * messages in the same order.
     */
    private static int packetId;

    private AddonNetwork() {
    }

    public static void register() {
        CHANNEL.messageBuilder(OpenPasswordScreen.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenPasswordScreen::encode)
                .decoder(OpenPasswordScreen::decode)
                .consumerMainThread(OpenPasswordScreen::handle)
                .add();
        CHANNEL.messageBuilder(SubmitPassword.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SubmitPassword::encode)
                .decoder(SubmitPassword::decode)
                .consumerMainThread(SubmitPassword::handle)
                .add();
        CHANNEL.messageBuilder(ApplyKeyLimit.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ApplyKeyLimit::encode)
                .decoder(ApplyKeyLimit::decode)
                .consumerMainThread(ApplyKeyLimit::handle)
                .add();
    }

    public static void openPasswordItemSetup(ServerPlayer player, InteractionHand hand) {
        // Item setup has no block, so a fixed position and face 0 fill those fields. The hand
        // travels as 0 for main hand and 1 for off hand, the same mapping handleServer reads back.
        CHANNEL.sendTo(new OpenPasswordScreen(Target.ITEM_SETUP, BlockPos.f_121853_, 0,
                hand == InteractionHand.MAIN_HAND ? 0 : 1), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    public static void openPasswordBlock(ServerPlayer player, BlockPos pos, Direction face, Target target) {
        // ITEM_SETUP would make the server read the held item instead of this block; hand is sent
        // as 0 because only upgrades use it.
        if (target == Target.ITEM_SETUP) throw new IllegalArgumentException("Item setup is not a block target");
        CHANNEL.sendTo(new OpenPasswordScreen(target, pos, face.m_122411_(), 0), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    public static void openPasswordUpgrade(ServerPlayer player, BlockPos pos, Direction face, InteractionHand hand) {
        CHANNEL.sendTo(new OpenPasswordScreen(Target.BLOCK_UPGRADE, pos, face.m_122411_(),
                hand == InteractionHand.MAIN_HAND ? 0 : 1), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * After removal, this player's next attempt is not held back by the 20-tick wait.
     */
    public static void forget(UUID playerId) {
        LAST_ATTEMPT.remove(playerId);
    }

    /**
     * Runs on the client; face and hand should be passed back as OpenPasswordScreen delivered
     * them, since the server rebuilds the direction and hand from them.
     */
    public static void submit(Target target, BlockPos pos, int face, int hand, String password, String confirmation) {
        CHANNEL.sendToServer(new SubmitPassword(target, pos, face, hand, password, confirmation));
    }

    public static void submitKeyLimit(boolean timeMode, int hours, int minutes, int uses) {
        CHANNEL.sendToServer(new ApplyKeyLimit(timeMode, hours, minutes, uses));
    }

    public record ApplyKeyLimit(boolean timeMode, int hours, int minutes, int uses) {
        static void encode(ApplyKeyLimit message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.timeMode);
            // Each value is written as a var-int, so a three-digit use count arrives whole.
            buffer.m_130130_(message.hours);
            buffer.m_130130_(message.minutes);
            buffer.m_130130_(message.uses);
        }

        static ApplyKeyLimit decode(FriendlyByteBuf buffer) {
            return new ApplyKeyLimit(buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(),
                    buffer.m_130242_());
        }

        static void handle(ApplyKeyLimit message, Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            // Acts only when the sender's f_36096_ is a KeyLimiterMenu; otherwise the packet is
            // dropped. The numbers reach applyLimit as decoded, with no range check here.
            if (player != null && player.f_36096_ instanceof KeyLimiterMenu menu) {
                menu.applyLimit(player, message.timeMode, message.hours, message.minutes, message.uses);
            }
            context.get().setPacketHandled(true);
        }
    }

    public enum Target {
        ITEM_SETUP, BLOCK_SETUP, BLOCK_ACCESS, BLOCK_UPGRADE;

        /**
         * Clamps the index into range, so a decoded byte of 200 becomes BLOCK_UPGRADE instead of
         * throwing. Ordinals are the wire format, so reordering the constants changes what sent
         * values mean.
         */
        static Target byOrdinal(int value) {
            return values()[Math.max(0, Math.min(values().length - 1, value))];
        }
    }

    public record OpenPasswordScreen(Target target, BlockPos pos, int face, int hand) {
        static void encode(OpenPasswordScreen message, FriendlyByteBuf buffer) {
            // Field order must match decode exactly; target, face and hand each take one byte.
            buffer.writeByte(message.target.ordinal());
            buffer.m_130064_(message.pos);
            buffer.writeByte(message.face);
            buffer.writeByte(message.hand);
        }

        static OpenPasswordScreen decode(FriendlyByteBuf buffer) {
            return new OpenPasswordScreen(Target.byOrdinal(buffer.readUnsignedByte()), buffer.m_130135_(),
                    buffer.readUnsignedByte(), buffer.readUnsignedByte());
        }

        static void handle(OpenPasswordScreen message, Supplier<NetworkEvent.Context> context) {
            // The screen opens on the main thread and only on the client, so PasswordScreen is
            // never touched on a dedicated server.
            context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PasswordScreen.open(message)));
            context.get().setPacketHandled(true);
        }
    }

    public record SubmitPassword(Target target, BlockPos pos, int face, int hand, String password, String confirmation) {
        static void encode(SubmitPassword message, FriendlyByteBuf buffer) {
            buffer.writeByte(message.target.ordinal());
            buffer.m_130064_(message.pos);
            buffer.writeByte(message.face);
            buffer.writeByte(message.hand);
            // Both strings use the limit 32 here and in decode; changing it on one side only
            // breaks reading.
            buffer.m_130072_(message.password, 32);
            buffer.m_130072_(message.confirmation, 32);
        }

        static SubmitPassword decode(FriendlyByteBuf buffer) {
            return new SubmitPassword(Target.byOrdinal(buffer.readUnsignedByte()), buffer.m_130135_(),
                    buffer.readUnsignedByte(), buffer.readUnsignedByte(),
                    buffer.m_130136_(32), buffer.m_130136_(32));
        }

        static void handle(SubmitPassword message, Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            if (player != null) AddonNetwork.handleServer(player, message);
            context.get().setPacketHandled(true);
        }
    }

    private static void handleServer(ServerPlayer player, SubmitPassword message) {
        // Format is checked first, so a rejected password never reaches hashing, the throttle or
        // any block lookup.
        if (!PasswordUtil.valid(message.password)) {
            message(player, "message.locked_hyperbox.password_invalid");
            return;
        }
        // A matching confirmation is needed only when setting a password; access and upgrade send
        // a single entry.
        if (message.target != Target.BLOCK_ACCESS && message.target != Target.BLOCK_UPGRADE
                && !message.password.equals(message.confirmation)) {
            message(player, "message.locked_hyperbox.password_mismatch");
            return;
        }
        if (message.target == Target.ITEM_SETUP) {
            InteractionHand hand = message.hand == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.m_21120_(hand);
            // Returns silently unless the feature is on and the held item is a Hyperbox still
            // PASSWORD_PENDING, so a password that is already set cannot be replaced this way.
            if (!AddonConfig.PASSWORD_LOCKED.get() || !HyperboxItemData.isHyperbox(stack)
                    || HyperboxItemData.security(stack) != SecurityMode.PASSWORD_PENDING) return;
            String boxId = HyperboxItemData.boxId(stack);
            // The id must exist before hashing because the hash is computed from it; a new id
            // comes from the world-wide counter in BoxIdentityData.
            if (boxId.isEmpty()) {
                boxId = BoxIdentityData.get(player.f_8924_).allocate();
                HyperboxItemData.boxId(stack, boxId);
            }
            HyperboxItemData.owner(stack, player.m_20148_());
            HyperboxItemData.password(stack, PasswordUtil.hash(boxId, message.password));
            HyperboxItemData.security(stack, SecurityMode.PASSWORD_LOCKED);
            message(player, "message.locked_hyperbox.password_set");
            return;
        }
        // Block targets are dropped without a message when the first check on pos fails, or when
        // the value measured from the block centre (each coordinate plus 0.5) is above 64.0.
        if (!player.m_9236_().m_46805_(message.pos) || player.m_20275_(message.pos.m_123341_() + 0.5, message.pos.m_123342_() + 0.5,
                message.pos.m_123343_() + 0.5) > 64.0) {
            return;
        }
        if (!(player.m_9236_().m_7702_(message.pos) instanceof HyperboxBlockEntity blockEntity)) return;
        SecuredHyperbox box = (SecuredHyperbox)blockEntity;
        if (message.target == Target.BLOCK_SETUP) {
            // Setting a block password needs a pending box owned by this player, and it is not
            // throttled.
            if (!AddonConfig.PASSWORD_LOCKED.get() || box.lockedHyperbox$getSecurityMode() != SecurityMode.PASSWORD_PENDING
                    || !player.m_20148_().equals(box.lockedHyperbox$getOwner())) return;
            box.lockedHyperbox$setPasswordHash(PasswordUtil.hash(box.lockedHyperbox$getBoxId(), message.password));
            box.lockedHyperbox$setSecurityMode(SecurityMode.PASSWORD_LOCKED);
            blockEntity.m_6596_();
            message(player, "message.locked_hyperbox.password_set");
            return;
        }
        // The tick is stored before the check, so every attempt restarts the wait. With 100
        // stored, a try at 115 gives 15, which is below 20, so it is refused and 115 is stored;
        // the next allowed tick is then 135.
        int now = player.f_8924_.m_129921_();
        Integer previous = LAST_ATTEMPT.put(player.m_20148_(), now);
        if (previous != null && now - previous < 20) {
            message(player, "message.locked_hyperbox.password_wait");
            return;
        }
        // A disabled feature, a box not in PASSWORD_LOCKED mode and a wrong password all get the
        // same reply.
        if (!AddonConfig.PASSWORD_LOCKED.get() || box.lockedHyperbox$getSecurityMode() != SecurityMode.PASSWORD_LOCKED
                || !PasswordUtil.matches(box.lockedHyperbox$getBoxId(), message.password, box.lockedHyperbox$getPasswordHash())) {
            message(player, "message.locked_hyperbox.password_wrong");
            return;
        }
        if (message.target == Target.BLOCK_UPGRADE) {
            InteractionHand hand = message.hand == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack tablet = player.m_21120_(hand);
            if (!LockedHyperbox.isSizeUpgradeTablet(tablet)) return;
            Direction face = Direction.m_122376_(message.face);
            // The tablet is tagged, then a synthetic right click at the block centre is posted so
            // upgrade handling can run. The finally removes the tag even if a listener throws. A
            // cancelled event counts as handled; otherwise the player is told the upgrade is
            // unavailable.
            tablet.m_41784_().m_128379_("locked_hyperbox_direct_upgrade", true);
            var event = new PlayerInteractEvent.RightClickBlock(player, hand,
                    message.pos,
                    new BlockHitResult(Vec3.m_82512_(message.pos), face,
                            message.pos, false));
            boolean cancelled;
            try {
                cancelled = MinecraftForge.EVENT_BUS.post(event);
            } finally {
                tablet.m_41784_().m_128473_("locked_hyperbox_direct_upgrade");
            }
            if (!cancelled) message(player, "message.locked_hyperbox.upgrade_unavailable");
            return;
        }
        Direction face = Direction.m_122376_(message.face);
        blockEntity.teleportPlayerOrOpenMenu(player, face);
    }

    private static void message(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_(key), true);
    }
}
