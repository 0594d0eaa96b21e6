package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

/**
 * View that is told when an avatar upload has finished.
 */
public interface AvatarUploadView extends IBaseView {
    void onAvatarResult(boolean success, String avatarPath);
}
