/*
 * Adds five lock fields to Hyperbox's block entity and carries them through its save and load.
 * Saving appends them to the tag after Hyperbox's own data, and loading reads them back after
 * Hyperbox's own load. Each setter updates the field and then marks the entity changed so the new
 * value is written. The defaults (no id, no owner, revision 0, NONE, no hash) are what a tag
 * without these keys loads as, so an ordinary hyperbox stays unsecured. The keys are
 * HyperboxItemData's, which also read an item's block data.
 */
package com.drarezo.lockedhyperbox.mixin;

import com.drarezo.lockedhyperbox.HyperboxItemData;
import com.drarezo.lockedhyperbox.SecuredHyperbox;
import com.drarezo.lockedhyperbox.SecurityMode;

import commoble.hyperbox.blocks.HyperboxBlockEntity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives Hyperbox's block entity its lock state. It is saved under the same keys that
 * LockDataLootModifier writes into a dropped item's block data, so placing that item loads the
 * same lock back.
 */
@Mixin(HyperboxBlockEntity.class)
public abstract class HyperboxBlockEntityMixin implements SecuredHyperbox {
    /**
     * Empty means the box has no id yet; null owner means no owner.
     */
    @Unique private String lockedHyperbox$boxId = "";
    @Unique private UUID lockedHyperbox$owner;
    @Unique private int lockedHyperbox$lockRevision;
    @Unique private SecurityMode lockedHyperbox$securityMode = SecurityMode.NONE;
    @Unique private String lockedHyperbox$passwordHash = "";

    /**
     * TAIL runs after Hyperbox's own save has filled the tag, so these keys are added to it.
     */
    @Inject(method = "m_183515_", at = @At("TAIL"))
    private void lockedHyperbox$save(CompoundTag tag, CallbackInfo info) {
        // Empty, null and zero values are left out, as the loot modifier does.
        if (!lockedHyperbox$boxId.isEmpty()) tag.m_128359_(HyperboxItemData.BOX_ID, lockedHyperbox$boxId);
        // Unlike the others, the mode is always written, even NONE as 0, which reloads as NONE
        // anyway.
        tag.m_128405_(HyperboxItemData.SECURITY, lockedHyperbox$securityMode.ordinal());
        if (!lockedHyperbox$passwordHash.isEmpty()) tag.m_128359_(HyperboxItemData.PASSWORD, lockedHyperbox$passwordHash);
        if (lockedHyperbox$owner != null) tag.m_128362_(HyperboxItemData.OWNER, lockedHyperbox$owner);
        // Zero and any negative revision are left out and reload as 0.
        if (lockedHyperbox$lockRevision > 0) tag.m_128405_(HyperboxItemData.REVISION, lockedHyperbox$lockRevision);
    }

    @Inject(method = "m_142466_", at = @At("TAIL"))
    private void lockedHyperbox$load(CompoundTag tag, CallbackInfo info) {
        // Absent keys read as the defaults, so a plain hyperbox loads as unsecured.
        lockedHyperbox$boxId = tag.m_128461_(HyperboxItemData.BOX_ID);
        // byOrdinal turns 0 and out-of-range values such as 9 into NONE.
        lockedHyperbox$securityMode = SecurityMode.byOrdinal(tag.m_128451_(HyperboxItemData.SECURITY));
        lockedHyperbox$passwordHash = tag.m_128461_(HyperboxItemData.PASSWORD);
        // Read only when m_128403_ finds the owner key, otherwise null, mirroring the save that
        // skips a null owner.
        lockedHyperbox$owner = tag.m_128403_(HyperboxItemData.OWNER) ? tag.m_128342_(HyperboxItemData.OWNER) : null;
        lockedHyperbox$lockRevision = tag.m_128451_(HyperboxItemData.REVISION);
    }

    /**
     * The double cast goes through Object because this mixin class is not declared as a
     * BlockEntity, though its code runs inside HyperboxBlockEntity.
     */
    @Unique private void lockedHyperbox$changed() { ((BlockEntity) (Object) this).m_6596_(); }

    @Override public String lockedHyperbox$getBoxId() { return lockedHyperbox$boxId; }
    /**
     * Setters neither validate nor compare; assigning the same value still marks the entity
     * changed.
     */
    @Override public void lockedHyperbox$setBoxId(String boxId) { lockedHyperbox$boxId = boxId; lockedHyperbox$changed(); }
    @Override public UUID lockedHyperbox$getOwner() { return lockedHyperbox$owner; }
    @Override public void lockedHyperbox$setOwner(UUID owner) { lockedHyperbox$owner = owner; lockedHyperbox$changed(); }
    @Override public int lockedHyperbox$getLockRevision() { return lockedHyperbox$lockRevision; }
    @Override public void lockedHyperbox$setLockRevision(int revision) { lockedHyperbox$lockRevision = revision; lockedHyperbox$changed(); }
    @Override public SecurityMode lockedHyperbox$getSecurityMode() { return lockedHyperbox$securityMode; }
    @Override public void lockedHyperbox$setSecurityMode(SecurityMode mode) { lockedHyperbox$securityMode = mode; lockedHyperbox$changed(); }
    @Override public String lockedHyperbox$getPasswordHash() { return lockedHyperbox$passwordHash; }
    @Override public void lockedHyperbox$setPasswordHash(String hash) { lockedHyperbox$passwordHash = hash; lockedHyperbox$changed(); }
}
