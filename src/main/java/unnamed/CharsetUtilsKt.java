/*
 * Resolves a charset by name, rejecting a null name before delegating to Charset.forName.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.nio.charset.Charset;

public final class CharsetUtilsKt {
    @FunctionTargetAnnotation
    public static final Charset charsetOf(String charsetName) {
        Intrinsics.checkNotNullParameter(charsetName, "charsetName");
        // Charset.forName throws for an illegal or unsupported name instead of returning null.
        Charset charset = Charset.forName(charsetName);
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        return charset;
    }
}
