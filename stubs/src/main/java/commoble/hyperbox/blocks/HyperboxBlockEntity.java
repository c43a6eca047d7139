// Stand-in for Hyperbox's block entity: the key of the box's own level, its colour, name and size tier.
package commoble.hyperbox.blocks;

import commoble.hyperbox.Hyperbox;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HyperboxBlockEntity extends BlockEntity {
    public static final String WORLD_KEY = "world_key", COLOR = "color", NAME = "name", UPGRADE_TIER = "upgrade_tier";
    /** The keys Hyperbox itself saves (the ones its drop copies). */
    public static final List<String> OWN_KEYS = List.of(WORLD_KEY, COLOR, NAME, UPGRADE_TIER);

    private ResourceKey<Level> levelKey;
    private int color = 0x4A354A, upgradeTier = 1;
    private String name = "";

    public HyperboxBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public Optional<ResourceKey<Level>> getLevelKey() { return Optional.ofNullable(levelKey); }
    public void setColor(int color) { this.color = color; m_6596_(); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; m_6596_(); }
    public int getUpgradeTier() { return upgradeTier; }
    public void setUpgradeTier(int tier) { upgradeTier = tier; m_6596_(); }

    /** Moves the player onto the floor of the box's own level, giving the box a level first if it has none. */
    public void teleportPlayerOrOpenMenu(ServerPlayer player, Direction face) {
        MinecraftServer server = player.f_8924_;
        if (levelKey == null) {
            levelKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(Hyperbox.MODID, UUID.randomUUID().toString()));
            m_6596_();
        }
        double middle = 3.5 + 2 * upgradeTier;
        player.m_8999_(server.levels.computeIfAbsent(levelKey, key -> new ServerLevel(server, key)), middle, 1, middle, 0, 0);
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (levelKey != null) tag.m_128359_(WORLD_KEY, levelKey.m_135782_().toString());
        tag.m_128405_(COLOR, color);
        if (!name.isEmpty()) tag.m_128359_(NAME, name);
        tag.m_128405_(UPGRADE_TIER, upgradeTier);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_(WORLD_KEY)) levelKey = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_(WORLD_KEY)));
        if (tag.m_128441_(COLOR)) color = tag.m_128451_(COLOR);
        if (tag.m_128441_(NAME)) name = tag.m_128461_(NAME);
        if (tag.m_128441_(UPGRADE_TIER)) upgradeTier = tag.m_128451_(UPGRADE_TIER);
    }
}
