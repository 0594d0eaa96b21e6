/*
 * Callback interface that receives the list of folders once loading finishes.
 */
package unnamed;

import com.dmcbig.mediapicker.entity.Folder;

import java.util.ArrayList;

/**
 * @Description: 文件夹列表加载回调
 */
public interface FolderListListener {
    void onFolderList(ArrayList<Folder> folders);
}
