package unnamed;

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

    public abstract @ContractsDsl() @NotNull ReturnsEffectDeclaration returns();

    public abstract @ContractsDsl() @NotNull ReturnsEffectDeclaration returnsValue(@Nullable() java.lang.Object value);

    public abstract @ContractsDsl() @NotNull ReturnsNotNullEffectDeclaration returnsNotNull();

    public abstract @ContractsDsl() @NotNull <R> CallsInPlaceEffectDeclaration callsInPlace(@NotNull() LambdaFunction<? extends R> block, @NotNull() InvocationKind kind);

    /**
     * Holds the default-argument bridge for callsInPlace.
     */
    static final class ContractBuilderDefaults {
        /**
         * Calls {@code callsInPlace}, using {@link InvocationKind#UNKNOWN} when the kind argument was omitted.
         */
        public static CallsInPlaceEffectDeclaration callsInPlace$default(ContractBuilder $receiver, LambdaFunction block, InvocationKind kind, int mask, java.lang.Object access$this) {
            // A non-null last argument marks a super call, which this bridge rejects.
            if (access$this != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            }
            // Bit 2 of mask means kind was omitted, so it is replaced with InvocationKind.UNKNOWN
            // before the call.
            if ((mask & 2) != 0) {
                kind = InvocationKind.UNKNOWN;
            }

            return $receiver.callsInPlace(block, kind);
        }
    }
}
