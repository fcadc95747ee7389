// Stand-in for Forge's ForgeConfigSpec (the real Forge can't be had here).
package net.minecraftforge.common;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.*;
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedFileConfig config;
    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
        for (ConfigValue<?> v : values) v.spec = this;
    }
    /** Opens or creates the TOML file, writes defaults for missing or invalid values (spec order, unknown keys dropped), saves it. */
    public synchronized void load(Path file) {
        try { Files.createDirectories(file.toAbsolutePath().getParent()); } catch (IOException e) { throw new UncheckedIOException(e); }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        cfg.load();
        List<Object> kept = new ArrayList<>();
        for (ConfigValue<?> v : values) { Object raw = cfg.get(v.path); kept.add(v.valid(raw) ? raw : v.def); }
        cfg.clear();
        for (int i = 0; i < values.size(); i++) cfg.set(values.get(i).path, kept.get(i));
        comments.forEach(cfg::setComment);
        cfg.save();
        config = cfg;
    }
    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        ForgeConfigSpec spec;
        ConfigValue(List<String> path, T def) { this.path = path; this.def = def; }
        boolean valid(Object raw) { return raw != null && def.getClass().isInstance(raw); }
        T convert(Object raw) { @SuppressWarnings("unchecked") T t = (T) raw; return t; }
        public T get() {
            CommentedFileConfig cfg = spec == null ? null : spec.config;
            Object raw = cfg == null ? null : cfg.get(path);
            return raw == null || !valid(raw) ? def : convert(raw);
        }
        /**
         * Checks the value and saves the file on every call, whereas Forge's set only stores the
         * value and leaves writing the file to save().
         */
        public void set(T value) {
            if (!valid(value)) throw new IllegalArgumentException("Invalid value for " + String.join(".", path) + ": " + value);
            CommentedFileConfig cfg = spec.config;
            if (cfg == null) throw new IllegalStateException("Config not loaded yet");
            cfg.set(path, value);
            cfg.save();
        }
    }
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def); }
    }
    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(List<String> path, int def, int min, int max) { super(path, def); this.min = min; this.max = max; }
        @Override boolean valid(Object raw) {
            return (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }
        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }
    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;
        DoubleValue(List<String> path, double def, double min, double max) { super(path, def); this.min = min; this.max = max; }
        @Override boolean valid(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }
        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String pendingComment;
        public Builder comment(String... lines) { pendingComment = String.join("\n", lines); return this; }
        public Builder push(String section) { current.add(section); takeComment(List.copyOf(current)); return this; }
        public Builder pop() { current.remove(current.size() - 1); return this; }
        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.add(name);
            takeComment(List.copyOf(p));
            return List.copyOf(p);
        }
        private void takeComment(List<String> p) {
            if (pendingComment != null) comments.put(p, pendingComment);
            pendingComment = null;
        }
        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }
        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(path(name), def)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(path(name), def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(path(name), def, min, max)); }
        public ForgeConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("Unclosed config section: " + current);
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(comments));
        }
    }
}
