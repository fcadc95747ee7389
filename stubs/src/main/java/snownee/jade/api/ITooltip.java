// Stand-in for Jade's ITooltip (the real one can't be had here).
package snownee.jade.api;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
public class ITooltip {
    public final List<Component> lines = new ArrayList<>();
    public void add(snownee.jade.api.ui.IElement element) { lines.add(element.getMessage()); }
}
