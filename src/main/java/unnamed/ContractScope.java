/*
 * Empty abstract base. Its only constructor is protected, so only subclasses can create instances.
 */
package unnamed;

/** Base of ContractScopes, which only calls this constructor. */
public abstract class ContractScope {
    protected ContractScope() {
    }
}
