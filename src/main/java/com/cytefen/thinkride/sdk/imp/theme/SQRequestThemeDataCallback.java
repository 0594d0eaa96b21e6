package com.cytefen.thinkride.sdk.imp.theme;

import com.cytefen.thinkride.sdk.code.SQErrorCode;
import com.cytefen.thinkride.sdk.data.SQTheme;

import java.util.List;

/**
 * curPage and pageSize describe which slice of results the list holds.
 */
public interface SQRequestThemeDataCallback {

    /**
     * 获取最新最热的主题包数据
     *
     * @param curPage  页码，表示第几页的数据
     * @param pageSize 每页的壁纸数据
     * */
    void onResponse(List<SQTheme> themes, int curPage, int pageSize);

    /**
     * 错误回调
     *
     * @param errCode 错误码
     * */
    void onError(@SQErrorCode int errCode);
}
