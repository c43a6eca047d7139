// Stand-in for the Hyperbox size-upgrades mod: upgrade tablets (tier in the stack tag) that enlarge a hyperbox.
package standin.sizeupgrades;

import commoble.hyperbox.blocks.HyperboxBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.registries.*;

public final class SizeUpgrades {
    public static final String MODID = "hyperbox_size_upgrades", TIER = "hyperbox_size_upgrade_tier";
    public static final TagKey<Item> UPGRADE_TABLETS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(MODID, "upgrade_tablets"));
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final RegistryObject<Item> UPGRADE_TABLET = ITEMS.register("upgrade_tablet", () -> new Item(new Item.Properties()));

    /** Host: attaches the tablet to a mod bus (before the registry events) and the upgrade handler to the game bus. */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RightClickBlock.class, SizeUpgrades::onRightClickBlock);
    }

    public static ItemStack tablet(int tier) {
        ItemStack stack = new ItemStack(UPGRADE_TABLET.get());
        stack.m_41784_().m_128405_(TIER, tier);
        return stack;
    }

    /** A tablet used on a smaller box raises the box to the tablet's tier and is used up. */
    private static void onRightClickBlock(RightClickBlock event) {
        ItemStack held = event.getItemStack();
        if (event.getLevel().m_5776_() || !held.m_204117_(UPGRADE_TABLETS) || !(event.getLevel().m_7702_(event.getPos()) instanceof HyperboxBlockEntity box)) return;
        int tier = held.m_41782_() ? held.m_41783_().m_128451_(TIER) : 0;
        if (box.getUpgradeTier() >= tier) return;
        box.setUpgradeTier(tier);
        held.m_41774_(1);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
