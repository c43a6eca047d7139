/*
 * Enforces the addon's locking rules through server events. A Hyperbox block entity, seen through
 * SecuredHyperbox, carries a box id, an owner, a security mode and a lock revision, while the
 * server-wide KeyLedgerData tracks each box's current revision, location, dead state and known
 * keys. Placing, right-clicking and breaking a box compare the box with the ledger first, then
 * route to unlocker, master-lock, upgrade, setup or access handling by held item and mode.
 * Item-entity, crafting and tick hooks keep key stacks registered and purged, and death, clone and
 * login hooks carry bound keys to the respawned player through one list in the player's persisted
 * NBT.
 */
package com.drarezo.lockedhyperbox;

import commoble.hyperbox.blocks.HyperboxBlockEntity;

import java.util.Iterator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public final class AddonEvents {
    /**
     * Key of the list of saved item-stack compounds inside the player's persisted compound.
     * retainKey and onLivingDrops append to it, onPlayerClone moves it to the new player, and
     * restoreRetainedKeys drains it.
     */
    private static final String RETAINED_KEYS = "locked_hyperbox_retained_keys";

    /**
     * The private constructor keeps this holder of static handlers from being instantiated.
     */
    private AddonEvents() {
    }

    /**
     * Runs at lowest priority, after handlers of higher priority. For a server player it gives the
     * box an id if it has none, makes the placer owner, records the box, then calls m_7471_ on the
     * position again when the box is stale or dead. Example: a box stamped with revision 2 while
     * the ledger holds 3 is taken out with the stale_box message.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlaced(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof ServerPlayer player)
                || !(event.getLevel().m_7702_(event.getPos()) instanceof HyperboxBlockEntity box)) {
            return;
        }
        // The cast assumes every HyperboxBlockEntity also implements SecuredHyperbox; onBreak
        // tests this with instanceof, but this handler and onRightClickBlock do not.
        SecuredHyperbox secured = (SecuredHyperbox) box;
        // An empty id means the box was never assigned one, so a new one is taken from
        // BoxIdentityData.
        if (secured.lockedHyperbox$getBoxId().isEmpty()) {
            secured.lockedHyperbox$setBoxId(BoxIdentityData.get(player.f_8924_).allocate());
        }
        // Ownership is overwritten on every placement, so the placer becomes owner whatever the
        // previous owner was.
        secured.lockedHyperbox$setOwner(player.m_20148_());
        KeyLedgerData ledger = KeyLedgerData.get(player.f_8924_);
        // Recorded before the checks below, so the ledger sees this box's revision and location
        // even when the box is taken out next.
        rememberPlacedBox(ledger, box, secured);
        // The stale test comes first, so a box that is both stale and dead gets the stale_box
        // message.
        if (secured.lockedHyperbox$getLockRevision() < ledger.currentRevision(secured.lockedHyperbox$getBoxId())) {
            event.getLevel().m_7471_(event.getPos(), false);
            player.m_5661_(Component.m_237115_("message.locked_hyperbox.stale_box"), true);
        } else if (ledger.isDead(secured.lockedHyperbox$getBoxId())) {
            event.getLevel().m_7471_(event.getPos(), false);
            player.m_5661_(Component.m_237115_("message.locked_hyperbox.dead_box"), true);
        }
    }

    /**
     * Runs at highest priority. When m_6144_ is true, password locking is enabled and the held
     * hyperbox item is still PASSWORD_PENDING, the item gets an id if needed and the player as
     * owner. The item password setup screen then opens, and the click is consumed.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.m_6144_()
                || !AddonConfig.PASSWORD_LOCKED.get()
                || !HyperboxItemData.isHyperbox(event.getItemStack())
                || HyperboxItemData.security(event.getItemStack()) != SecurityMode.PASSWORD_PENDING) {
            return;
        }
        if (HyperboxItemData.boxId(event.getItemStack()).isEmpty()) {
            HyperboxItemData.boxId(event.getItemStack(), BoxIdentityData.get(player.f_8924_).allocate());
        }
        HyperboxItemData.owner(event.getItemStack(), player.m_20148_());
        AddonNetwork.openPasswordItemSetup(player, event.getHand());
        // Cancelling with SUCCESS stops the normal item use while still reporting the click as
        // handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * One decision chain in which each branch returns, so only one applies per click. The order
     * is: stale and dead checks, then held tools (unlocker, master lock, upgrade key, size
     * tablet), then pending setup, then locked access. The tool branches run even when the
     * matching config option is off, and when a lock mode's option is off the click falls through
     * uncancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getLevel().m_7702_(event.getPos()) instanceof HyperboxBlockEntity box)) {
            return;
        }
        SecuredHyperbox secured = (SecuredHyperbox) box;
        KeyLedgerData ledger = KeyLedgerData.get(player.f_8924_);
        // The box is re-recorded on every right-click, not only on placement, so the ledger
        // follows boxes that were moved or reloaded.
        rememberPlacedBox(ledger, box, secured);
        if (secured.lockedHyperbox$getLockRevision() < ledger.currentRevision(secured.lockedHyperbox$getBoxId())) {
            event.getLevel().m_7471_(event.getPos(), false);
            deny(player, "message.locked_hyperbox.stale_box");
            cancel(event);
            return;
        }
        // A dead box is taken out silently, while the stale branch above also sends a message.
        if (ledger.isDead(secured.lockedHyperbox$getBoxId())) {
            event.getLevel().m_7471_(event.getPos(), false);
            cancel(event);
            return;
        }
        ItemStack held = event.getItemStack();
        // Checked before the mode is read, because useUnlocker reads the mode itself and works on
        // pending boxes too.
        if (player.m_6144_() && held.m_150930_(LockedHyperbox.HYPERBOX_UNLOCKER.get())) {
            useUnlocker(player, box, secured, held);
            cancel(event);
            return;
        }
        SecurityMode mode = secured.lockedHyperbox$getSecurityMode();
        if (player.m_6144_() && held.m_150930_(LockedHyperbox.MASTER_LOCK.get())) {
            useMasterLock(player, box, secured, held, ledger);
            cancel(event);
            return;
        }
        if (player.m_6144_() && held.m_150930_(LockedHyperbox.UPGRADE_KEY.get())) {
            // A matching upgrade key is left uncancelled so the normal interaction can proceed
            if (mode == SecurityMode.KEY_LOCKED
                    && LinkedKeyItem.linkedBox(held).equals(secured.lockedHyperbox$getBoxId())
                    && LinkedKeyItem.lockRevision(held) == secured.lockedHyperbox$getLockRevision()) {
                return;
            }
            // Example: an upgrade key for another box used on a KEY_LOCKED box gives
            // upgrade_key_wrong_box, and any upgrade key on a password or pending box gives
            // upgrade_key_requires_key_box.
            deny(player, mode == SecurityMode.KEY_LOCKED
                    ? "message.locked_hyperbox.upgrade_key_wrong_box"
                    : "message.locked_hyperbox.upgrade_key_requires_key_box");
            cancel(event);
            return;
        }
        // m_41782_ is tested first, so the tag from m_41783_ is only read on a stack that has one.
        boolean directUpgrade = held.m_41782_()
                && held.m_41783_().m_128471_("locked_hyperbox_direct_upgrade");
        // A direct-upgrade tablet on a PASSWORD_LOCKED box passes uncancelled; on any other mode
        // it is cancelled. Without the flag, gateSizeUpgrade decides, and only a true result
        // leaves the upgrade to proceed. Example: a KEY_LOCKED box with key locking on gets
        // upgrade_key_required and a cancelled click.
        if (LockedHyperbox.isSizeUpgradeTablet(held) && (player.m_6144_() || directUpgrade)) {
            if (directUpgrade && mode == SecurityMode.PASSWORD_LOCKED) {
                return;
            }
            if (!directUpgrade && gateSizeUpgrade(player, secured, mode, event)) {
                return;
            }
            cancel(event);
            return;
        }
        // A pending box cannot be used normally until its owner finishes setup while m_6144_ is
        // true.
        if (((mode == SecurityMode.KEY_PENDING && AddonConfig.KEY_LOCKED.get())
                || (mode == SecurityMode.PASSWORD_PENDING && AddonConfig.PASSWORD_LOCKED.get()))
                && !player.m_6144_()) {
            deny(player, "message.locked_hyperbox.setup_required");
            cancel(event);
            return;
        }
        // Key setup is done only by the owner. The ledger starts tracking the box, a master key at
        // the current revision is issued as trusted, and the box becomes KEY_LOCKED. A non-owner
        // is denied, and the click is cancelled either way.
        if (player.m_6144_() && mode == SecurityMode.KEY_PENDING && AddonConfig.KEY_LOCKED.get()) {
            if (!player.m_20148_().equals(secured.lockedHyperbox$getOwner())) {
                deny(player, "message.locked_hyperbox.not_owner");
            } else {
                // Tracking begins before giveMasterKey registers the new master key with the
                // ledger.
                ledger.beginTrackedKeyBox(secured.lockedHyperbox$getBoxId());
                giveMasterKey(player, secured.lockedHyperbox$getBoxId(), secured.lockedHyperbox$getLockRevision(), true);
                secured.lockedHyperbox$setSecurityMode(SecurityMode.KEY_LOCKED);
                player.m_5661_(Component.m_237115_("message.locked_hyperbox.locked"), true);
            }
            cancel(event);
            return;
        }
        // The password counterpart of key setup: the owner gets the BLOCK_SETUP screen for this
        // position and face, and the mode changes later from that screen, not here.
        if (player.m_6144_() && mode == SecurityMode.PASSWORD_PENDING && AddonConfig.PASSWORD_LOCKED.get()) {
            if (!player.m_20148_().equals(secured.lockedHyperbox$getOwner())) {
                deny(player, "message.locked_hyperbox.not_owner");
            } else {
                AddonNetwork.openPasswordBlock(player, event.getPos(), event.getFace(),
                        AddonNetwork.Target.BLOCK_SETUP);
            }
            cancel(event);
            return;
        }
        // On success of the credential check the click stays uncancelled, so the hyperbox's own
        // interaction runs. A password-locked box always cancels the click and opens the
        // BLOCK_ACCESS screen instead.
        if (mode == SecurityMode.KEY_LOCKED && AddonConfig.KEY_LOCKED.get()) {
            if (!useLinkedKey(player, secured.lockedHyperbox$getBoxId(), secured.lockedHyperbox$getLockRevision())) {
                deny(player, "message.locked_hyperbox.key_required");
                cancel(event);
            }
        } else if (mode == SecurityMode.PASSWORD_LOCKED && AddonConfig.PASSWORD_LOCKED.get()) {
            AddonNetwork.openPasswordBlock(player, event.getPos(), event.getFace(), AddonNetwork.Target.BLOCK_ACCESS);
            cancel(event);
        }
    }

    /**
     * Returns true only when no lock applies under the current config, which tells the caller to
     * leave the upgrade uncancelled. Each false branch has already messaged the player or opened a
     * screen. Example: PASSWORD_LOCKED with password locking on opens the upgrade password screen
     * for the used hand and returns false.
     */
    private static boolean gateSizeUpgrade(ServerPlayer player, SecuredHyperbox secured, SecurityMode mode,
            PlayerInteractEvent.RightClickBlock event) {
        if (mode == SecurityMode.KEY_LOCKED && AddonConfig.KEY_LOCKED.get()) {
            deny(player, "message.locked_hyperbox.upgrade_key_required");
            return false;
        }
        if (mode == SecurityMode.PASSWORD_LOCKED && AddonConfig.PASSWORD_LOCKED.get()) {
            AddonNetwork.openPasswordUpgrade(player, event.getPos(), event.getFace(), event.getHand());
            return false;
        }
        if ((mode == SecurityMode.KEY_PENDING && AddonConfig.KEY_LOCKED.get())
                || (mode == SecurityMode.PASSWORD_PENDING && AddonConfig.PASSWORD_LOCKED.get())) {
            deny(player, "message.locked_hyperbox.setup_required");
            return false;
        }
        return true;
    }

    /**
     * For key boxes it issues a new trusted master key at the unchanged revision, makes the user
     * owner and sets KEY_LOCKED, so existing keys still match. For password boxes it clears the
     * hash and returns to PASSWORD_PENDING, so the new owner must set a password again. One
     * unlocker is used up only when a branch applied; the invalid branch returns before m_41774_.
     */
    private static void useUnlocker(ServerPlayer player, HyperboxBlockEntity box, SecuredHyperbox secured,
            ItemStack unlocker) {
        SecurityMode mode = secured.lockedHyperbox$getSecurityMode();
        if ((mode == SecurityMode.KEY_LOCKED || mode == SecurityMode.KEY_PENDING) && AddonConfig.KEY_LOCKED.get()) {
            giveMasterKey(player, secured.lockedHyperbox$getBoxId(), secured.lockedHyperbox$getLockRevision(), true);
            secured.lockedHyperbox$setOwner(player.m_20148_());
            secured.lockedHyperbox$setSecurityMode(SecurityMode.KEY_LOCKED);
            player.m_5661_(Component.m_237115_("message.locked_hyperbox.master_restored"), true);
        } else if ((mode == SecurityMode.PASSWORD_LOCKED || mode == SecurityMode.PASSWORD_PENDING)
                && AddonConfig.PASSWORD_LOCKED.get()) {
            secured.lockedHyperbox$setPasswordHash("");
            secured.lockedHyperbox$setOwner(player.m_20148_());
            secured.lockedHyperbox$setSecurityMode(SecurityMode.PASSWORD_PENDING);
            player.m_5661_(Component.m_237115_("message.locked_hyperbox.password_cleared"), true);
        } else {
            deny(player, "message.locked_hyperbox.unlocker_invalid");
            return;
        }
        unlocker.m_41774_(1);
        // m_6596_ is called once after all field changes, so the updated lock state is flagged on
        // the block entity.
        box.m_6596_();
    }

    /**
     * Requires a KEY_LOCKED box with key locking on, and a lock linked to this box at its current
     * revision. Example: box and lock both at revision 3 pass, but a lock at revision 2 gets
     * master_lock_wrong_box. The ledger then rekeys, the box takes the new revision, and keys
     * stamped with the old one fail the revision comparisons used for upgrade keys and linked-key
     * access.
     */
    private static void useMasterLock(ServerPlayer player, HyperboxBlockEntity box, SecuredHyperbox secured,
            ItemStack masterLock, KeyLedgerData ledger) {
        String boxId = secured.lockedHyperbox$getBoxId();
        int revision = secured.lockedHyperbox$getLockRevision();
        if (secured.lockedHyperbox$getSecurityMode() != SecurityMode.KEY_LOCKED
                || !AddonConfig.KEY_LOCKED.get()) {
            deny(player, "message.locked_hyperbox.master_lock_requires_key_box");
            return;
        }
        if (!boxId.equals(LinkedKeyItem.linkedBox(masterLock))
                || revision != LinkedKeyItem.lockRevision(masterLock)) {
            deny(player, "message.locked_hyperbox.master_lock_wrong_box");
            return;
        }
        // Syncing first means rekey starts from a ledger that has seen the box's present revision.
        ledger.synchronizeRevision(boxId, revision);
        int newRevision = ledger.rekey(boxId);
        secured.lockedHyperbox$setLockRevision(newRevision);
        secured.lockedHyperbox$setOwner(player.m_20148_());
        box.m_6596_();
        // The lock turns into the new master key shortly after rekeying
        MasterLockItem.markPending(masterLock, newRevision, System.currentTimeMillis() + 450L);
        // Effects are placed at the block's center, 0.7 above its base: 24 particles spread 0.35
        // on each axis, plus a sound at the block.
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123809_,
                    box.m_58899_().m_123341_() + 0.5, box.m_58899_().m_123342_() + 0.7,
                    box.m_58899_().m_123343_() + 0.5, 24, 0.35, 0.35, 0.35, 0.08);
            level.m_5594_(null, box.m_58899_(), SoundEvents.f_11671_,
                    SoundSource.BLOCKS, 0.55F, 1.35F);
        }
        player.m_5661_(Component.m_237115_("message.locked_hyperbox.rekeyed"), true);
    }

    /**
     * The key is registered with the ledger before it is handed out. If m_36054_ cannot add it to
     * the inventory, it goes into the retained list instead. That list is retried each second by
     * the tick handler and at login.
     */
    private static void giveMasterKey(ServerPlayer player, String boxId, int lockRevision,
            boolean trustedIfNew) {
        ItemStack master = createMasterKey(boxId, lockRevision);
        KeyLedgerData.get(player.f_8924_).registerKey(master, trustedIfNew);
        if (!player.m_150109_().m_36054_(master)) {
            retainKey(player, master);
            player.m_5661_(Component.m_237115_("message.locked_hyperbox.key_held_for_space"), false);
        }
    }

    /**
     * Each master key gets three stamps: the box link, the lock revision and a new key instance
     * from LinkedKeyItem.
     */
    private static ItemStack createMasterKey(String boxId, int lockRevision) {
        ItemStack master = new ItemStack(LockedHyperbox.MASTER_KEY.get());
        LinkedKeyItem.link(master, boxId);
        LinkedKeyItem.lockRevision(master, lockRevision);
        LinkedKeyItem.assignNewKeyInstance(master);
        return master;
    }

    /**
     * All key selection and authorization is left to CredentialSelector, which receives the box id
     * and revision to match.
     */
    private static boolean useLinkedKey(ServerPlayer player, String boxId, int lockRevision) {
        return CredentialSelector.authorize(player, boxId, lockRevision);
    }

    /**
     * receiveCanceled makes this run for cancelled events too, but it returns at once for them, so
     * only breaks that went through are recorded. A destroyed box is passed with its own level key
     * as a string, or an empty string when it has none.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled() || event.getLevel().m_5776_()
                || !(event.getLevel().m_7702_(event.getPos()) instanceof HyperboxBlockEntity box)
                || !(box instanceof SecuredHyperbox secured)
                || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        KeyLedgerData ledger = KeyLedgerData.get(player.f_8924_);
        String boxId = secured.lockedHyperbox$getBoxId();
        // Creative-mode breaking destroys the box for good; otherwise it only stops being placed
        if (player.m_150110_().f_35937_) {
            ledger.destroyBox(boxId, box.getLevelKey()
                    .map(key -> key.m_135782_().toString()).orElse(""));
        } else {
            ledger.clearLocation(boxId);
        }
    }

    /**
     * Re-records every box with an id in a newly loaded chunk, so the ledger follows boxes nobody
     * has clicked since loading. Boxes with an empty id are skipped.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        for (BlockEntity entity : chunk.m_62954_().values()) {
            if (entity instanceof HyperboxBlockEntity box
                    && box instanceof SecuredHyperbox secured
                    && !secured.lockedHyperbox$getBoxId().isEmpty()) {
                rememberPlacedBox(KeyLedgerData.get(level.m_7654_()), box, secured);
            }
        }
    }

    /**
     * A dropped pending master lock is swapped for its finished master key before anything else.
     * pendingMasterResult tests only that the lock is pending, not its deadline, so a dropped lock
     * converts at once. The resulting stack is then purged and its keys registered.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ItemEntity itemEntity)) {
            return;
        }
        ItemStack stack = itemEntity.m_32055_();
        ItemStack completedMaster = pendingMasterResult(stack, level.m_7654_());
        if (!completedMaster.m_41619_()) {
            itemEntity.m_32045_(completedMaster);
            stack = completedMaster;
        }
        // The player is null here, so only single linked keys are checked; key rings need a player
        // and are skipped.
        purgeExpiredKeys(stack, null, level.m_7654_());
        registerKeysInStack(KeyLedgerData.get(level.m_7654_()), stack);
    }

    /**
     * Runs at lowest priority. Only a removal reason whose m_146965_ is true counts, and the stack
     * is then reported to HyperboxLifecycle. A null reason or an empty stack is ignored.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof ItemEntity itemEntity)
                || itemEntity.m_32055_().m_41619_()) {
            return;
        }
        Entity.RemovalReason reason = itemEntity.m_146911_();
        if (reason != null && reason.m_146965_()) {
            HyperboxLifecycle.destroyedItem(level.m_7654_(), itemEntity.m_32055_());
        }
    }

    /**
     * Crafted linked keys with a box are registered as not trusted, unlike master keys from
     * giveMasterKey.
     */
    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getCrafting().m_41720_() instanceof LinkedKeyItem
                && !LinkedKeyItem.linkedBox(event.getCrafting()).isEmpty()) {
            KeyLedgerData.get(player.f_8924_).registerKey(event.getCrafting(), false);
        }
    }

    /**
     * With Curios loaded, bound keys, bound rings and rings holding a bound key are taken out of
     * curio slots at death and stored in the retained list for onPlayerClone to restore. Unlike
     * onLivingDrops, this does not check BOUND_MASTER_KEYS.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !ModList.get().isLoaded("curios")) {
            return;
        }
        CuriosCompat.extractMatching(player,
                        stack -> KeyRingItem.isBoundRing(stack) || LinkedKeyItem.isBound(stack)
                                || KeyRingItem.containsBoundKey(stack))
                .forEach(stack -> retainKey(player, stack));
    }

    /**
     * With BOUND_MASTER_KEYS on, bound stacks are removed from the death drops through the
     * iterator and saved to the retained list.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !AddonConfig.BOUND_MASTER_KEYS.get()) {
            return;
        }
        ListTag retained = persistent(player).m_128437_(RETAINED_KEYS, 10);
        boolean changed = false;
        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity entity = iterator.next();
            if (KeyRingItem.isBoundRing(entity.m_32055_()) || LinkedKeyItem.isBound(entity.m_32055_())
                    || KeyRingItem.containsBoundKey(entity.m_32055_())) {
                retained.add(entity.m_32055_().m_41739_(new CompoundTag()));
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            // m_128437_ returns a detached empty list when the key is absent, so the list is
            // written back, but only if a stack was added.
            persistent(player).m_128365_(RETAINED_KEYS, retained);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a clone after death carries the retained keys over; other clones are left alone.
        if (!event.isWasDeath()) {
            return;
        }
        // The new player may be handed the old player's persisted compound itself, so the retained
        // list is copied and removed from the old one first, then written onto the new player
        // before restoring. In the other order, keys retained on death would be lost.
        CompoundTag oldPersistent = persistent(event.getOriginal());
        if (oldPersistent.m_128425_(RETAINED_KEYS, 9)) {
            ListTag retained = oldPersistent.m_128437_(RETAINED_KEYS, 10).m_6426_();
            oldPersistent.m_128473_(RETAINED_KEYS);
            persistent(event.getEntity()).m_128365_(RETAINED_KEYS, retained);
            restoreRetainedKeys(event.getEntity());
        }
    }

    /**
     * Retries keys that were retained while the player was offline or had no room.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        restoreRetainedKeys(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops AddonNetwork's per-player state for the leaving player's UUID.
        AddonNetwork.forget(event.getEntity().m_20148_());
    }

    /**
     * Purges each slot of the closing container with the player given, so key rings in it are
     * checked too.
     */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            for (Slot slot : event.getContainer().f_38839_) {
                purgeExpiredKeys(slot.m_7993_(), player, player.f_8924_);
            }
        }
    }

    /**
     * Pending master locks are checked every tick at END, so the 450 ms deadline is honoured
     * within a tick.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            completePendingMasterLocks(player);
        }
        // The remaining bookkeeping runs once per second
        if (event.getServer().m_129921_() % 20 != 0) {
            return;
        }
        KeyLedgerData ledger = KeyLedgerData.get(event.getServer());
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            // Each inventory slot is registered before it is purged, so the ledger sees a key even
            // if the purge then removes it.
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                registerKeysInStack(ledger, player.m_150109_().m_8020_(slot));
                purgeExpiredKeys(player.m_150109_().m_8020_(slot), player, player.f_8924_);
            }
            if (ModList.get().isLoaded("curios")) {
                CuriosCompat.equipped(player).forEach(stack -> {
                    registerKeysInStack(ledger, stack);
                    purgeExpiredKeys(stack, player, player.f_8924_);
                });
            }
            restoreRetainedKeys(player);
        }
        HyperboxLifecycle.tick(event.getServer());
    }

    /**
     * Only the main inventory is scanned, for locks whose deadline has passed. A ready lock with
     * no box or a revision below 1 loses both pending tags and stays a lock. Any other ready lock
     * is replaced in the same slot by its master key.
     */
    private static void completePendingMasterLocks(ServerPlayer player) {
        long now = System.currentTimeMillis();
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack pending = player.m_150109_().m_8020_(slot);
            if (!MasterLockItem.isReady(pending, now)) {
                continue;
            }
            String boxId = LinkedKeyItem.linkedBox(pending);
            int revision = MasterLockItem.pendingRevision(pending);
            if (boxId.isEmpty() || revision < 1) {
                pending.m_41784_().m_128473_("locked_hyperbox_pending_master");
                pending.m_41784_().m_128473_("locked_hyperbox_pending_master_ready");
                continue;
            }
            ItemStack master = pendingMasterResult(pending, player.f_8924_);
            if (!master.m_41619_()) {
                player.m_150109_().m_6836_(slot, master);
            }
        }
    }

    /**
     * Returns the empty stack when the item is not pending or its data is invalid. Otherwise it
     * builds and registers a trusted master key at the pending revision, and the caller replaces
     * the lock with it.
     */
    private static ItemStack pendingMasterResult(ItemStack pending, MinecraftServer server) {
        if (!MasterLockItem.isPending(pending)) {
            return ItemStack.f_41583_;
        }
        String boxId = LinkedKeyItem.linkedBox(pending);
        int revision = MasterLockItem.pendingRevision(pending);
        if (boxId.isEmpty() || revision < 1) {
            return ItemStack.f_41583_;
        }
        ItemStack master = createMasterKey(boxId, revision);
        KeyLedgerData.get(server).registerKey(master, true);
        return master;
    }

    /**
     * Linked keys go through KeyLimitData with or without a player, while key rings are purged
     * only when a player is given.
     */
    private static void purgeExpiredKeys(ItemStack stack, ServerPlayer player,
            MinecraftServer server) {
        if (stack.m_41720_() instanceof LinkedKeyItem) {
            KeyLimitData.purgeIfExpired(stack, server, player);
        } else if (player != null && KeyRingItem.isKeyRing(stack)) {
            KeyRingItem.purgeExpired(stack, player);
        }
    }

    /**
     * Registers the stack itself if it is a linked key, and each key inside it if it is a ring,
     * skipping any with an empty box link. All are registered as not trusted.
     */
    private static void registerKeysInStack(KeyLedgerData ledger, ItemStack stack) {
        if (stack.m_41720_() instanceof LinkedKeyItem && !LinkedKeyItem.linkedBox(stack).isEmpty()) {
            ledger.registerKey(stack, false);
        }
        KeyRingItem.forEachKey(stack, key -> {
            if (!LinkedKeyItem.linkedBox(key).isEmpty()) {
                ledger.registerKey(key, false);
            }
        });
    }

    /**
     * Boxes outside a ServerLevel are ignored. The location is stored as the dimension id string,
     * the position, and the box's own level key or an empty string when it has none.
     */
    private static void rememberPlacedBox(KeyLedgerData ledger, HyperboxBlockEntity box,
            SecuredHyperbox secured) {
        if (!(box.m_58904_() instanceof ServerLevel level)) {
            return;
        }
        ledger.synchronizeRevision(secured.lockedHyperbox$getBoxId(), secured.lockedHyperbox$getLockRevision());
        ledger.updateLocation(secured.lockedHyperbox$getBoxId(), level.m_46472_().m_135782_().toString(),
                box.m_58899_(), box.getLevelKey().map(key -> key.m_135782_().toString()).orElse(""));
    }

    /**
     * Each retained stack is tried against the inventory, and those that do not fit are kept for
     * the next attempt. Example: three retained keys with room for two leave a list of one, and an
     * empty result removes the tag. Stacks that load as empty are dropped.
     */
    private static void restoreRetainedKeys(Player player) {
        CompoundTag persisted = persistent(player);
        if (!persisted.m_128425_(RETAINED_KEYS, 9)) {
            return;
        }
        ListTag retained = persisted.m_128437_(RETAINED_KEYS, 10);
        ListTag remaining = new ListTag();
        for (int i = 0; i < retained.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(retained.m_128728_(i));
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
                remaining.add(stack.m_41739_(new CompoundTag()));
            }
        }
        if (remaining.isEmpty()) {
            persisted.m_128473_(RETAINED_KEYS);
        } else {
            persisted.m_128365_(RETAINED_KEYS, remaining);
        }
    }

    /**
     * The list is written back because m_128437_ may return a new detached list when none is
     * stored.
     */
    private static void retainKey(Player player, ItemStack stack) {
        CompoundTag persisted = persistent(player);
        ListTag retained = persisted.m_128437_(RETAINED_KEYS, 10);
        retained.add(stack.m_41739_(new CompoundTag()));
        persisted.m_128365_(RETAINED_KEYS, retained);
    }

    /**
     * Creates the persisted sub-compound when it is missing, so callers always write into a
     * compound that is stored on the player.
     */
    private static CompoundTag persistent(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * Cancels with SUCCESS, so the block's normal interaction is skipped but the click still
     * counts as handled.
     */
    private static void cancel(PlayerInteractEvent.RightClickBlock event) {
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * Sends the translated key with the true flag used by the other status messages here;
     * key_held_for_space is sent with false.
     */
    private static void deny(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_(key), true);
    }
}
