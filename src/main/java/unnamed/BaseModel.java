package unnamed;

/**
 * A model reports back to its presenter until it is detached.
 */
public class BaseModel<P> {

    public P mPresenter;

    public BaseModel() {
    }

    public BaseModel(P presenter) {
        this.mPresenter = presenter;
    }

    public void detach() {
        mPresenter = null;
    }
}
