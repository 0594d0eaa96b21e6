/*
 * Handles the return from READ_CONTACTS settings and marks the type 10 row granted only when the
 * presenter's contacts check reports 2.
 */
package unnamed;

class ReadContactsGrantCallback implements PermissionCallback3 {
    private final ReadContactsListener listener;

    ReadContactsGrantCallback(ReadContactsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted() {
        if (PermissionPresenter.getContactsStatusOf(listener.presenter) == 2)
            listener.presenter.updateItemStatus(listener.presenter.getItemValue(10), 2);
    }

    @Override
    public void onDenied() {
        
    }
}
