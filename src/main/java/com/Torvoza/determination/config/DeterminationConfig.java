/*
 * Builds a Forge config spec in a static initializer, so every field is assigned exactly once when
 * the class loads. All six values live under the "general" section, opened by push and closed by
 * pop. SPEC is the object handed to Forge for loading, and reading any value goes through it.
 */
package com.Torvoza.determination.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class DeterminationConfig {
    public static final ForgeConfigSpec SPEC;

    /**
     * Allowed range is 1 to Integer.MAX_VALUE, default 20.
     */
    public static final ForgeConfigSpec.IntValue MAX_BASE_LOVE;
    /**
     * Allowed range is 0.1 to 100; the floor keeps the divisor above zero.
     */
    public static final ForgeConfigSpec.DoubleValue DIVISOR_MIN;
    /**
     * Allowed range is 1 to 100, default 20.
     */
    public static final ForgeConfigSpec.DoubleValue DIVISOR_MAX;

    public static final ForgeConfigSpec.BooleanValue GENOCIDE_STOP_SPAWNING;

    /**
     * A probability from 0.0 to 1.0 with default 0.5; 0 turns the mechanic off.
     */
    public static final ForgeConfigSpec.DoubleValue MEGALO_STRIKE_BACK_CHANCE;

    /**
     * Defaults to false, so /De refuses to act until an admin enables it.
     */
    public static final ForgeConfigSpec.BooleanValue ALLOW_DETERMINATION_COMMAND;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Every define between this push and the pop before build lands in "general"; a define
        // placed after the pop would end up at the top level.
        builder.comment("Determination Mod Settings").push("general");

        MAX_BASE_LOVE = builder.comment("Maximum LOVE for normal creatures")
                .defineInRange("maxBaseLove", 20, 1, Integer.MAX_VALUE);

        DIVISOR_MIN = builder.comment("Minimum random divisor for H_eff")
                .defineInRange("divisorMin", 1.0, 0.1, 100.0);

        DIVISOR_MAX = builder.comment("Maximum random divisor for H_eff")
                .defineInRange("divisorMax", 20.0, 1.0, 100.0);

        GENOCIDE_STOP_SPAWNING = builder.comment(
                "Stop mob spawning in loaded chunks while the genocide route shows the red Determination text",
                "Blocks natural spawning and mob spawners. Spawn eggs, /summon and other mods' spawns stay untouched.",
                "Takes effect from the moment the text turns red until the route is abandoned.")
                .define("genocideStopSpawning", true);

        MEGALO_STRIKE_BACK_CHANCE = builder.comment(
                "Chance for Megalo Strike Back to trigger whenever a non-player living entity's",
                "health is lowered by a player. Players never trigger it (in PvP the counter would",
                "ping-pong forever, since the projectile's damage source is the caster itself).",
                "The counter locks the line toward the attacker the instant the hit lands,",
                "then releases 0.5s later: it fires a non-tracking projectile down that locked line.",
                "Its range is 50 blocks, but every block it breaks costs 10 blocks of that range --",
                "so it can break at most 5 blocks and vanishes the moment the fifth one goes. Only",
                "unbreakable blocks (bedrock, barriers, ...) can stop it. Its damage equals the",
                "victim's own def value and decays exponentially with distance (halved every 10",
                "blocks); the first living thing on its path (the victim itself excluded) takes that",
                "damage through the normal attack/defense mitigation. Stepping off the line during",
                "the 0.5s window dodges the hit completely, and so does cutting the projectile down",
                "with the True Knife while it is in flight (nothing else can destroy it).",
                "Boss-level creatures (base health > 100) never trigger this counter -- they have",
                "their own mechanic instead (a chance to refuse death that scales with the",
                "creature's own determination value -- 0.1% per point of determination,",
                "compounded, so it approaches 100% as that value grows; entering a",
                "determination state with 10x health, half defense and a damage-only bullet storm).",
                "That state is temporary: it only lasts as many seconds as the creature's maximum",
                "health had just before entering (300 HP -> 300 seconds), then it dies for real.",
                "0 disables the mechanic entirely.")
                .defineInRange("megaloStrikeBackChance", 0.5, 0.0, 1.0);

        ALLOW_DETERMINATION_COMMAND = builder.comment(
                "Allow the /De <player> set <value> command to overwrite a player's determination",
                "Determination is a world-level ledger (offline players included), so this command",
                "is an escape hatch for testing and for admins fixing a wrecked ledger.",
                "false = the command stays registered but always fails with a message.")
                .define("allowDeterminationCommand", false);

        builder.pop();
        // Runs after pop so the section is closed before the spec is frozen.
        SPEC = builder.build();
    }
}
