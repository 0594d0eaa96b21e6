/*
 * Callback that receives three chosen option values and the view involved.
 */
package unnamed;

import android.view.View;

/**
 * 描述：选项选择监听器
 *
 */
public interface OptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3, View v);
}
