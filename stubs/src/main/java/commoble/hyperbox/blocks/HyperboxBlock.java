// Stand-in for Hyperbox's block: using it enters the box; it drops itself with the box's own data.
package commoble.hyperbox.blocks;

import commoble.hyperbox.Hyperbox;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public class HyperboxBlock extends Block implements EntityBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new HyperboxBlockEntity(pos, state); }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof HyperboxBlockEntity box) box.teleportPlayerOrOpenMenu(serverPlayer, hit.m_82434_());
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /** The loot table: the hyperbox item, with the box's own keys copied into BlockEntityTag (copy-NBT style). */
    @Override public List<ItemStack> getDrops(BlockState state, LootContext context) {
        ItemStack drop = new ItemStack(Hyperbox.INSTANCE.hyperboxItem.get());
        if (context.m_78953_(LootContextParams.f_81462_) instanceof HyperboxBlockEntity box) {
            CompoundTag saved = box.m_187482_(), copied = new CompoundTag();
            for (String key : HyperboxBlockEntity.OWN_KEYS) if (saved.m_128441_(key)) copied.m_128365_(key, saved.m_128423_(key).m_6426_());
            if (!copied.m_128456_()) drop.m_41784_().m_128365_("BlockEntityTag", copied);
        }
        return new ArrayList<>(List.of(drop));
    }
}
