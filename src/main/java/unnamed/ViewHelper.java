/*
 * Walks a view tree recursively. TextViews get their text rewritten, ViewGroups send each child
 * back into apply, and other views are left alone.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app's text replacement (StringResUtil) to the texts of an inflated layout.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void apply(View view) {
        // Returns when default text is wanted or either pattern is missing, so replaceAll never
        // receives null.
        if (StringResUtil.useDefaultText || StringResUtil.searchText == null || StringResUtil.replacementText == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                // searchText is read as a regular expression, and replacementText may use group
                // references such as $1.
                textView.setText(text.toString().replaceAll(StringResUtil.searchText, StringResUtil.replacementText));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }
}
