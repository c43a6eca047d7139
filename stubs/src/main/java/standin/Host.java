// Part of the stand-in host: loads a mod as Forge does and runs Minecraft's flows for it (once per JVM).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import commoble.hyperbox.Hyperbox;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.*;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import standin.sizeupgrades.SizeUpgrades;

public final class Host {
    private static final Pattern DATA = Pattern.compile("data/([^/]+)/(recipes|loot_modifiers|tags/items)/(.+)\\.json");
    private static Host host;
    public final IEventBus modBus = new EventBus();
    public final String modId;
    public final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
    public final Map<ResourceLocation, IGlobalLootModifier> lootModifiers = new LinkedHashMap<>();
    public final Map<Item, ItemColor> itemColors;
    public final MinecraftServer server;
    public final ServerLevel overworld;
    private final Map<ForgeConfigSpec.BooleanValue, Boolean> defaults = new LinkedHashMap<>();

    /** Loads the @Mod class (the first call of the JVM does; later calls return the same host). */
    public static synchronized Host start(String modClass) {
        if (host == null) try { host = new Host(Class.forName(modClass)); }
            catch (Exception e) { throw new IllegalStateException("Cannot load " + modClass, e); }
        return host;
    }

    private Host(Class<?> modClass) throws Exception {
        modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().ids.add(modId);
        IEventBus hyperbox = new EventBus(), upgrades = new EventBus();
        Hyperbox.register(hyperbox);
        SizeUpgrades.register(upgrades);
        FMLJavaModLoadingContext.modBus = modBus;
        modClass.getConstructor().newInstance();
        IEventBus[] buses = {hyperbox, upgrades, modBus};
        RegistryManager.postRegisterEvents(buses);
        for (ModConfig config : ModLoadingContext.get().configs) config.spec().values.values().forEach(v -> defaults.put(v, v.get()));
        post(buses, new FMLCommonSetupEvent());
        RegisterColorHandlersEvent.Item colors = new RegisterColorHandlersEvent.Item();
        post(buses, colors);
        itemColors = colors.colors;
        post(buses, new FMLClientSetupEvent());
        loadData();
        Path world = Files.createTempDirectory("standin-world");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (Stream<Path> files = Files.walk(world)) { files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
            catch (IOException ignored) { }
        }));
        server = new MinecraftServer(world);
        overworld = server.m_129783_();
    }

    private static void post(IEventBus[] buses, Event event) { for (IEventBus bus : buses) bus.post(event); }

    /** Sets every registered config value back to its default, as a freshly written config file has it. */
    public void resetConfig() { defaults.forEach(ForgeConfigSpec.BooleanValue::set); }

    // ---- data from the class path (directories and jars) ----

    private void loadData() throws IOException {
        Map<String, List<JsonObject>> files = scan();
        Map<ResourceLocation, List<JsonElement>> tags = new LinkedHashMap<>();
        files.forEach((path, found) -> {
            Matcher m = DATA.matcher(path);
            if (!m.matches()) return;
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(3));
            JsonObject json = found.get(0);
            if (m.group(2).equals("recipes")) {
                // Forge skips a recipe whose conditions entry is not met before it looks up the
                // serializer; no conditions are read here, so such a recipe still loads when its
                // type is known.
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (serializer == null) System.err.println("Skipping recipe " + id + ": unknown type " + json.get("type"));
                else recipes.put(id, serializer.fromJson(id, json));
            } else if (m.group(2).equals("tags/items")) {
                List<JsonElement> values = new ArrayList<>();
                for (JsonObject file : found) {
                    if (file.has("replace") && file.get("replace").getAsBoolean()) values.clear();
                    file.getAsJsonArray("values").forEach(values::add);
                }
                tags.put(id, values);
            }
        });
        List<String> entries = new ArrayList<>();
        for (JsonObject file : files.getOrDefault("data/forge/loot_modifiers/global_loot_modifiers.json", List.of())) {
            if (file.has("replace") && file.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement entry : file.getAsJsonArray("entries")) if (!entries.contains(entry.getAsString())) entries.add(entry.getAsString());
        }
        for (String entry : entries) {
            ResourceLocation id = new ResourceLocation(entry);
            JsonObject json = Objects.requireNonNull(files.get("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json"), "No loot modifier file for " + id).get(0);
            Codec<? extends IGlobalLootModifier> codec = RegistryManager.get(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).getValue(new ResourceLocation(json.get("type").getAsString()));
            lootModifiers.put(id, Objects.requireNonNull(codec, "Unknown loot modifier type " + json.get("type")).parse(json));
        }
        for (ResourceLocation id : tags.keySet()) {
            try { TagKey.CONTENTS.put(TagKey.m_203882_(Registries.f_256913_, id), resolve(id, tags, new HashSet<>())); }
            catch (IllegalStateException e) { System.err.println("Skipping tag #" + id + ": " + e.getMessage()); }
        }
    }

    /** The items of a tag: item ids and #tag references, an entry may be {"id": ..., "required": false}. */
    private static Set<Object> resolve(ResourceLocation id, Map<ResourceLocation, List<JsonElement>> tags, Set<ResourceLocation> open) {
        if (!open.add(id)) throw new IllegalStateException("tag cycle through #" + id);
        Set<Object> items = new LinkedHashSet<>();
        for (JsonElement value : tags.get(id)) {
            JsonObject entry = value.isJsonObject() ? value.getAsJsonObject() : null;
            String ref = entry == null ? value.getAsString() : entry.get("id").getAsString();
            boolean required = entry == null || !entry.has("required") || entry.get("required").getAsBoolean();
            ResourceLocation target = new ResourceLocation(ref.replaceFirst("^#", ""));
            Item item = ForgeRegistries.ITEMS.getValue(target);
            if (ref.startsWith("#") && tags.containsKey(target)) items.addAll(resolve(target, tags, open));
            else if (!ref.startsWith("#") && item != null) items.add(item);
            else if (required) throw new IllegalStateException("missing " + ref);
        }
        open.remove(id);
        return items;
    }

    /** Every data/**.json on the class path by path, in class-path order. */
    private static Map<String, List<JsonObject>> scan() throws IOException {
        Map<String, List<JsonObject>> files = new TreeMap<>();
        for (URL url : new LinkedHashSet<>(Collections.list(Host.class.getClassLoader().getResources("data")))) {
            String path = url.getPath();
            if (url.getProtocol().equals("jar")) {
                try (JarFile jar = new JarFile(new File(URI.create(path.substring(0, path.indexOf("!/")))))) {
                    for (var entry : Collections.list(jar.entries())) if (entry.getName().startsWith("data/") && entry.getName().endsWith(".json"))
                        read(files, entry.getName(), jar.getInputStream(entry));
                }
            } else {
                Path data = Paths.get(URI.create(url.toString()));
                try (Stream<Path> walk = Files.walk(data)) {
                    for (Path p : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".json")).sorted()::iterator)
                        read(files, "data/" + data.relativize(p).toString().replace(File.separatorChar, '/'), Files.newInputStream(p));
                }
            }
        }
        return files;
    }

    private static void read(Map<String, List<JsonObject>> files, String name, InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    // ---- the server ----

    /** A new player (id from the name, as offline mode makes it) standing in the overworld, logged in. */
    public ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(server, overworld, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        player.m_6034_(0.5, 0, 0.5);
        login(player);
        return player;
    }

    /** Joins the server; the first player on it is the one the client plays as. */
    public void login(ServerPlayer player) {
        player.m_9236_().entities.add(player);
        server.m_6846_().m_11314_().add(player);
        if (Minecraft.m_91087_().f_91074_ == null) Minecraft.m_91087_().f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        player.m_9236_().entities.remove(player);
        server.m_6846_().m_11314_().remove(player);
        if (Minecraft.m_91087_().f_91074_ == player) Minecraft.m_91087_().f_91074_ = null;
    }

    /** Server ticks: START event, counter, players (an open menu no longer valid is closed), END event. */
    public void tick(int ticks) {
        // Only the players tick here; Minecraft's server tick also ticks each level with its
        // entities and block entities.
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            server.tickCount++;
            for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        }
    }

    /**
     * Saves all saved data and block entities, then loads them back as a restarted server would (ChunkEvent.Load per chunk):
     * the overworld and the levels players stand in; any other level is loaded only when it is entered again.
     */
    public void saveAndReload() {
        server.saveAll();
        server.levels.values().removeIf(level -> level != overworld && server.m_6846_().m_11314_().stream().noneMatch(p -> p.m_9236_() == level));
        for (ServerLevel level : server.levels.values()) {
            level.m_8895_().clear();
            for (LevelChunk chunk : level.chunks.values()) {
                chunk.m_62954_().replaceAll((pos, old) -> {
                    CompoundTag saved = old.m_187482_();
                    BlockEntity loaded = ((EntityBlock) old.m_58900_().m_60734_()).m_142194_(pos, old.m_58900_());
                    loaded.m_142339_(level);
                    loaded.m_142466_(saved);
                    return loaded;
                });
                MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
            }
        }
    }

    // ---- interactions ----

    /** Right-click with the hand's item: Forge's event, then the item's use; the hand gets the resulting stack. */
    public InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        // Minecraft returns PASS for a spectator or for an item on cooldown before this event is
        // posted; neither check is made here.
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** Right-click on a block face: Forge's event, then the block's use (skipped when sneaking with an item in a hand), then the item's useOn. */
    public InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.m_9236_();
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Forge then calls the item's onItemUseFirst, honours the event's useBlock and useItem
        // results and lets doesSneakBypassUse allow the block's use while sneaking; none of that
        // happens here.
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_() || player.m_21120_(InteractionHand.MAIN_HAND).m_41619_() && player.m_21120_(InteractionHand.OFF_HAND).m_41619_()) {
            InteractionResult used = level.m_8055_(pos).m_60664_(level, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /**
     * Crafts with the first loaded recipe matching the grid (slot = x + y * width; null = empty): the crafted event,
     * then each slot shrinks by one and takes the recipe's remaining item. grid then holds what is left; returns the result.
     */
    public ItemStack craft(ServerPlayer player, int width, ItemStack... grid) {
        TransientCraftingContainer container = new TransientCraftingContainer(width, grid.length / width);
        for (int i = 0; i < grid.length; i++) container.m_6836_(i, grid[i] == null ? ItemStack.f_41583_ : grid[i]);
        for (Recipe<?> found : recipes.values()) {
            if (!(found instanceof CraftingRecipe recipe) || !recipe.matches(container, player.m_9236_())) continue;
            ItemStack result = recipe.assemble(container, RegistryAccess.EMPTY);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result));
            NonNullList<ItemStack> remaining = recipe.getRemainingItems(container);
            for (int i = 0; i < grid.length; i++) {
                ItemStack left = container.m_8020_(i), back = remaining.get(i);
                left.m_41774_(1);
                if (left.m_41619_()) left = back;
                else if (ItemStack.isSameItemSameTags(left, back)) left.m_41769_(back.m_41613_());
                else if (!back.m_41619_() && !player.m_150109_().m_36054_(back)) drop(player, back);
                grid[i] = left.m_41619_() ? ItemStack.f_41583_ : left;
            }
            return result;
        }
        return ItemStack.f_41583_;
    }

    /** Breaks a block: Forge's break event; in survival the block's loot, through the global loot modifiers, drops as item entities. */
    public List<ItemEntity> breakBlock(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        List<ItemEntity> drops = new ArrayList<>();
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, player))) return drops;
        BlockEntity blockEntity = level.m_7702_(pos);
        level.m_7471_(pos, false);
        if (player.m_150110_().f_35937_) return drops;
        // Minecraft drops loot only when the held tool can harvest the block, wears the tool, and
        // its loot context also carries the tool, the breaking entity and the position; here any
        // tool gives drops and only the block entity is passed.
        LootContext context = new LootContext().with(LootContextParams.f_81462_, blockEntity);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(state.m_60734_().getDrops(state, context));
        for (IGlobalLootModifier modifier : lootModifiers.values()) loot = modifier.apply(loot, context);
        for (ItemStack stack : loot) {
            // Minecraft's popResource places each drop at a random offset from the block center
            // with a random motion; here every item entity sits exactly at the center.
            ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            if (level.m_7967_(entity)) drops.add(entity);
        }
        return drops;
    }

    /** The player throws a stack into its level; returns the item entity (null if refused). */
    public ItemEntity drop(ServerPlayer player, ItemStack stack) {
        // Forge posts an ItemTossEvent when a player drops a stack, and Minecraft gives the thrown
        // item a motion, its thrower and a pickup delay; none of these is done here.
        ItemEntity entity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
        return player.m_9236_().m_7967_(entity) ? entity : null;
    }

    /** The item entity burns (removed as KILLED). */
    public void burn(ItemEntity entity) { entity.m_142687_(Entity.RemovalReason.KILLED); }

    /** Death: Forge's death event, the inventory becomes drops, Forge's drops event, the drops left join the level. */
    public List<ItemEntity> die(ServerPlayer player) {
        List<ItemEntity> drops = new ArrayList<>();
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player))) return drops;
        player.m_21153_(0);
        Inventory inventory = player.m_150109_();
        // Minecraft keeps the inventory when the keepInventory game rule is on and destroys items
        // with the curse of vanishing; here every non-empty slot becomes a drop.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_()) continue;
            drops.add(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), inventory.m_8020_(i)));
            inventory.m_6836_(i, ItemStack.f_41583_);
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(player, drops))) return List.of();
        drops.removeIf(entity -> !player.m_9236_().m_7967_(entity));
        return drops;
    }

    /** Respawn: a new player for the old one (Forge's persisted data copied, then the Clone event), in the overworld. */
    public ServerPlayer respawn(ServerPlayer old) {
        server.m_6846_().m_11314_().remove(old);
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        // Minecraft places the new player at its respawn point, which may lie in another level,
        // and Forge posts PlayerRespawnEvent afterwards; neither happens here.
        ServerPlayer player = new ServerPlayer(server, overworld, old.m_20148_());
        player.m_9015_(old, false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        overworld.entities.add(player);
        server.m_6846_().m_11314_().add(player);
        if (Minecraft.m_91087_().f_91074_ == old) Minecraft.m_91087_().f_91074_ = player;
        return player;
    }
}
