// Stand-in for the game's integrated client (the real Minecraft can't be had here): the first player's client, its level of mirrored entities, and its end of the network.
package host;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.google.common.collect.Multimap;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.datafixers.util.Either;

import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.SavePointActionPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaPlugin;

final class Client implements SimpleChannel.Transport {
    final Host host;
    final Minecraft mc = new Minecraft();
    final Deque<Runnable> work = new ArrayDeque<>();
    /** The client's copy of each tracked server entity. */
    final Map<Entity, Entity> mirrors = new HashMap<>();
    /** Packets sent while the player logs in, before the client is bound to it; delivered once it is. */
    final List<Runnable> early = new ArrayList<>();
    ServerPlayer server, deathShown;
    int mouseX = 427, mouseY = 240;
    final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    final Map<Object, Object> made = new HashMap<>();
    final List<Map.Entry<Class<? extends Entity>, IEntityComponentProvider>> jade = new ArrayList<>();
    final HumanoidModel<LivingEntity> armourLayer = new HumanoidModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F), 64, 32).m_171564_());

    /** Client setup: the death screen's buttons (their requests reach the server as packets would, after the click), the renderers registered on the mod bus, Jade's plugins found by the host. */
    private Client(Host host) throws ReflectiveOperationException {
        this.host = host;
        mc.respawnHook = () -> { ServerPlayer p = server; if (p != null) host.work.add(() -> host.respawn(p)); };
        mc.exitToTitleHook = () -> { ServerPlayer p = server; if (p != null) host.work.add(() -> host.leave(p)); };
        FMLJavaModLoadingContext.get().getModEventBus().post(renderers);
        for (Class<?> c : host.plugins) ((IWailaPlugin) c.getConstructor().newInstance()).registerClient((provider, type) -> jade.add(Map.entry(type, provider)));
    }

    static void setUp(Host host) throws ReflectiveOperationException { host.client = new Client(host); }

    void join(ServerPlayer p) {
        if (server != null) return;
        server = p;
        connect(p);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        early.forEach(Runnable::run);
        early.clear();
    }

    private void connect(ServerPlayer p) {
        server = p;
        mirrors.clear();
        p.f_8906_.out = this::receive;
        host.tracked.remove(p.m_20148_());
        host.sentChunks.remove(p.m_20148_());
        mc.f_91073_ = new ClientLevel(p.m_9236_().m_46472_(), p.m_9236_().m_6106_(), p.m_9236_().m_9598_(), p.m_9236_().m_204166_(p.m_20183_()));
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, p.m_36316_());
        mirror(p, mc.f_91074_);
        if (mc.f_91080_ instanceof DeathScreen) mc.m_91152_(null);
    }

    void leave(ServerPlayer p) {
        if (p != server) return;
        server = null;
        mc.m_91152_(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
    }

    void respawn(ServerPlayer fresh) { if (server != null && fresh.m_20148_().equals(server.m_20148_())) connect(fresh); }

    /** Copies the server entity's saved state, less its capabilities (those come by packet), and tracks it under the server's id until that entity leaves the level. */
    private void mirror(Entity from, Entity to) {
        CompoundTag tag = from.m_20240_(new CompoundTag());
        tag.m_128473_("ForgeCaps");
        to.m_20258_(tag);
        mc.f_91073_.m_104627_(from.m_19879_(), to);
        mirrors.put(from, to);
    }

    /** The spawn packet: sent when the player starts tracking an entity, before Forge's StartTracking. */
    void spawn(ServerPlayer viewer, Entity e) {
        Entity m = viewer != server || mirrors.containsKey(e) ? null : e instanceof Player p ? new RemotePlayer(mc.f_91073_, p.m_36316_()) : e.m_6095_().m_20615_(mc.f_91073_);
        if (m != null) mirror(e, m);
    }

    /** The remove packet: the viewer's client drops its copy of the entity with that server id. */
    void remove(ServerPlayer viewer, int id) {
        Entity m = viewer != server ? null : mc.f_91073_.m_6815_(id);
        if (m != null && m != mc.f_91074_) { m.m_146870_(); mirrors.values().remove(m); }
    }

    /** The game's packets to the client: chunks and block changes go into the client level, removed entities leave it. */
    private void receive(Packet<?> packet) {
        System.out.println("[client] got " + (packet instanceof ClientboundLevelChunkWithLightPacket c ? "chunk " + c.m_195717_() + " " + c.m_195718_() : fields(packet)));
        if (server == null) return;
        if (packet instanceof ClientboundLevelChunkWithLightPacket c) {
            LevelChunkSection[] to = mc.f_91073_.chunkAt(c.m_195717_(), c.m_195718_(), true).m_7103_();
            for (int i = 0; i < to.length; i++) to[i] = c.chunk().m_7103_()[i].copy();
        } else if (packet instanceof ClientboundBlockUpdatePacket b) mc.f_91073_.m_7731_(b.pos(), b.state(), 3);
        else if (packet instanceof ClientboundRemoveEntitiesPacket r) r.ids().forEach(id -> remove(server, id));
    }

    void tick() {
        if (server == null) return;
        ServerPlayer now = server.f_8924_.m_6846_().m_11259_(server.m_20148_());
        if (now != null && now != server) connect(now);
        if (server.m_9236_().m_46472_() != mc.f_91073_.m_46472_()) connect(server);
        for (Entity e : server.m_9236_().m_142646_().m_142273_()) {
            Entity m = mirrors.get(e);
            if (m != null) {
                m.m_146867_();
                m.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
                m.f_19797_ = e.f_19797_;
                if (m instanceof LivingEntity to && e instanceof LivingEntity from) for (EquipmentSlot slot : EquipmentSlot.values()) to.m_8061_(slot, from.m_6844_(slot).m_41777_());
                if (m instanceof RemotePlayer to && e instanceof ServerPlayer from) to.gameMode = from.f_8941_.m_9290_();
            }
        }
        mirrors.entrySet().removeIf(en -> { Entity m = en.getValue(); if (server.m_284548_().m_8791_(m.m_20148_()) != en.getKey() && m != mc.f_91074_) { m.m_146870_(); return true; } return false; });
        syncInventory();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        runWork();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        update();
    }

    /** The server's container, attribute and game mode updates: the local player's inventory, selected slot, attributes and game mode follow the server's. */
    private void syncInventory() {
        mc.f_91074_.m_150109_().m_36035_(server.m_150109_().m_36026_(new ListTag()));
        mc.f_91074_.m_150109_().f_35977_ = server.m_150109_().f_35977_;
        for (Attribute a : server.m_6095_().attributes.keySet()) mc.f_91074_.m_21051_(a).replaceFrom(server.m_21051_(a));
        mc.f_91074_.gameMode = server.f_8941_.m_9290_();
    }

    /** What the client learns between frames: the local player's death opens the death screen (hardcore as the server says). */
    void update() {
        if (server == null || server.m_6084_() || deathShown == server) return;
        deathShown = server;
        mc.m_91152_(new DeathScreen(null, server.f_8924_.m_7035_()));
    }

    void runWork() { for (Runnable r; (r = work.poll()) != null; ) r.run(); }

    boolean verb(String[] a) throws Exception {
        if (server != null) syncInventory();
        switch (a[0]) {
            case "screen" -> frame(true);
            case "click" -> click(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
            case "key" -> key(keyCode(a[1]));
            case "swing" -> { KeyMapping k = mc.f_91066_.f_92096_; if (k.mouse) click(mouseX, mouseY, k.code); else key(k.code); }
            case "look" -> look(host.entity(a[1]));
            case "inventory" -> mc.m_91152_(mc.f_91074_.m_7500_() ? new CreativeModeInventoryScreen(mc.f_91074_) : new InventoryScreen(mc.f_91074_));
            case "tooltip" -> tooltip(new ItemStack(Host.item(a[1])));
            case "save-point" -> ModNetwork.CHANNEL.sendToServer(new SavePointActionPacket(Host.pos(a, 1), true));
            default -> { return false; }
        }
        return true;
    }

    /** One frame: the HUD (RenderGuiEvent.Post) while in a world, then the screen and ScreenEvent.Render.Post; printed when asked, with Jade and the world pass. */
    void frame(boolean print) {
        int w = mc.m_91268_().guiWidth, h = mc.m_91268_().guiHeight;
        GuiGraphics hud = new GuiGraphics(w, h), g = new GuiGraphics(w, h);
        if (mc.f_91073_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
        Screen s = mc.f_91080_;
        if (s != null) { s.m_88315_(g, mouseX, mouseY, 0.0F); MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(s, g)); }
        if (!print) return;
        show("hud", hud);
        System.out.println("[screen] " + (s == null ? "none" : s.getClass().getSimpleName() + " \"" + s.f_96539_.getString() + "\""));
        show("draw", g);
        if (mc.f_91074_ == null) return;
        if (s == null) jade(picked());
        renderWorld();
    }

    static void show(String tag, GuiGraphics g) {
        g.drawn.forEach(line -> System.out.println("[" + tag + "] " + line));
        Map<Integer, Integer> fills = new LinkedHashMap<>();
        for (int[] f : g.fills) fills.merge(f[4], 1, Integer::sum);
        if (!fills.isEmpty()) System.out.println("[" + tag + "] fills " + fills.entrySet().stream().map(e -> e.getValue() + "x" + String.format("%08X", e.getKey())).collect(Collectors.joining(" ")));
    }

    /** The cursor moves to X Y (a frame is drawn there), then the button goes down and up: InputEvent first, then the screen, or with none the attack key. */
    void click(int x, int y, int button) {
        mouseX = x; mouseY = y;
        frame(false);
        Screen s = mc.f_91080_;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, 1))) return;
        if (s != null) System.out.println("[click] " + (s.m_6375_(x, y, button) ? "taken by " : "passed by ") + s.getClass().getSimpleName());
        else if (mc.f_91066_.f_92096_.m_90830_(button)) attack();
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, 0));
        if (s != null && mc.f_91080_ == s) s.m_6348_(x, y, button);
    }

    /** A key goes down and up: the screen first, then InputEvent.Key; with no screen the attack key attacks. */
    void key(int code) {
        Screen s = mc.f_91080_;
        boolean taken = s != null && s.m_7933_(code, 0, 0);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, 1));
        if (s == null && mc.f_91066_.f_92096_.m_90832_(code, 0)) attack();
        if (mc.f_91080_ != null) mc.f_91080_.m_7920_(code, 0, 0);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, 0));
        if (s != null) System.out.println("[key] " + (taken ? "taken by " : "passed by ") + s.getClass().getSimpleName());
    }

    static int keyCode(String k) {
        return switch (k) { case "escape" -> 256; case "enter" -> 257; case "tab" -> 258; case "space" -> 32; default -> k.length() == 1 ? Character.toUpperCase(k.charAt(0)) : Integer.parseInt(k); };
    }

    /** The game's attack on the entity under the crosshair, through the server's attack path. */
    void attack() {
        Entity t = picked();
        Entity target = t == null ? null : server.m_284548_().m_8791_(t.m_20148_());
        if (target == null) return;
        System.out.println("[attack] " + target.m_7755_().getString());
        host.attack(server, target);
    }

    /** Turns the player (server and client, as the client reports its rotation) to face the target's middle; prints what the crosshair picks. */
    void look(Entity t) {
        Vec3 d = new Vec3(t.m_20185_(), t.m_20186_() + t.m_20206_() / 2, t.m_20189_()).m_82546_(server.m_146892_());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)), pitch = (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_)));
        for (Entity e : List.of(server, mc.f_91074_)) { e.m_146922_(yaw); e.m_146926_(pitch); e.m_146867_(); }
        Entity p = picked();
        System.out.println("[look] " + (p == null ? "nothing within reach" : p.m_5446_().getString()));
        jade(p);
    }

    /** The entity under the crosshair: the nearest pickable one whose box the view ray meets within the player's entity reach. */
    Entity picked() {
        LocalPlayer p = mc.f_91074_;
        Vec3 eye = p.m_20299_(1.0F), end = eye.m_82549_(p.m_20252_(1.0F).m_82490_(p.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22135_()));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity e : mc.f_91073_.m_6249_(p, new AABB(eye, end).m_82400_(1.0), Entity::m_6087_)) {
            Optional<Vec3> hit = e.m_20191_().m_82371_(eye, end);
            if (hit.isPresent() && eye.m_82557_(hit.get()) < bestDistance) { best = e; bestDistance = eye.m_82557_(hit.get()); }
        }
        return best;
    }

    /** Jade's tooltip for the entity under the crosshair: its name, then the lines of each provider registered for its class. */
    void jade(Entity e) {
        if (e == null) return;
        ITooltip t = new ITooltip();
        for (var r : jade) if (r.getKey().isInstance(e)) r.getValue().appendTooltip(t, () -> e, null);
        System.out.println("[jade] " + e.m_5446_().getString() + t.lines.stream().map(c -> " | " + c.getString()).collect(Collectors.joining()));
    }

    /** The world pass against the render stand-in: registered renderers of client entities and of block entities in loaded chunks, and the armour models of what living entities wear. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void renderWorld() {
        for (Entity e : mc.f_91073_.m_142646_().m_142273_()) {
            EntityRendererProvider p = renderers.entityRenderers.get(e.m_6095_());
            if (p != null) draw(e.m_7755_().getString(), b -> ((EntityRenderer) made.computeIfAbsent(p, k -> p.m_174009_(new EntityRendererProvider.Context()))).m_7392_(e, e.m_146908_(), 0.0F, new PoseStack(), b, 0xF000F0));
            if (e instanceof LivingEntity l) for (EquipmentSlot slot : EquipmentSlot.values()) armour(l, slot);
        }
        ServerLevel level = server.m_284548_();
        for (LevelChunk c : List.copyOf(level.m_7726_().loadedChunks())) for (BlockEntity be : List.copyOf(c.m_62954_().values()))
            renderers.blockEntityRenderers.forEach((type, p) -> {
                if (type.m_155262_(level.m_8055_(be.m_58899_()))) draw(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type) + " at " + be.m_58899_(), b -> ((BlockEntityRenderer) made.computeIfAbsent(p, k -> ((BlockEntityRendererProvider) p).m_173570_(new BlockEntityRendererProvider.Context()))).m_6922_(be, 0.0F, new PoseStack(), b, 0xF000F0, 0));
            });
    }

    static void draw(String what, Consumer<MultiBufferSource> render) {
        Map<RenderType, VertexConsumer> out = new LinkedHashMap<>();
        render.accept(t -> out.computeIfAbsent(t, k -> new VertexConsumer()));
        System.out.println("[render] " + what + (out.isEmpty() ? ": nothing drawn" : out.entrySet().stream().map(x -> ": " + x.getValue().vertices + " vertices " + x.getKey()).collect(Collectors.joining())));
    }

    /** The armour layer: an item's IClientItemExtensions model in place of the armour layer's own, printed as its visible parts. */
    void armour(LivingEntity l, EquipmentSlot slot) {
        ItemStack stack = l.m_6844_(slot);
        List<IClientItemExtensions> ext = new ArrayList<>();
        stack.m_41720_().initializeClient(ext::add);
        if (slot.m_20743_() != EquipmentSlot.Type.ARMOR || ext.isEmpty()) return;
        HumanoidModel<?> m = ext.get(0).getHumanoidArmorModel(l, stack, slot, armourLayer);
        ModelPart[] parts = {m.f_102808_, m.f_102809_, m.f_102810_, m.f_102811_, m.f_102812_, m.f_102813_, m.f_102814_};
        String[] names = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < parts.length; i++) if (parts[i].f_104207_) shown.append(' ').append(names[i]);
        System.out.println("[render] " + l.m_7755_().getString() + " " + slot.name().toLowerCase(Locale.ROOT) + " " + stack.m_41720_() + " model" + shown);
    }

    /** The tooltip as the game builds it (name, then each slot's attribute lines), after RenderTooltipEvent.GatherComponents; then the item's model properties. */
    void tooltip(ItemStack stack) {
        List<Either<FormattedText, Object>> lines = new ArrayList<>();
        lines.add(Either.left(stack.m_41720_().m_7626_(stack)));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> mods = stack.m_41720_().getAttributeModifiers(slot, stack);
            if (mods.isEmpty()) continue;
            lines.add(Either.left(Component.m_237119_()));
            lines.add(Either.left(Component.m_237115_("item.modifiers." + slot.name().toLowerCase(Locale.ROOT))));
            mods.forEach((attr, mod) -> lines.add(Either.left(Component.m_237110_("attribute.modifier." + (mod.m_22218_() < 0 ? "take." : "plus.") + mod.m_22217_().ordinal(), Math.abs(mod.m_22218_()), Component.m_237115_(attr.m_22087_())))));
        }
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, lines));
        for (var l : lines) System.out.println("[tooltip] " + l.left().map(t -> t.getString() + (t instanceof MutableComponent c && c.m_7383_().m_131135_() != null ? " (" + c.m_7383_().m_131135_().name().toLowerCase(Locale.ROOT) + ")" : "")).orElse("(element)"));
        ItemProperties.of(stack.m_41720_()).forEach((id, f) -> System.out.println("[property] " + id + " " + f.m_142187_(stack, mc.f_91073_, null, 0)));
    }

    @Override public void toServer(SimpleChannel channel, byte[] data) { if (server != null) host.toServer(channel, server, data); }

    @Override
    public void toClient(SimpleChannel channel, ServerPlayer player, byte[] data) {
        if (server == null) early.add(() -> toClient(channel, player, data));
        if (server == null || !player.m_20148_().equals(server.m_20148_())) return;
        System.out.println("[client] got " + fields(channel.receive(data, new NetworkEvent.Context(null, work::add))));
        runWork();
    }

    /** A received message as its class name and field values, as the client read them off the wire. */
    static String fields(Object msg) {
        StringJoiner s = new StringJoiner(", ", msg.getClass().getSimpleName() + "{", "}");
        for (java.lang.reflect.Field f : msg.getClass().getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            try { s.add(f.getName() + "=" + f.get(msg)); } catch (IllegalAccessException e) { s.add(f.getName() + "=?"); }
        }
        return s.toString();
    }
}
