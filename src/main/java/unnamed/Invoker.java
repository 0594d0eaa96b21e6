package unnamed;

public interface Invoker extends BaseInterface {
    Object invoke(com.alibaba.fastjson.serializer.BeanContext options, Object origin, String param,Object target);

}
