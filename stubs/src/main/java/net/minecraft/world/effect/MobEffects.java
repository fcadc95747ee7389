// Stand-in for Minecraft's MobEffects: the effects the mod names (the real game can't be had here).
package net.minecraft.world.effect;
public class MobEffects {
    public static final MobEffect f_216964_ = new MobEffect("darkness");
    public static final MobEffect f_19614_ = new MobEffect("poison");
    public static final MobEffect f_19615_ = new MobEffect("wither");
    public static final MobEffect f_19595_ = new MobEffect("hero_of_the_village");
    public static final MobEffect f_19594_ = new MobEffect("bad_omen");
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    public static final MobEffect f_19611_ = new MobEffect("night_vision");
    public static final MobEffect f_19608_ = new MobEffect("water_breathing");
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19620_ = new MobEffect("levitation");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19617_ = new MobEffect("absorption");
    public static final MobEffect f_19619_ = new MobEffect("glowing");
    /**
     * This id and those of damage_boost, confusion and damage_resistance below differ from the
     * game's registry names speed, strength, nausea and resistance.
     */
    public static final MobEffect f_19596_ = new MobEffect("movement_speed");
    public static final MobEffect f_19600_ = new MobEffect("damage_boost");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19604_ = new MobEffect("confusion");
    public static final MobEffect f_19606_ = new MobEffect("damage_resistance");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
}
