package com.drarezo.lockedhyperbox;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * The lock state of a placed hyperbox. Hyperbox's block entity implements it through
 * HyperboxBlockEntityMixin, which saves it with the block entity; every setter marks it changed.
 */
public interface SecuredHyperbox {
    /** Empty while the box has no id yet. */
    String lockedHyperbox$getBoxId();
    void lockedHyperbox$setBoxId(String boxId);
    @Nullable UUID lockedHyperbox$getOwner();
    void lockedHyperbox$setOwner(@Nullable UUID owner);
    int lockedHyperbox$getLockRevision();
    void lockedHyperbox$setLockRevision(int revision);
    SecurityMode lockedHyperbox$getSecurityMode();
    void lockedHyperbox$setSecurityMode(SecurityMode mode);
    /** Empty while no password is set. */
    String lockedHyperbox$getPasswordHash();
    void lockedHyperbox$setPasswordHash(String hash);
}
