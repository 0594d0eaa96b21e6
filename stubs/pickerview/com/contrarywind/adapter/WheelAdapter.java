/*
 * Stand-in for Android-PickerView's wheel adapter (com.contrarywind:wheelview), which no
 * registry here serves: the members that the app's wheels call.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
