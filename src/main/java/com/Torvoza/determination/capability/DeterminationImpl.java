/*
 * Plain per-entity store behind IDetermination: fifteen fields with defaults, simple getters and
 * setters, and a few derived multipliers. copyFrom duplicates every field from another instance,
 * and serializeNBT and deserializeNBT write and read the same fifteen keys. On read, three fields
 * get fallbacks or floors, so tags that lack those keys or hold low values still load into a
 * usable state.
 */
package com.Torvoza.determination.capability;

import net.minecraft.nbt.CompoundTag;

public class DeterminationImpl implements IDetermination {
    private int love = 1;
    private long exp = 0;
    private double divisor = 2.0;
    private double defenseDivisor = 2.0;
    private double baseHealth = 20.0;
    private boolean initialized = false;
    private boolean hpMessageShown = false;
    /**
     * Starts at 1, and deserializeNBT raises any stored value below 1 back to 1.
     */
    private int genocidePhase = 1;
    private int genocideKills = 0;
    private boolean genocideActive = false;
    private boolean routeRewardGiven = false;
    private int trueDeathTicks = 0;
    private boolean bossDetermination = false;
    private long bossDeterminationEnd = 0;
    /**
     * Starts at 100, equal to DETERMINATION_MAX, so a fresh instance has a determination
     * multiplier of 1.0.
     */
    private int determination = 100;

    @Override
    public int getLOVE() { return love; }

    @Override
    public void setLOVE(int love) { this.love = love; }

    @Override
    public long getEXP() { return exp; }

    @Override
    public void setEXP(long exp) { this.exp = exp; }

    @Override
    public double getDivisor() { return divisor; }

    @Override
    public void setDivisor(double divisor) { this.divisor = divisor; }

    @Override
    public double getDefenseDivisor() { return defenseDivisor; }

    @Override
    public void setDefenseDivisor(double divisor) { this.defenseDivisor = divisor; }

    @Override
    public double getBaseHealth() { return baseHealth; }

    @Override
    public void setBaseHealth(double health) { this.baseHealth = health; }

    @Override
    public boolean isInitialized() { return initialized; }

    @Override
    public void setInitialized(boolean v) { this.initialized = v; }

    @Override
    public boolean isHpMessageShown() { return hpMessageShown; }

    @Override
    public void setHpMessageShown(boolean v) { this.hpMessageShown = v; }

    @Override
    public int getGenocidePhase() { return genocidePhase; }

    @Override
    public void setGenocidePhase(int phase) { this.genocidePhase = phase; }

    @Override
    public int getGenocideKills() { return genocideKills; }

    @Override
    public void setGenocideKills(int kills) { this.genocideKills = kills; }

    @Override
    public boolean isGenocideActive() { return genocideActive; }

    @Override
    public void setGenocideActive(boolean v) { this.genocideActive = v; }

    @Override
    public boolean isRouteRewardGiven() { return routeRewardGiven; }

    @Override
    public void setRouteRewardGiven(boolean v) { this.routeRewardGiven = v; }

    @Override
    public int getTrueDeathTicks() { return trueDeathTicks; }

    /**
     * Any negative input collapses to -1, so -1 is the only negative value this setter stores. For
     * example, setTrueDeathTicks(-40) stores -1, while 0 and positive counts pass through
     * unchanged.
     */
    @Override
    public void setTrueDeathTicks(int ticks) { this.trueDeathTicks = ticks < 0 ? -1 : ticks; }

    @Override
    public boolean isBossDetermination() { return bossDetermination; }

    @Override
    public void setBossDetermination(boolean v) { this.bossDetermination = v; }

    @Override
    public double getHealthMultiplier() {
        // Returns BOSS_DETERMINATION_HEALTH_MULTIPLIER (10.0) while the boss flag is set and 1.0
        // otherwise. bossDeterminationEnd is not read here, so the flag alone decides.
        return bossDetermination ? BOSS_DETERMINATION_HEALTH_MULTIPLIER : 1.0;
    }

