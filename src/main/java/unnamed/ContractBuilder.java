/*
 * Defines a Kotlin contracts DSL builder interface. It has three methods that describe how a
 * function returns and one that describes how a lambda argument is invoked. A nested static helper
 * fills in an omitted invocation kind, then forwards the call to the receiver's callsInPlace.
 */
package unnamed;

import kotlin.contracts.CallsInPlace;
import kotlin.contracts.Returns;
import kotlin.contracts.ReturnsNotNull;
import kotlin.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.SinceKotlin;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;
import kotlin.contracts.InvocationKind;

@SinceKotlin(version = "1.3")
@ExperimentalContracts
@ContractsDsl
public interface ContractBuilder {

    public abstract @ContractsDsl() @NotNull Returns returns();

    public abstract @ContractsDsl() @NotNull Returns returnsValue(@Nullable() java.lang.Object value);

    public abstract @ContractsDsl() @NotNull ReturnsNotNull returnsNotNull();

    public abstract @ContractsDsl() @NotNull <R> CallsInPlace callsInPlace(@NotNull() Function<? extends R> block, @NotNull() InvocationKind kind);

    static final class ContractBuilderDefaults {
        /**
         * Calls {@code callsInPlace}, using {@link InvocationKind#UNKNOWN} when the kind argument was omitted.
         */
        public static CallsInPlace callsInPlace$default(ContractBuilder $receiver, Function block, InvocationKind kind, int mask, java.lang.Object access$this) {
            // A non-null access$this marks a super call, and this path rejects super calls before
            // any argument is resolved.
            if (access$this != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            }
            // Bit value 2 of the mask flags the second parameter, kind, as omitted. With mask 2
            // the passed kind is replaced. With mask 0 or 1 the caller's kind is forwarded
            // unchanged.
            if ((mask & 2) != 0) {
                kind = InvocationKind.UNKNOWN;
            }

            return $receiver.callsInPlace(block, kind);
        }
    }
}
