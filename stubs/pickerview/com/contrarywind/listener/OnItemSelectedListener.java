/*
 * Stand-in for Android-PickerView's wheel selection callback (com.contrarywind:wheelview), which
 * no registry here serves.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
