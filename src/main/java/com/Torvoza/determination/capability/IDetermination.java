/*
 * Contract for per-entity determination data: a getter and setter for each stored value, derived
 * multipliers, shared constants, and copyFrom for moving a whole record between instances.
 */
package com.Torvoza.determination.capability;

public interface IDetermination {
    int getLOVE();
    void setLOVE(int love);

    long getEXP();
    void setEXP(long exp);

    double getDivisor();
    void setDivisor(double divisor);

    double getDefenseDivisor();
    void setDefenseDivisor(double divisor);

    double getBaseHealth();
    void setBaseHealth(double health);

    boolean isInitialized();
    void setInitialized(boolean v);

    boolean isHpMessageShown();
    void setHpMessageShown(boolean v);

    int getGenocidePhase();
    void setGenocidePhase(int phase);

    int getGenocideKills();
    void setGenocideKills(int kills);

    boolean isGenocideActive();
    void setGenocideActive(boolean v);

    boolean isRouteRewardGiven();
    void setRouteRewardGiven(boolean v);

    int getTrueDeathTicks();
    void setTrueDeathTicks(int ticks);

    boolean isBossDetermination();
    void setBossDetermination(boolean v);

    double getHealthMultiplier();

    double getDefenseMultiplier();

    long getBossDeterminationEndTime();
    void setBossDeterminationEndTime(long time);

    /**
     * Boss-mode multipliers that the implementation returns from getHealthMultiplier and
     * getDefenseMultiplier while the boss flag is on; otherwise both are 1.0.
     */
    double BOSS_DETERMINATION_HEALTH_MULTIPLIER = 10.0;
    double BOSS_DETERMINATION_DEFENSE_MULTIPLIER = 0.5;

    /**
     * Bounds of the determination value: the implementation floors loaded values at MIN and
     * divides by MAX to get the multiplier.
     */
    int DETERMINATION_MIN = 1;
    int DETERMINATION_MAX = 100;

    int getDetermination();
    void setDetermination(int determination);

    double getDeterminationMultiplier();

    void copyFrom(IDetermination other);
}
