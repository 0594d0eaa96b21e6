/*
 * Keeps the scene list and related scene state in static fields shared across the app.
 * setSceneList replaces the list and posts a scene-change event. If a scene id was parked with
 * setPendingSceneId, it also sends that id to the current device and clears it once a device is
 * present. getVisibleScenes, getDefaultSceneId and updateScene all cope with a null list.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import com.pelnorex.thinkride.util.LogWrapper;
import com.google.gson.Gson;
import com.lorrilin.flexiblescreen.ui.scene.SceneData;

import java.util.ArrayList;
import java.util.List;

public class SceneManager {

    /**
     * Null until setSceneList is first called. The list passed in is stored by reference, so
     * updateScene edits the caller's list.
     */
    public static List<SceneData> sceneList = null;
    /**
     * 延迟下发场景ID，等待连接后下发
     */
    public static int pendingSceneId = 0;

    public static List<SceneData> getSceneList() {
        return sceneList;
    }

    /**
     * 获取可见的场景（去掉类型为2的场景）
     */
    public static List<SceneData> getVisibleScenes() {
        List<SceneData> visibleScenes = new ArrayList<>();
        // Returns an empty list until setSceneList has provided a non-null list.
        if (sceneList == null) {
            return visibleScenes;
        }
        for (SceneData sd : sceneList) {
            if (sd.getType() != 2) {
                visibleScenes.add(sd);
            }
        }
        return visibleScenes;
    }

    public static int getDefaultSceneId() {
        // Returns the id of the first scene of type 1, or -1 when the list is null, empty or has
        // no such scene. For example, types [2,1,1] give the id of the second entry.
        if (sceneList == null || sceneList.isEmpty()) {
            return -1;
        }
        for (SceneData sd : sceneList) {
            if (sd.getType() == 1) {
                return sd.getId();
            }
        }
        return -1;
    }


    public static boolean isSpecialScene(int sceneId) {
        // Ids 1 and 1001 count as special; no other id does.
        return sceneId == 1 || sceneId == 1001;
    }

    public static void setPendingSceneId(int sceneId) {
        pendingSceneId = sceneId;
    }

    public static void setSceneList(List<SceneData> scenes) {
        SceneManager.sceneList = scenes;
        LogWrapper.e("SceneManager", "scenelist=====>>>" + new Gson().toJson(scenes));
        // 发送事件通知场景变化
        EventBus.getDefault().post(new EventMessage(462));
        // A pending id stays set while no device is present, so the next setSceneList call tries
        // again. An id of 0 or below means nothing is pending.
        if (pendingSceneId > 0) {
            DeviceInfo info = BleConnectionManager.getLoginProvider().getCurrentDbSqDevice();
            if (info != null) {
                SceneSender.sendScene(info.getAddress(), pendingSceneId);
                pendingSceneId = 0;
            }
        }
    }

    public static void updateScene(SceneData sceneData) {
        if (sceneList == null) {
            return;
        }
        for (int i = 0; i < sceneList.size(); i++) {
            // Matching is by id: an existing scene is replaced in place, and the method returns
            // without posting the change event.
            if (sceneList.get(i).getId() == sceneData.getId()) {
                sceneList.set(i, sceneData);
                return;
            }
        }
        // An unknown scene goes to the front of the list, and only this case posts the change
        // event.
        sceneList.add(0, sceneData);
        EventBus.getDefault().post(new EventMessage(462));
    }

    /** Scenes whose key animation is not played (keys were cut while the screen was away). */
    public static final java.util.Set<Integer> animationSkippedScenes = new java.util.HashSet<>();

    /**
     * Ids are kept in a HashSet, so marking the same id twice has no extra effect, and nothing in
     * this class removes them.
     */
    public static void markAnimationSkipped(int sceneId) {
        animationSkippedScenes.add(sceneId);
    }

    public static boolean isAnimationSkipped(int sceneId) {
        return animationSkippedScenes.contains(sceneId);
    }
}
