/*
 * Wraps the RemoteUserInfo constructor in a static method taking package name, process id and user
 * id.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public final class RemoteUserInfoFactory {
    public static MediaSessionManager.RemoteUserInfo create(String packageName,int pid,int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName,pid,uid);
    }
}
