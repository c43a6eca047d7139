/*
 * Persists a random salt and a counter in server saved data and turns them into unique box ids.
 */
package com.drarezo.lockedhyperbox;

import java.security.SecureRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class BoxIdentityData extends SavedData {
    private static final String DATA_NAME = "locked_hyperbox_identity";

    private long salt;
    private long nextId;

    public BoxIdentityData() {
        salt = new SecureRandom().nextLong();
        nextId = 1L;
        m_77762_();
    }

    public BoxIdentityData(CompoundTag tag) {
        salt = tag.m_128454_("salt");
        // A stored counter of 0 or less is raised to 1.
        nextId = Math.max(1L, tag.m_128454_("next_id"));
    }

    public static BoxIdentityData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                BoxIdentityData::new, BoxIdentityData::new, DATA_NAME);
    }

    public String allocate() {
        // Both parts are unsigned base 36, so a negative salt gets no minus sign. A counter of 35
        // gives "z" and 36 gives "10", and marking the data dirty saves the advance.
        String id = Long.toUnsignedString(salt, 36) + "-" + Long.toUnsignedString(nextId++, 36);
        m_77762_();
        return id;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("salt", salt);
        tag.m_128356_("next_id", nextId);
        return tag;
    }
}
