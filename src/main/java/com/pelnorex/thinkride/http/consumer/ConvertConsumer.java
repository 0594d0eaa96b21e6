/*
 * Turns each JsonObject from the BaseConsumer pipeline into a typed R and passes it to the
 * subclass's onResponse. The target type is read at runtime from the type argument that the direct
 * subclass writes in its extends clause. When that lookup fails, the JSON is parsed as a plain
 * BaseBean instead.
 */
package com.pelnorex.thinkride.http.consumer;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.BaseConsumer;

/**
 * 返回结果json转化为java实体
 */
public abstract class ConvertConsumer<R> extends BaseConsumer<JsonObject>{

    public abstract void onResponse(R response);

    @Override
    public void acceptNext(@NonNull JsonObject jsonObject) throws Exception {
        Type dataType = null;
        try {
            // This works for a direct subclass such as new ConvertConsumer<Foo>(){}. A raw
            // subclass yields a plain Class, so the cast throws, the exception is caught, and
            // dataType stays null.
            Type thisType = this.getClass().getGenericSuperclass();
            Type[] classArr = ((ParameterizedType)thisType).getActualTypeArguments();
            if (classArr != null && classArr.length > 0) {
                dataType = classArr[0];
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if (dataType != null) {
                R result = new Gson().fromJson(jsonObject, dataType);
                onResponse(result);
            } else {
                // The cast is unchecked, so if the subclass declared some other R, the mismatch
                // surfaces when its onResponse receives the value.
                R result = (R) new Gson().fromJson(jsonObject, BaseBean.class);
                onResponse(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (("解析错误： " + e) != null) {
                e.toString();
            }
            // Failures from parsing or from onResponse are rethrown after logging, so BaseConsumer
            // sees them.
            throw e;
        }
    }
}
