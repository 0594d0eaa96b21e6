package unnamed;

/**
 * Model base under the name the collect requests use; it is BaseModel.
 */
public class BaseApi<P> extends BaseModel<P> {

    public BaseApi(P presenter) {
        super(presenter);
    }
}
