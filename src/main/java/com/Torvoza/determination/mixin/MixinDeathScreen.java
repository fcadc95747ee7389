/*
 * Changes DeathScreen for a client that ClientDetermination marks as strongest. After init it
 * relabels the first button of f_169295_ and the f_262755_ button, and it replaces
 * exitToTitleScreen with sending a TerminateDeathPacket to the server. Both injections do nothing
 * unless f_95908_ is true and isStrongest() holds, so in every other case the screen behaves as
 * DeathScreen itself defines it.
 */
package com.Torvoza.determination.mixin;

import com.Torvoza.determination.client.ClientDetermination;
import com.Torvoza.determination.network.ModNetwork;
import com.Torvoza.determination.network.TerminateDeathPacket;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DeathScreen.class)
public abstract class MixinDeathScreen {
    @Shadow @Final private List<Button> f_169295_;
    @Shadow private Button f_262755_;
    @Shadow @Final private boolean f_95908_;

    /**
     * Set on the first intercepted exit so that later exit calls are swallowed instead of sending
     * the packet again.
     */
    @Unique
    private boolean determination$terminating;

    @Inject(method = "init", at = @At("TAIL"))
    private void determination$renameForStrongest(CallbackInfo ci) {
        if (!this.f_95908_) {
            return;
        }
        if (!ClientDetermination.isStrongest()) {
            return;
        }
        // The list is checked for null and emptiness first, and only index 0 gets the
        // determination.death.continue key.
        if (this.f_169295_ != null && !this.f_169295_.isEmpty()) {
            this.f_169295_.get(0).m_93666_(Component.m_237115_("determination.death.continue"));
        }
        if (this.f_262755_ != null) {
            this.f_262755_.m_93666_(Component.m_237115_("determination.death.terminate"));
        }
    }

    @Inject(method = "exitToTitleScreen", at = @At("HEAD"), cancellable = true)
    private void determination$terminateWithoutDisconnect(CallbackInfo ci) {
        if (!this.f_95908_) {
            return;
        }
        if (!ClientDetermination.isStrongest()) {
            return;
        }
        if (this.determination$terminating) {
            ci.cancel();
            return;
        }
        this.determination$terminating = true;
        ModNetwork.CHANNEL.sendToServer(new TerminateDeathPacket());
        if (this.f_169295_ != null) {
            for (Button button : this.f_169295_) {
                button.f_93623_ = false;
            }
        }
        // Cancelling at HEAD means the original exitToTitleScreen body never runs on this path.
        // Every button in f_169295_ is left with f_93623_ false while the server handles the
        // packet.
        ci.cancel();
    }
}
