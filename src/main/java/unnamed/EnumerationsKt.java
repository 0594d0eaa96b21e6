package unnamed;

import java.util.Enumeration;

public class EnumerationsKt extends ub6 {
    /**
     * An Enumeration cannot be rewound once it has been walked.
     */
    @o73
    public static final <T> ob6<T> asSequence(Enumeration<T> enumeration) {
        ha3.p(enumeration, "<this>");
        return bc6.j(li0.f0(enumeration));
    }
}
