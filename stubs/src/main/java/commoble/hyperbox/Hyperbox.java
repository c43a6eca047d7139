// Stand-in for the Hyperbox mod's main class: its block and item, hyperbox:hyperbox.
package commoble.hyperbox;

import commoble.hyperbox.blocks.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class Hyperbox {
    public static final String MODID = "hyperbox";
    public static final Hyperbox INSTANCE = new Hyperbox();

    private final DeferredRegister<Block> blocks = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    private final DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public final RegistryObject<HyperboxBlock> hyperboxBlock = blocks.register("hyperbox", HyperboxBlock::new);
    public final RegistryObject<HyperboxBlockItem> hyperboxItem = items.register("hyperbox", () -> new HyperboxBlockItem(hyperboxBlock.get(), new Item.Properties()));

    /** Host: attaches Hyperbox's block and item to a mod bus before the registry events are posted. */
    public static void register(IEventBus modBus) {
        INSTANCE.blocks.register(modBus);
        INSTANCE.items.register(modBus);
    }
}
