/* Stand-in for Minecraft's OptionInstance: one setting with its options.txt name and text form. */
package net.minecraft.client;

import java.util.Locale;
import java.util.Objects;
import java.util.function.Function;

public final class OptionInstance<T> {
    private final String name;
    private final Function<String, T> parser;
    private T value;

    OptionInstance(String name, T initial, Function<String, T> parser) {
        this.name = name;
        this.value = initial;
        this.parser = parser;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = Objects.requireNonNull(value);
    }

    /** The name in options.txt. */
    public String getName() {
        return name;
    }

    /** Takes a value from options.txt; one that doesn't parse leaves the current value. */
    void load(String text) {
        try {
            T parsed = parser.apply(text.trim());
            if (parsed != null) {
                value = parsed;
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** The value as written to options.txt: enums by lowercase name. */
    String text() {
        return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : String.valueOf(value);
    }

    static OptionInstance<Boolean> bool(String name, boolean initial) {
        return new OptionInstance<>(name, initial,
                s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null);
    }

    static OptionInstance<Integer> integer(String name, int initial) {
        return new OptionInstance<>(name, initial, Integer::valueOf);
    }

    static OptionInstance<Double> number(String name, double initial) {
        return new OptionInstance<>(name, initial, Double::valueOf);
    }

    static <E extends Enum<E>> OptionInstance<E> of(String name, E initial) {
        return new OptionInstance<>(name, initial,
                s -> Enum.valueOf(initial.getDeclaringClass(), s.toUpperCase(Locale.ROOT)));
    }
}
