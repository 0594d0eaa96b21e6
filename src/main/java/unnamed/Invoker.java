/*
 * Contract for an invocation taking property info, an origin, a string parameter and a target.
 */
package unnamed;

public interface Invoker extends BaseInterface {
    Object invoke(PropertyInfo options, Object origin, String param,Object target);

}
