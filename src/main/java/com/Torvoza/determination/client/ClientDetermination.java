/*
 * Client-side holder for one determination reading and a strongest flag, kept in static fields for
 * other client code to read.
 */
package com.Torvoza.determination.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public final class ClientDetermination {

    /**
     * Marks that no reading has arrived yet; because it is nonzero, canSeeSavePoint returns true
     * until 0 is set.
     */
    public static final int UNKNOWN = -1;

    private static int value = UNKNOWN;

    private static boolean strongest = false;

    private ClientDetermination() {}

    public static void set(int v) {
        ClientDetermination.value = v;
    }

    public static int get() {
        return value;
    }

    public static void setStrongest(boolean v) {
        ClientDetermination.strongest = v;
    }

    public static boolean isStrongest() {
        return strongest;
    }

    public static boolean canSeeSavePoint() {
        return value != 0;
    }

    public static Entity localPlayer() {
        return Minecraft.m_91087_().f_91074_;
    }
}
