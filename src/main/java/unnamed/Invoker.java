package unnamed;

public interface Invoker extends BaseInterface {
    Object invoke(Options options, Object origin, String param,Object target);

}
