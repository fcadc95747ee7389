// Stand-in for Jade's IElementHelper (the real one can't be had here).
package snownee.jade.api.ui;
public interface IElementHelper {
    static IElementHelper get() { return text -> () -> text; }
    IElement text(net.minecraft.network.chat.Component text);
}
