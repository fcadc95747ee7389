// Stand-in for Minecraft's ContextAwarePredicate (the real game can't be had here).
package net.minecraft.advancements.critereon;
public class ContextAwarePredicate {
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate();
}
