package unnamed;

/**
 * Name the device-list, DVR, map and central-control modules use for BaseModuleView.
 */
public abstract class BaseHomeModule<A> extends BaseModuleView<A> {

    public BaseHomeModule(BaseFragmentView pageView, A ability) {
        super(pageView, ability);
    }
}
