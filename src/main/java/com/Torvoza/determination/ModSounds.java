/*
 * Declares the mod's sound events in one deferred register under the "determination" namespace.
 * Each constant is a lazy handle that only resolves after SOUNDS has been attached to an event bus
 * and registration has run.
 */
package com.Torvoza.determination;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "determination");

    public static final RegistryObject<SoundEvent> TRUE_KNIFE_SWING = register("item.swing");
    public static final RegistryObject<SoundEvent> TRUE_KNIFE_HIT = register("item.hit");
    public static final RegistryObject<SoundEvent> SAVE_POINT_OPEN = register("save_point.point");
    public static final RegistryObject<SoundEvent> SAVE_POINT_SAVE = register("save_point.save");
    public static final RegistryObject<SoundEvent> SAVE_POINT_WORD = register("ui.word");

    private ModSounds() {
    }

    /**
     * The key serves as both the registry name and the sound's location, so "item.swing" becomes
     * determination:item.swing. The supplier runs only when registration fires, not when this
     * class loads.
     */
    private static RegistryObject<SoundEvent> register(String key) {
        return SOUNDS.register(key, () -> SoundEvent.m_262824_(new ResourceLocation("determination", key)));
    }
}
