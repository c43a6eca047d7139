/*
 * Copies a secured hyperbox's lock state onto the hyperbox stacks it drops. When the loot
 * context's f_81462_ parameter is a SecuredHyperbox, each hyperbox stack is first swapped for the
 * key- or password-locked item if the mode is a pending or locked one, keeping its tag and count.
 * Box id, security mode, password hash, owner and revision are then written into that stack's
 * block data. Any other context returns the list unchanged.
 */
package com.drarezo.lockedhyperbox;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public final class LockDataLootModifier extends LootModifier {
    public static final Codec<LockDataLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, LockDataLootModifier::new));

    public LockDataLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The instanceof test also rejects a null value, so loot from other blocks passes through
        // untouched.
        if (!(context.m_78953_(LootContextParams.f_81462_) instanceof SecuredHyperbox secured)) {
            return generatedLoot;
        }
        for (int i = 0; i < generatedLoot.size(); i++) {
            ItemStack stack = generatedLoot.get(i);
            if (!HyperboxItemData.isHyperbox(stack)) continue;
            SecurityMode mode = secured.lockedHyperbox$getSecurityMode();
            if (mode == SecurityMode.KEY_PENDING || mode == SecurityMode.KEY_LOCKED || mode == SecurityMode.PASSWORD_PENDING || mode == SecurityMode.PASSWORD_LOCKED) {
                ItemStack replacement = new ItemStack(mode == SecurityMode.KEY_PENDING || mode == SecurityMode.KEY_LOCKED
                        ? LockedHyperbox.KEY_LOCKED_HYPERBOX.get()
                        : LockedHyperbox.PASSWORD_LOCKED_HYPERBOX.get());
                // The tag is transferred only when the original stack has one.
                if (stack.m_41783_() != null) replacement.m_41751_(stack.m_41783_().m_6426_());
                replacement.m_41764_(stack.m_41613_());
                generatedLoot.set(i, replacement);
                // Rebinding stack makes the writes below land on the replacement now held in the
                // list, not on the discarded original.
                stack = replacement;
            }
            CompoundTag data = HyperboxItemData.blockData(stack);
            if (!secured.lockedHyperbox$getBoxId().isEmpty()) data.m_128359_(HyperboxItemData.BOX_ID, secured.lockedHyperbox$getBoxId());
            // The mode is stored as its ordinal, so reordering SecurityMode would change what
            // saved stacks mean; this value is written every time, while an empty id or hash, a
            // null owner and revision 0 are skipped.
            data.m_128405_(HyperboxItemData.SECURITY, secured.lockedHyperbox$getSecurityMode().ordinal());
            if (!secured.lockedHyperbox$getPasswordHash().isEmpty()) data.m_128359_(HyperboxItemData.PASSWORD, secured.lockedHyperbox$getPasswordHash());
            if (secured.lockedHyperbox$getOwner() != null) data.m_128362_(HyperboxItemData.OWNER, secured.lockedHyperbox$getOwner());
            if (secured.lockedHyperbox$getLockRevision() > 0) data.m_128405_(HyperboxItemData.REVISION, secured.lockedHyperbox$getLockRevision());
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
