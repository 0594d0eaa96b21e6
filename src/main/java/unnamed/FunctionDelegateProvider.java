/*
 * Declares one accessor exposing a Kotlin Function delegate, marked for Kotlin 1.4 onward.
 */
package unnamed;

import kotlin.Function;
import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.4"
)
public interface FunctionDelegateProvider {
    /**
     * The wildcard leaves the delegate's return type unspecified.
     */
    Function<?> getFunctionDelegate();
}
