/*
 * Final subclass of ContractScope whose only constructor is private and just calls the superclass
 * constructor.
 */
package unnamed;

public final class ContractScopes extends ContractScope {
    private ContractScopes() {
        super();
    }
}
