// Stand-in for Forge's IForgeMenuType: menu types whose client menu is built from extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    T create(int windowId, Inventory inventory, FriendlyByteBuf data);

    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) { return new Type<>(factory); }

    final class Type<T extends AbstractContainerMenu> extends MenuType<T> implements IForgeMenuType<T> {
        private final IContainerFactory<T> factory;

        Type(IContainerFactory<T> factory) { super(factory); this.factory = factory; }
        @Override public T create(int windowId, Inventory inventory, FriendlyByteBuf data) { return factory.create(windowId, inventory, data); }
    }
}
