/*
 * A final BaseType subtype that only its own code can instantiate.
 */
package unnamed;

public final class HiddenConstructorType extends BaseType {

    private HiddenConstructorType() {}
}
