/*
 * A mutable data holder with status, action, text and association flags. Three setters return
 * this, so they can be chained after the constructor, while the other setters return nothing.
 * Action and text can only be set through the constructor or the public fields.
 */
package unnamed;

public class AssociationBean {
    public int status;
    public int action;
    public String text;
    public boolean newDeviceSupportDict;
    /**
     * This is a boxed Boolean, so it stays null until setOldDeviceIsSecure is called. Unboxing
     * getOldDeviceIsSecure() into a boolean before then throws a NullPointerException.
     */
    public Boolean oldDeviceIsSecure;
    /**
     * Starts at 2 for every instance unless setRetry replaces it.
     */
    public int retry = 2;
    public boolean isSendMath;

    public AssociationBean(int status, int action, String text) {
        this.status = status;
        this.action = action;
        this.text = text;
    }

    public int getAction() {
        return action;
    }

    public AssociationBean setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    public AssociationBean setOldDeviceIsSecure(Boolean oldDeviceIsSecure) {
        this.oldDeviceIsSecure = oldDeviceIsSecure;
        return this;
    }

    public AssociationBean setNewDeviceSupportDict(boolean newDeviceSupportDict) {
        this.newDeviceSupportDict = newDeviceSupportDict;
        return this;
    }

    public int getRetry() {
        return retry;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSendMath(boolean sendMath) {
        isSendMath = sendMath;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public Boolean getOldDeviceIsSecure() {
        return oldDeviceIsSecure;
    }

    public boolean isSendMath() {
        return isSendMath;
    }

    @Override
    public String toString() {
        return "AssociationBean{" +
                "status=" + status +
                ", action=" + action +
                ", text='" + text + '\'' +
                ", newDeviceSupportDict=" + newDeviceSupportDict +
                ", oldDeviceIsSecure=" + oldDeviceIsSecure +
                ", retry=" + retry +
                ", isSendMath=" + isSendMath +
                '}';
    }
}
