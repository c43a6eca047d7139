/*
 * Entry point of the mod: it queues every item, recipe serializer, menu type, creative tab and
 * loot-modifier codec in deferred registers under MOD_ID, then attaches them to the mod event bus.
 * The static fields and the static block run during class initialization, before the constructor,
 * so every supplier is queued by the time the registers are attached. The constructor also
 * registers the COMMON config, the AddonEvents handlers on the game bus, AddonNetwork, and the
 * client-only setup.
 */
package com.drarezo.lockedhyperbox;

import com.drarezo.lockedhyperbox.recipe.KeyCopyRecipe;
import com.drarezo.lockedhyperbox.recipe.KeyLimiterRecipe;
import com.drarezo.lockedhyperbox.recipe.KeyRingRecipe;
import com.drarezo.lockedhyperbox.recipe.LimitedKeyCopyRecipe;
import com.drarezo.lockedhyperbox.recipe.MasterKeyToggleRecipe;
import com.drarezo.lockedhyperbox.recipe.MasterLockRecipe;
import com.drarezo.lockedhyperbox.recipe.UpgradeKeyRecipe;
import com.drarezo.lockedhyperbox.recipe.VariantHyperboxRecipe;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import commoble.hyperbox.Hyperbox;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(LockedHyperbox.MOD_ID)
public final class LockedHyperbox {
    public static final String MOD_ID = "locked_hyperbox";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries registered on these are only suppliers; no object is built until the register is
     * attached to the mod bus in the constructor and the registry event fires.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, MOD_ID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);

    /**
     * Master and plain keys share LinkedKeyItem and differ only by the flag; LinkedKeyItem's
     * master checks compare stacks against this entry.
     */
    public static final RegistryObject<Item> MASTER_KEY = ITEMS.register("master_key", () -> new LinkedKeyItem(new Item.Properties(), true));
    public static final RegistryObject<Item> KEY = ITEMS.register("key", () -> new LinkedKeyItem(new Item.Properties(), false));
    /**
     * Plain and bound rings share KeyRingItem and are told apart by the boolean.
     */
    public static final RegistryObject<Item> KEY_RING = ITEMS.register("key_ring", () -> new KeyRingItem(new Item.Properties(), false));
    public static final RegistryObject<Item> BOUND_KEY_RING = ITEMS.register("bound_key_ring", () -> new KeyRingItem(new Item.Properties(), true));
    public static final RegistryObject<Item> HYPERBOX_UNLOCKER = ITEMS.register("hyperbox_unlocker", () -> new HyperboxUnlockerItem(new Item.Properties()));
    public static final RegistryObject<Item> KEY_LIMITER = ITEMS.register("key_limiter", () -> new KeyLimiterItem(new Item.Properties()));
    public static final RegistryObject<Item> MASTER_LOCK = ITEMS.register("master_lock", () -> new MasterLockItem(new Item.Properties()));
    /**
     * Tag in the hyperbox_size_upgrades namespace, checked first by isSizeUpgradeTablet.
     */
    public static final TagKey<Item> SIZE_UPGRADE_TABLETS = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("hyperbox_size_upgrades", "upgrade_tablets"));

    /**
     * Matches by tag first, then by the single registry id hyperbox_size_upgrades:upgrade_tablet,
     * so that item counts even when it is absent from the tag; an item with no registry key
     * returns false.
     */
    public static boolean isSizeUpgradeTablet(ItemStack stack) {
        if (stack.m_204117_(SIZE_UPGRADE_TABLETS)) return true;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && id.m_135827_().equals("hyperbox_size_upgrades") && id.m_135815_().equals("upgrade_tablet");
    }
    public static final RegistryObject<Item> UPGRADE_KEY = ITEMS.register("upgrade_key", () -> new UpgradeKeyItem(new Item.Properties()));
    /**
     * Both locked variants wrap the same Hyperbox block and differ in their starting SecurityMode
     * and an int argument; Hyperbox.INSTANCE is read inside the supplier, so only when the item
     * register is filled. LockDataLootModifier swaps in these two items for KEY_* and PASSWORD_*
     * modes.
     */
    public static final RegistryObject<Item> KEY_LOCKED_HYPERBOX = ITEMS.register("key_locked_hyperbox",
            () -> new SecuredHyperboxBlockItem(Hyperbox.INSTANCE.hyperboxBlock.get(), new Item.Properties(), SecurityMode.KEY_PENDING, 0xFFD24A));
    public static final RegistryObject<Item> PASSWORD_LOCKED_HYPERBOX = ITEMS.register("password_locked_hyperbox", () -> new SecuredHyperboxBlockItem(Hyperbox.INSTANCE.hyperboxBlock.get(), new Item.Properties(), SecurityMode.PASSWORD_PENDING, 0xC73E3A));

    /**
     * Several serializers reuse one recipe class with a boolean switch: VariantHyperboxRecipe is
     * false for key and true for password, KeyCopyRecipe false for linked_key and true for
     * linked_master_key, KeyRingRecipe false for key_ring and true for bound_key_ring. The
     * registry name, not the field name, is the id that recipe data refers to.
     */
    public static final RegistryObject<RecipeSerializer<VariantHyperboxRecipe>> KEY_HYPERBOX_RECIPE = RECIPES.register("key_locked_hyperbox", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new VariantHyperboxRecipe(id, category, false)));
    public static final RegistryObject<RecipeSerializer<VariantHyperboxRecipe>> PASSWORD_HYPERBOX_RECIPE = RECIPES.register("password_locked_hyperbox", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new VariantHyperboxRecipe(id, category, true)));
    public static final RegistryObject<RecipeSerializer<KeyCopyRecipe>> KEY_RECIPE = RECIPES.register("linked_key", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new KeyCopyRecipe(id, category, false)));
    public static final RegistryObject<RecipeSerializer<LimitedKeyCopyRecipe>> LIMITED_KEY_RECIPE = RECIPES.register("limited_linked_key", () -> new SimpleCraftingRecipeSerializer<>(LimitedKeyCopyRecipe::new));
    public static final RegistryObject<RecipeSerializer<KeyCopyRecipe>> MASTER_KEY_RECIPE = RECIPES.register("linked_master_key", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new KeyCopyRecipe(id, category, true)));
    public static final RegistryObject<RecipeSerializer<MasterKeyToggleRecipe>> MASTER_KEY_TOGGLE_RECIPE = RECIPES.register("toggle_master_key_binding", () -> new SimpleCraftingRecipeSerializer<>(MasterKeyToggleRecipe::new));
    public static final RegistryObject<RecipeSerializer<UpgradeKeyRecipe>> UPGRADE_KEY_RECIPE = RECIPES.register("upgrade_key", () -> new SimpleCraftingRecipeSerializer<>(UpgradeKeyRecipe::new));
    public static final RegistryObject<RecipeSerializer<KeyRingRecipe>> KEY_RING_RECIPE = RECIPES.register("key_ring", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new KeyRingRecipe(id, category, false)));
    public static final RegistryObject<RecipeSerializer<KeyLimiterRecipe>> KEY_LIMITER_RECIPE = RECIPES.register("key_limiter", () -> new SimpleCraftingRecipeSerializer<>(KeyLimiterRecipe::new));
    public static final RegistryObject<RecipeSerializer<MasterLockRecipe>> MASTER_LOCK_RECIPE = RECIPES.register("master_lock", () -> new SimpleCraftingRecipeSerializer<>(MasterLockRecipe::new));
    public static final RegistryObject<RecipeSerializer<KeyRingRecipe>> BOUND_KEY_RING_RECIPE = RECIPES.register("bound_key_ring", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new KeyRingRecipe(id, category, true)));
    /**
     * Registers LockDataLootModifier.CODEC so loot-modifier data can refer to it as
     * copy_lock_data.
     */
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> COPY_LOCK_DATA = LOOT_MODIFIERS.register("copy_lock_data", () -> LockDataLootModifier.CODEC);
    /**
     * The factory given to IForgeMenuType.create builds the menu on the client from the data sent
     * when the menu opens.
     */
    public static final RegistryObject<MenuType<KeyRingMenu>> KEY_RING_MENU = MENUS.register("key_ring", () -> IForgeMenuType.create(KeyRingMenu::clientMenu));
    public static final RegistryObject<MenuType<KeyLimiterMenu>> KEY_LIMITER_MENU = MENUS.register("key_limiter", () -> IForgeMenuType.create(KeyLimiterMenu::clientMenu));

    static {
        // The display lambda calls get() on the item entries, so it depends on them being
        // registered before the tab's contents are generated. The casts hold because those two
        // suppliers construct a SecuredHyperboxBlockItem. The two upgrade keys differ only in the
        // int passed to UpgradeKeyItem.create.
        TABS.register("main", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.locked_hyperbox"))
                .m_257737_(() -> new ItemStack(MASTER_KEY.get()))
                .m_257501_((parameters, output) -> {
                    output.m_246326_(MASTER_KEY.get());
                    output.m_246326_(KEY.get());
                    output.m_246326_(KEY_RING.get());
                    output.m_246326_(BOUND_KEY_RING.get());
                    output.m_246326_(KEY_LIMITER.get());
                    output.m_246326_(MASTER_LOCK.get());
                    output.m_246326_(HYPERBOX_UNLOCKER.get());
                    output.m_246342_(UpgradeKeyItem.create("", 2));
                    output.m_246342_(UpgradeKeyItem.create("", 3));
                    output.m_246342_(((SecuredHyperboxBlockItem) KEY_LOCKED_HYPERBOX.get()).createStack());
                    output.m_246342_(((SecuredHyperboxBlockItem) PASSWORD_LOCKED_HYPERBOX.get()).createStack());
                })
                .m_257652_());
    }

    /**
     * Each register must be attached here, while the mod is being constructed, so that its entries
     * are in place when the registry events fire.
     */
    public LockedHyperbox() {
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        RECIPES.register(modBus);
        TABS.register(modBus);
        MENUS.register(modBus);
        LOOT_MODIFIERS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AddonConfig.SPEC);
        // Registering a class rather than an instance subscribes its static handler methods.
        MinecraftForge.EVENT_BUS.register(AddonEvents.class);
        AddonNetwork.register();
        // The nested supplier keeps ClientSetup from being touched unless the game runs on the
        // client, so a dedicated server never loads it.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.register(modBus));
    }
}
