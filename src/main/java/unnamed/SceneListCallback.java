/*
 * Callback interface that receives a list of SceneData objects through onScenes.
 */
package unnamed;

import com.lorrilin.flexiblescreen.ui.scene.SceneData;

import java.util.List;

public interface SceneListCallback {
    void onScenes(List<SceneData> scenes);
}
