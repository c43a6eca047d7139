// Stand-in for Minecraft's BlockItem: places its block and loads its BlockEntityTag.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }
    @Override public String m_5524_() { ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block); return id == null ? super.m_5524_() : "block." + id.m_135827_() + "." + id.m_135815_(); }

    /**
     * Unlike Minecraft, places the default state into air with no placement context, collision
     * check or sound.
     */
    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_60795_()) pos = pos.m_121945_(context.m_43719_());
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        ItemStack stack = context.m_43722_();
        Player player = context.m_43723_();
        BlockState state = block.m_49966_();
        level.m_7731_(pos, state, 11);
        m_7274_(pos, level, player, stack, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, player))) {
            level.m_7471_(pos, false);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * Runs on either side with no operator check, unlike Minecraft, which needs a server and
     * limits operator-only block entities to permitted players.
     */
    protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        CompoundTag data = stack.m_41737_("BlockEntityTag");
        BlockEntity blockEntity = level.m_7702_(pos);
        if (data == null || blockEntity == null) return false;
        CompoundTag old = blockEntity.m_187482_(), merged = old.m_6426_().m_128391_(data);
        if (merged.equals(old)) return false;
        blockEntity.m_142466_(merged);
        blockEntity.m_6596_();
        return true;
    }
}
