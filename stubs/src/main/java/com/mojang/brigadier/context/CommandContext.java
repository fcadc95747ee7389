// Stand-in for Brigadier's CommandContext (the real Brigadier can't be had here).
package com.mojang.brigadier.context;
import java.util.Map;
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    public CommandContext(S source, Map<String, Object> arguments) { this.source = source; this.arguments = arguments; }
    public S getSource() { return source; }
    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A primitive class such as int.class fails here; Brigadier wraps it first.
        if (!type.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is " + v.getClass().getName() + ", not " + type.getName());
        return type.cast(v);
    }
}
