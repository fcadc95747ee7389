// Stand-in for Forge's LazyOptional (the real Forge can't be had here).
package net.minecraftforge.common.util;
import java.util.Optional;
import java.util.function.Supplier;
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;
    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    public synchronized Optional<T> resolve() {
        // A null from the supplier yields empty and is retried later; Forge throws instead.
        if (value == null && supplier != null) value = supplier.get();
        return Optional.ofNullable(value);
    }
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
}
