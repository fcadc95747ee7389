// Stand-in for Jade's IElement (the real one can't be had here).
package snownee.jade.api.ui;
public interface IElement {
    net.minecraft.network.chat.Component getMessage();
}
