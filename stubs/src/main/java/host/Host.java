// Stand-in for the game itself (Minecraft and Forge can't be had here): loads the mod as Forge does, runs a small server, reads verbs from standard input.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.Util;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * `Host [worldFolder] [--hardcore]`: loads the mod found through META-INF/mods.toml, starts a server on the
 * world folder and reads verbs, one a line (see {@link #verb}). What a player would see is printed.
 */
public final class Host {
    /**
     * Views span two chunks each way, a 5 by 5 square, where the vanilla server's default view
     * distance is 10 chunks. Every entity shares one tracking range of 64 blocks, compared against
     * the squared distance, while vanilla sets the range per entity type.
     */
    static final int VIEW_DISTANCE = 2, TRACKING_RANGE = 64;
    final Path world;
    final boolean hardcore;
    final List<Class<?>> plugins = new ArrayList<>();
    final Deque<Runnable> work = new ArrayDeque<>();
    final Map<UUID, Set<Entity>> tracked = new HashMap<>();
    /** The chunks each player was last sent, by chunk position. */
    final Map<UUID, Set<Long>> sentChunks = new HashMap<>();
    MinecraftServer server;
    Path modRoot;
    CommandDispatcher<CommandSourceStack> dispatcher;
    Client client;

    Host(Path world, boolean hardcore) { this.world = world; this.hardcore = hardcore; }

    public static void main(String[] args) throws Exception {
        String folder = "run/world";
        boolean hardcore = false;
        for (String a : args) if (a.equals("--hardcore")) hardcore = true; else folder = a;
        Host host = new Host(Path.of(folder), hardcore);
        host.loadMod();
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try { host.verb(line); } catch (Exception e) { System.out.println("error: " + e); }
            host.runWork();
            if (host.client != null) host.client.update();
            if (host.server != null && !host.server.isRunning()) { System.out.println("[host] server halted"); host.stop(); }
        }
        if (host.server != null) host.stop();
        Util.shutdownExecutors();
    }

    // ---- loading, as Forge does it ----

    void loadMod() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        Config mods = TomlFormat.instance().createParser().parse(toml);
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        String mixinPackage = "";
        for (Config m : mods.<List<Config>>getOrElse("mixins", List.of())) {
            try (InputStream in = loader.getResourceAsStream(m.get("config"))) {
                mixinPackage = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("package").getAsString();
            }
        }
        Path root = modRoot = Path.of(toml.toURI()).getParent().getParent();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<String> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace(".class", "");
                if (!mixinPackage.isEmpty() && name.startsWith(mixinPackage + ".")) continue;
                Set<String> annotations = annotationsOf(Files.readAllBytes(p));
                if (annotations.contains("Lnet/minecraftforge/fml/common/Mod;")) modClasses.add(name);
                if (annotations.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) subscribers.add(name);
                if (annotations.contains("Lsnownee/jade/api/WailaPlugin;")) plugins.add(Class.forName(name, false, loader));
            }
        }
        for (String name : modClasses) {
            Class<?> c = Class.forName(name, true, loader);
            if (c.getAnnotation(Mod.class).value().equals(modId)) c.getConstructor().newInstance();
        }
        Collections.sort(subscribers);
        for (String name : subscribers) {
            Class<?> c = Class.forName(name, true, loader);
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if ((s.modid().isEmpty() || s.modid().equals(modId)) && Arrays.asList(s.value()).contains(FMLEnvironment.dist)) s.bus().bus().register(c);
        }
        for (ModConfig c : ModConfig.all()) c.load(Path.of("config"));
        // The game's bootstrap: the vanilla blocks and items stand in their registries before anyone joins.
        for (String c : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items")) Class.forName(c, true, loader);
        RegisterEvent.fireAll(modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLClientSetupEvent());
        LivingEntity.hooks = new ForgeHooks();
        System.out.println("[host] loaded " + modId + ": " + subscribers.size() + " event subscribers, config " + ModConfig.all().size());
        Client.setUp(this);
    }

    private static Set<String> annotationsOf(byte[] bytes) {
        Set<String> out = new HashSet<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) { out.add(desc); return null; }
        }, ClassReader.SKIP_CODE);
        return out;
    }

    /** Forge's patches to the living entity: each step of hurt, death, tick posts its event. */
    static final class ForgeHooks implements LivingEntity.Hooks {
        static boolean post(Event e) { return MinecraftForge.EVENT_BUS.post(e); }
        @Override public boolean attack(LivingEntity e, DamageSource s, float amount) { return !post(new LivingAttackEvent(e, s, amount)); }
        @Override public float hurt(LivingEntity e, DamageSource s, float amount) { LivingHurtEvent ev = new LivingHurtEvent(e, s, amount); return post(ev) ? 0 : ev.getAmount(); }
        @Override public float damage(LivingEntity e, DamageSource s, float amount) { LivingDamageEvent ev = new LivingDamageEvent(e, s, amount); return post(ev) ? 0 : ev.getAmount(); }
        @Override public boolean death(LivingEntity e, DamageSource s) { return !post(new LivingDeathEvent(e, s)); }
        @Override public boolean tick(LivingEntity e) { return !post(new LivingEvent.LivingTickEvent(e)); }
        @Override public void equipmentChange(LivingEntity e, EquipmentSlot slot, ItemStack from, ItemStack to) { post(new LivingEquipmentChangeEvent(e, slot, from, to)); }
    }

    // ---- the server ----

    void start() {
        server = new MinecraftServer(world, hardcore);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        loadAdvancements();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // Only the sender's own game mode can be set, where the vanilla /gamemode command also
        // takes optional target players.
        var gamemode = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (GameType type : GameType.values()) gamemode.then(Commands.m_82127_(type.name().toLowerCase(Locale.ROOT)).executes(c -> {
            c.getSource().m_81375_().m_143403_(type);
            c.getSource().m_288197_(() -> Component.m_237113_("Set own game mode to " + type.name().toLowerCase(Locale.ROOT)), false);
            return 1;
        }));
        dispatcher.register(gamemode);
        SimpleChannel.transport = client;
        System.out.println("[host] server started on " + world + (server.m_7035_() ? " (hardcore)" : ""));
    }

    /** The data pack's advancements (data/NS/advancements/NAME.json): each criterion and the trigger it listens to. */
    private void loadAdvancements() {
        try (Stream<Path> files = Files.walk(modRoot.resolve("data"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.getParent().getFileName().toString().equals("advancements"))::iterator) {
                ResourceLocation id = new ResourceLocation(p.getParent().getParent().getFileName().toString(), p.getFileName().toString().replace(".json", ""));
                Map<String, ResourceLocation> criteria = new LinkedHashMap<>();
                JsonParser.parseString(Files.readString(p)).getAsJsonObject().getAsJsonObject("criteria").entrySet()
                        .forEach(c -> criteria.put(c.getKey(), new ResourceLocation(c.getValue().getAsJsonObject().get("trigger").getAsString())));
                server.m_129889_().advancements.put(id, new net.minecraft.advancements.Advancement(id, criteria));
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) leave(p);
        server.stopServer();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        System.out.println("[host] server stopped");
        server = null;
    }

    void runWork() { for (Runnable r; (r = work.poll()) != null; ) r.run(); }

    void tick() {
        Util.clockMillis += 50;
        Util.awaitBackground();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        runWork();
        server.tick();
        // Each player's START and END tick events are posted back to back after the whole server
        // tick, with nothing in between, where the game posts them around that player's own tick.
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        for (ServerLevel level : server.m_129785_()) { loadChunksAround(level); track(level); }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        runWork();
        if (client != null) client.tick();
    }

    /** Chunks within the view distance of a player stay loaded, and each is sent to the player once it comes into view; the others are saved and unloaded. */
    private void loadChunksAround(ServerLevel level) {
        Set<Long> wanted = new HashSet<>();
        for (ServerPlayer p : level.m_6907_()) {
            ChunkPos c = p.m_146902_();
            Set<Long> sent = sentChunks.getOrDefault(p.m_20148_(), Set.of()), inView = new HashSet<>();
            for (int x = -VIEW_DISTANCE; x <= VIEW_DISTANCE; x++) for (int z = -VIEW_DISTANCE; z <= VIEW_DISTANCE; z++) {
                LevelChunk chunk = level.m_7726_().getChunk(c.f_45578_ + x, c.f_45579_ + z, true);
                inView.add(chunk.m_7697_().m_45588_());
                if (!sent.contains(chunk.m_7697_().m_45588_())) p.f_8906_.m_9829_(new ClientboundLevelChunkWithLightPacket(chunk, level.m_7726_().m_7827_(), null, null));
            }
            sentChunks.put(p.m_20148_(), inView);
            wanted.addAll(inView);
        }
        for (LevelChunk chunk : new ArrayList<>(level.m_7726_().loadedChunks()))
            if (!wanted.contains(chunk.m_7697_().m_45588_())) level.m_7726_().unload(chunk.m_7697_());
    }

    /** A player starts tracking each entity that comes within range, unless the event is cancelled, and stops when it is gone. */
    private void track(ServerLevel level) {
        for (ServerPlayer p : level.m_6907_()) {
            Set<Entity> seen = tracked.computeIfAbsent(p.m_20148_(), k -> new HashSet<>());
            seen.removeIf(e -> level.m_8791_(e.m_20148_()) != e);
            for (Entity e : level.m_142646_().m_142273_()) {
                if (e == p || e.m_213877_() || seen.contains(e) || e.m_20280_(p) > TRACKING_RANGE * TRACKING_RANGE) continue;
                if (client != null) client.spawn(p, e);
                if (!MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, e))) seen.add(e);
                else if (client != null) client.remove(p, e.m_19879_());
            }
        }
    }

    ServerPlayer join(String name) {
        ServerPlayer p = server.m_6846_().login(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        if (client != null) client.join(p);
        loadChunksAround(p.m_284548_());
        return p;
    }

    void leave(ServerPlayer p) {
        server.m_6846_().logout(p);
        tracked.remove(p.m_20148_());
        if (client != null) client.leave(p);
    }

    ServerPlayer player(String name) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.m_36316_().getName().equals(name)) return p;
        throw new IllegalArgumentException("no player " + name);
    }

    /** A player by name, an entity by name, UUID, entity id or type id, in any level. */
    Entity entity(String name) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (p.m_36316_().getName().equals(name)) return p;
        for (ServerLevel level : server.m_129785_())
            for (Entity e : level.m_142646_().m_142273_())
                if (!e.m_213877_() && (e.m_7755_().getString().equals(name) || e.m_20148_().toString().equals(name) || String.valueOf(e.m_19879_()).equals(name)
                        || String.valueOf(EntityType.m_20613_(e.m_6095_())).equals(name))) return e;
        throw new IllegalArgumentException("no entity " + name);
    }

    static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id.contains(":") ? id : "minecraft:" + id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }

    CommandSourceStack source(ServerPlayer player) {
        String who = player == null ? "console" : player.m_36316_().getName();
        return new CommandSourceStack(player, server, player == null ? 4 : 2, c -> System.out.println("[feedback " + who + "] " + c.getString()));
    }

    /** Runs a command as the player (or the console) and prints its result or its failure. */
    void command(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, source(player));
        } catch (CommandSyntaxException e) {
            System.out.println("[feedback " + (player == null ? "console" : player.m_36316_().getName()) + "] " + e.getMessage());
        }
    }

    ServerPlayer localPlayer() { return server.m_6846_().m_11314_().isEmpty() ? null : server.m_6846_().m_11314_().get(0); }

    void verb(String line) throws Exception {
        if (line.startsWith("/")) { command(localPlayer(), line.substring(1)); return; }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "join" -> join(a[1]);
            case "leave" -> leave(player(a[1]));
            case "summon" -> summon(a);
            case "give" -> player(a[1]).m_150109_().m_36054_(new ItemStack(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
            case "equip" -> ((LivingEntity) entity(a[1])).m_8061_(EquipmentSlot.valueOf(a[2].toUpperCase(Locale.ROOT)), a[3].equals("air") ? ItemStack.f_41583_ : new ItemStack(item(a[3])));
            case "attack" -> attack(player(a[1]), entity(a[2]));
            case "hurt" -> hurt((LivingEntity) entity(a[1]), Float.parseFloat(a[2]), a.length > 4 ? entity(a[4]) : null);
            case "kill" -> hurt((LivingEntity) entity(a[1]), Float.MAX_VALUE, a.length > 3 ? entity(a[3]) : null);
            case "respawn" -> respawn(player(a[1]));
            case "use" -> use(player(a[1]), new BlockPos(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
            case "setblock" -> level(null).m_46597_(pos(a, 1), block(a[4]).m_49966_());
            case "block" -> { var be = level(null).m_7702_(pos(a, 1)); System.out.println("[block] " + ForgeRegistries.BLOCKS.getKey(level(null).m_8055_(pos(a, 1)).m_60734_()) + (be == null ? "" : " " + be.m_187480_())); }
            case "tp" -> teleport(player(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), a.length > 5 ? a[5] : null);
            case "tick" -> { int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; for (int i = 0; i < n && server != null && server.isRunning(); i++) tick(); }
            case "wait" -> Util.clockMillis += Long.parseLong(a[1]);
            case "save-all" -> server.m_129885_(false, true, true);
            case "stop" -> stop();
            case "start" -> start();
            case "info" -> info(entity(line.substring(5).trim()));
            case "anvil" -> anvil(a[1], a[2]);
            case "spawn" -> spawn(a[1], pos(a, 2));
            case "data" -> { server.m_129783_().m_8895_().m_78151_(); System.out.println("[data] " + net.minecraft.nbt.NbtIo.m_128937_(server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_).resolve("data/" + a[1] + ".dat").toFile())); }
            case "time" -> System.out.println("[time] day " + level(null).m_46468_());
            case "drop" -> drop(player(a[1]), Integer.parseInt(a[2]));
            case "put" -> put(player(a[1]), Integer.parseInt(a[2]), pos(a, 3));
            case "structure" -> structure(a[1], pos(a, 2), pos(a, 5));
            default -> { if (client == null || !client.verb(a)) System.out.println("unknown verb " + a[0]); }
        }
    }

    static BlockPos pos(String[] a, int from) { return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2])); }

    ServerLevel level(ServerPlayer p) { return p != null ? p.m_284548_() : localPlayer() != null ? localPlayer().m_284548_() : server.m_129783_(); }

    static Block block(String id) {
        Block b = ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(id.contains(":") ? id : "minecraft:" + id));
        if (b == null) throw new IllegalArgumentException("no block " + id);
        return b;
    }

    void summon(String[] a) {
        EntityType<?> type = EntityType.m_20632_(a[1].contains(":") ? a[1] : "minecraft:" + a[1]).orElseThrow(() -> new IllegalArgumentException("no entity type " + a[1]));
        Entity e = type.m_20615_(level(null));
        e.m_7678_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
        if (a.length > 5) e.m_6593_(Component.m_237113_(a[5]));
        level(null).m_7967_(e);
        System.out.println("[summon] " + e.m_7755_().getString() + " id " + e.m_19879_());
    }

    /** The vanilla attack: AttackEntityEvent, then, unless cancelled, the hurt path with the attack damage. */
    void attack(ServerPlayer p, Entity target) {
        p.m_6674_(InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, target))) return;
        // Only the attack damage attribute is used, where vanilla Player.attack also scales the
        // damage by attack strength and adds critical and enchantment bonuses.
        float damage = (float) p.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_).m_22135_();
        target.m_6469_(p.m_269291_().m_269075_(p), damage);
    }

    void hurt(LivingEntity target, float amount, Entity by) {
        DamageSource source = by instanceof Player pl ? pl.m_269291_().m_269075_(pl) : by != null ? new DamageSource("mob", by, by) : new DamageSource("generic", null, null);
        target.m_6469_(source, amount);
        if (!target.m_6084_() && target instanceof ServerPlayer p) System.out.println("[host] " + p.m_36316_().getName() + " died");
    }

    void respawn(ServerPlayer p) {
        if (p.m_6084_()) { System.out.println("[host] " + p.m_36316_().getName() + " is alive"); return; }
        ServerPlayer fresh = server.m_6846_().m_11236_(p, false);
        tracked.remove(p.m_20148_());
        if (server.m_7035_() && fresh.f_8941_.m_9290_() != GameType.SPECTATOR) fresh.m_143403_(GameType.SPECTATOR);
        if (client != null) client.respawn(fresh);
        System.out.println("[host] " + fresh.m_36316_().getName() + " respawned at " + fmt(fresh.m_20182_()) + " in " + fresh.f_8941_.m_9290_());
    }

    void use(ServerPlayer p, BlockPos pos) {
        ServerLevel level = p.m_284548_();
        var state = level.m_8055_(pos);
        // The block's use method is called directly, with the hit at the top centre facing up. No
        // PlayerInteractEvent.RightClickBlock is posted, and the held item gets no turn, unlike
        // the game's handling of a right click on a block.
        var result = state.m_60734_().m_6227_(state, level, pos, p, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false));
        System.out.println("[use] " + result);
    }

    void teleport(ServerPlayer p, double x, double y, double z, String dim) {
        ServerLevel target = dim == null ? p.m_284548_() : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(dim)));
        p.m_8999_(target, x, y, z, p.m_146908_(), p.m_146909_());
        loadChunksAround(target);
    }

    void anvil(String left, String right) {
        AnvilUpdateEvent e = new AnvilUpdateEvent(new ItemStack(item(left)), new ItemStack(item(right)));
        System.out.println("[anvil] " + (MinecraftForge.EVENT_BUS.post(e) ? "refused" : "allowed"));
    }

    /** A natural spawn attempt: the placement check, then the position check, then the mob joins. */
    void spawn(String type, BlockPos pos) {
        ServerLevel level = level(null);
        MobSpawnEvent.SpawnPlacementCheck placement = new MobSpawnEvent.SpawnPlacementCheck(level);
        MinecraftForge.EVENT_BUS.post(placement);
        Mob mob = (Mob) EntityType.m_20632_("minecraft:" + type).orElseThrow().m_20615_(level);
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        MobSpawnEvent.PositionCheck position = new MobSpawnEvent.PositionCheck(mob, level);
        if (placement.getResult() != Event.Result.DENY) MinecraftForge.EVENT_BUS.post(position);
        boolean denied = placement.getResult() == Event.Result.DENY || position.getResult() == Event.Result.DENY;
        if (!denied) level.m_7967_(mob);
        System.out.println("[spawn] " + type + (denied ? " denied" : " spawned id " + mob.m_19879_()));
    }

    /** The player throws the stack in an inventory slot to the ground. */
    void drop(ServerPlayer p, int slot) {
        ItemStack stack = p.m_150109_().m_8020_(slot);
        p.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        System.out.println("[drop] " + stack + " id " + p.m_36176_(stack, true).m_19879_());
    }

    /** The player moves the stack in an inventory slot into the first free slot of the container block at pos. */
    void put(ServerPlayer p, int slot, BlockPos pos) {
        Container container = (Container) p.m_284548_().m_7702_(pos);
        for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_41619_()) {
            container.m_6836_(i, p.m_150109_().m_8020_(slot));
            p.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            return;
        }
    }

    /** Places a structure start of the given type in the chunk of its box's low corner, referenced by every chunk the box covers. */
    void structure(String id, BlockPos from, BlockPos to) {
        ServerLevel level = level(null);
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        ResourceLocation key = ResourceLocation.m_135820_(id.contains(":") ? id : "minecraft:" + id);
        Structure type = registry.m_7745_(key) != null ? registry.m_7745_(key) : Registry.m_122965_(registry, key, new Structure());
        BoundingBox box = new BoundingBox(from.m_123341_(), from.m_123342_(), from.m_123343_(), to.m_123341_(), to.m_123342_(), to.m_123343_());
        int[] b = box.toArray();
        LevelChunk home = level.m_46745_(new BlockPos(b[0], b[1], b[2]));
        Map<Structure, StructureStart> starts = new LinkedHashMap<>(home.m_6633_());
        starts.put(type, new StructureStart(type, box));
        home.m_8040_(starts);
        for (int x = b[0] >> 4; x <= b[3] >> 4; x++) for (int z = b[2] >> 4; z <= b[5] >> 4; z++) {
            LevelChunk chunk = level.m_7726_().getChunk(x, z, true);
            Map<Structure, LongSet> refs = new LinkedHashMap<>(chunk.m_62769_());
            refs.computeIfAbsent(type, k -> new LongOpenHashSet()).add(home.m_7697_().m_45588_());
            chunk.m_62737_(refs);
        }
        System.out.println("[structure] " + key + " " + box);
    }

    static String fmt(Vec3 v) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", v.f_82479_, v.f_82480_, v.f_82481_); }

    void info(Entity e) {
        StringBuilder s = new StringBuilder("[info] " + e.m_7755_().getString() + " at " + fmt(e.m_20182_()) + " in " + e.m_9236_().m_46472_().m_135782_());
        if (e instanceof LivingEntity l) s.append(String.format(Locale.ROOT, " health %.1f/%.1f", l.m_21223_(), l.m_21233_()));
        if (e instanceof ServerPlayer p) {
            s.append(" mode ").append(p.f_8941_.m_9290_()).append(" inventory");
            for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (!p.m_150109_().m_8020_(i).m_41619_()) s.append(' ').append(i).append('=').append(p.m_150109_().m_8020_(i));
        }
        System.out.println(s);
        System.out.println("[nbt] " + e.m_20240_(new CompoundTag()));
    }

    /** The integrated client's end of the network: packets cross through their real encode and decode. */
    void toServer(SimpleChannel channel, ServerPlayer sender, byte[] data) {
        channel.receive(data, new NetworkEvent.Context(sender, work::add));
    }
}