    @Override
    public double getDefenseMultiplier() {
        // Uses the same switch as the health multiplier and gives 0.5 while the flag is set.
        return bossDetermination ? BOSS_DETERMINATION_DEFENSE_MULTIPLIER : 1.0;
    }

    @Override
    public int getDetermination() {
        return determination;
    }

    @Override
    public void setDetermination(int determination) {
        // Stores the value without clamping; only deserializeNBT applies the DETERMINATION_MIN
        // floor.
        this.determination = determination;
    }

    @Override
    public double getDeterminationMultiplier() {
        // Ratio against DETERMINATION_MAX: 100 gives 1.0, 50 gives 0.5 and 1 gives 0.01. The cast
        // avoids integer division, which would give 0 for every value below 100.
        return determination / (double) DETERMINATION_MAX;
    }

    @Override
    public long getBossDeterminationEndTime() { return bossDeterminationEnd; }

    @Override
    public void setBossDeterminationEndTime(long time) { this.bossDeterminationEnd = time; }

    @Override
    public void copyFrom(IDetermination other) {
        // Copies field by field through the interface getters, so any IDetermination
        // implementation can be the source.
        love = other.getLOVE();
        exp = other.getEXP();
        divisor = other.getDivisor();
        defenseDivisor = other.getDefenseDivisor();
        baseHealth = other.getBaseHealth();
        initialized = other.isInitialized();
        hpMessageShown = other.isHpMessageShown();
        genocidePhase = other.getGenocidePhase();
        genocideKills = other.getGenocideKills();
        genocideActive = other.isGenocideActive();
        routeRewardGiven = other.isRouteRewardGiven();
        trueDeathTicks = other.getTrueDeathTicks();
        bossDetermination = other.isBossDetermination();
        bossDeterminationEnd = other.getBossDeterminationEndTime();
        determination = other.getDetermination();
    }

    /**
     * Key names here must match the ones read in deserializeNBT; renaming a key on one side only
     * breaks the round trip for that field.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("love", love);
        tag.m_128356_("exp", exp);
        tag.m_128347_("divisor", divisor);
        tag.m_128347_("defenseDivisor", defenseDivisor);
        tag.m_128347_("baseHealth", baseHealth);
        tag.m_128379_("initialized", initialized);
        tag.m_128379_("hpMessageShown", hpMessageShown);
        tag.m_128405_("genocidePhase", genocidePhase);
        tag.m_128405_("genocideKills", genocideKills);
        tag.m_128379_("genocideActive", genocideActive);
        tag.m_128379_("routeRewardGiven", routeRewardGiven);
        tag.m_128405_("trueDeathTicks", trueDeathTicks);
        tag.m_128379_("bossDetermination", bossDetermination);
        tag.m_128356_("bossDeterminationEnd", bossDeterminationEnd);
        tag.m_128405_("determination", determination);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        love = tag.m_128451_("love");
        exp = tag.m_128454_("exp");
        divisor = tag.m_128459_("divisor");
        // When the tag has no defenseDivisor key, the divisor read on the line above is used
        // instead, so divisor must be read first.
        defenseDivisor = tag.m_128441_("defenseDivisor") ? tag.m_128459_("defenseDivisor") : divisor;
        baseHealth = tag.m_128459_("baseHealth");
        initialized = tag.m_128471_("initialized");
        hpMessageShown = tag.m_128471_("hpMessageShown");
        genocidePhase = Math.max(1, tag.m_128451_("genocidePhase"));
        genocideKills = tag.m_128451_("genocideKills");
        genocideActive = tag.m_128471_("genocideActive");
        routeRewardGiven = tag.m_128471_("routeRewardGiven");
        trueDeathTicks = tag.m_128451_("trueDeathTicks");
        bossDetermination = tag.m_128471_("bossDetermination");
        bossDeterminationEnd = tag.m_128454_("bossDeterminationEnd");
        // An absent key loads as 100. A present key is floored at DETERMINATION_MIN, so a stored 0
        // or -5 loads as 1, and no ceiling is applied, so a stored 150 stays 150.
        determination = tag.m_128441_("determination") ? Math.max(DETERMINATION_MIN, tag.m_128451_("determination")) : 100;
    }
}
