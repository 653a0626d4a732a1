package com.zennetra.core.basics;

import com.zennetra.core.basics.funtion.Action;
import com.zennetra.core.basics.funtion.Mapper;
import com.zennetra.core.basics.funtion.Supplier;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * value 可能为null 的封装对象
 * eg: Optional{@literal <String>} optional =  Optional.ofNullable(null);
 *
 * @param <T> the type of the value
 */
public final class Optional<T> {
    /**
     * A single shared empty instance. empty() hands it out under an unchecked cast, which is sound
     * because it holds no value.
     */
    private static final Optional<?> EMPTY = new Optional<>();
    private final T mValue;

    private Optional() {
        this.mValue = null;
    }

    private Optional(T value) {
        this.mValue = value;
    }

    /**
     * Returns an empty {@code Optional} instance.  No value is present for this
     * Optional.
     *
     * @param <T> Type of the non-existent value
     * @return an empty {@code Optional}
     */
    public static <T> Optional<T> empty() {
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    /**
     * @param <T> the class of the value
     * @param value the value to wrap, required to be non-null
     *
     * @return an {@code Optional} with the value present
     */
    public static <T> Optional<T> of(T value) {
        // There is no null check here. of(null) acts as empty and equals EMPTY, but it is a
        // separate instance.
        return new Optional<>(value);
    }

    /**
     * Returns an {@code Optional} describing the specified value, if non-null,
     * otherwise returns an empty {@code Optional}.
     *
     * @param <T> the class of the value
     * @param value the possibly-null value to describe
     * @return an {@code Optional} with a present value if the specified value
     * is non-null, otherwise an empty {@code Optional}
     */
    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    /**
     * Runs action only when a value is present. Otherwise it only prints to stdout.
     */
    public void action(Action<T> action) {
        if (mValue == null) {
            System.out.println("value is null");
        } else {
            action.accept(mValue);
        }
    }

    /**
     * Return the value if present, otherwise return {@code other}.
     *
     * @param other the value to be returned if there is no value present, may
     * be null
     * @return the value, if present, otherwise {@code other}
     */
    public T elvis(T other) {
        // other may be null, in which case an empty Optional yields null.
        return mValue != null ? mValue : other;
    }

    /**
     * Return the value if present, otherwise invoke {@code other} and return
     * the result of that invocation.
     *
     * @param other a {@code Supplier} whose result is returned if no value
     * is present
     * @return the value if present otherwise the result of {@code other.get()}
     * @throws NullPointerException if value is not present and {@code other} is
     * null
     */
    public T elvisGet(Supplier<? extends T> other) {
        return mValue != null ? mValue : other.get();
    }

    /**
     * If a value is present, apply the provided mapping function to it,
     * and if the result is non-null, return an {@code Optional} describing the
     * result.  Otherwise return an empty {@code Optional}.
     *
     * @param <OUT> The type of the result of the mapping function
     * @param mapper a mapping function to apply to the value, if present
     * @return an {@code Optional} describing the result of applying a mapping
     * function to the value of this {@code Optional}, if a value is present,
     * otherwise an empty {@code Optional}
     * @throws NullPointerException if a value is present and the mapping function is null
     */
    public <OUT> Optional<OUT> map(Mapper<? super T, ? extends OUT> mapper) {
        if (isEmpty()) {
            return empty();
        } else {
            // A null mapper result becomes empty rather than an Optional holding null.
            return Optional.ofNullable(mapper.apply(mValue));
        }
    }

    /**
     * If a value is present, apply the provided {@code Optional}-bearing
     * mapping function to it, return that result, otherwise return an empty
     * {@code Optional}.  This method is similar to {@link #map(Mapper)},
     * but the provided mapper is one whose result is already an {@code Optional},
     * and if invoked, {@code flatMap} does not wrap it within an additional
     * {@code Optional}.
     *
     * @param <OUT> The type parameter to the {@code Optional} returned by
     *           the mapping function
     * @param mapper a mapping function to apply to the value, if present
     * @return the result of applying an {@code Optional}-bearing mapping
     * function to the value of this {@code Optional}, if a value is present,
     * otherwise an empty {@code Optional}
     * @throws NullPointerException if the mapping function is null or returns
     * a null result
     */
    public <OUT> Optional<OUT> flatMap(Mapper<? super T, ? extends Optional<? extends OUT>> mapper) {
        if (isEmpty()) {
            return empty();
        } else {
            // The cast is sound because Optional is read-only: an Optional<? extends OUT> only
            // ever yields OUT values.
            @SuppressWarnings("unchecked")
            Optional<OUT> r = (Optional<OUT>) mapper.apply(mValue);
            return Objects.requireNonNull(r);
        }
    }

    /**
     * If a value is present, returns an {@code Optional} describing the value,
     * otherwise returns an {@code Optional} produced by the supplying function.
     *
     * @param supplier the supplying function that produces an {@code Optional}
     * to be returned
     * @return returns an {@code Optional} describing the value of this
     * {@code Optional}, if a value is present, otherwise an {@code Optional}
     * produced by the supplying function.
     * @throws NullPointerException if the supplying function is {@code null} or
     * produces a {@code null} result
     */
    public Optional<T> or(Supplier<? extends Optional<? extends T>> supplier) {
        // When a value is present, this same instance is returned, not a copy.
        if (!isEmpty()) {
            return this;
        } else {
            @SuppressWarnings("unchecked")
            Optional<T> r = (Optional<T>) supplier.get();
            return Objects.requireNonNull(r);
        }
    }

    /**
     * If a value is present, return the value, otherwise throw
     * {@code NoSuchElementException}.
     *
     * @return the non-null value held by this {@code Optional}
     * @throws NoSuchElementException if there is no value present
     */
    public T get() {
        if (mValue == null) {
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }

    /**
     * Return {@code true} if there is no value present, otherwise {@code false}.
     *
     * @return {@code true} if there is no value present, otherwise {@code false}
     */
    public boolean isEmpty() {
        return mValue == null;
    }

    /**
     * Equality depends only on the held value, so every empty instance equals every other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Optional<?> optional = (Optional<?>) obj;
        return Objects.equals(mValue, optional.mValue);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the value in an array, so empty gives 31 * 1 + 0 = 31.
        return Objects.hash(mValue);
    }

    @Override
    public String toString() {
        // For example "Optional[abc]" or "Optional.empty".
        return mValue != null
                ? String.format("Optional[%s]", mValue)
                : "Optional.empty";
    }
}
