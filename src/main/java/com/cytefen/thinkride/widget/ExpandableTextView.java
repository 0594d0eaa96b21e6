/*
 * Shows a string either collapsed to two lines, ending in a tappable coloured hint, or in full,
 * with an optional tappable hint that collapses it again. Callers set originText and the hint
 * texts, then call setExpand. That sets the max line count and, once the first global layout has
 * set laidOut, rebuilds the text through ellipsizeText or showFullText; before then it retries
 * every 100 ms. The collapsed form is measured with StaticLayout at the content width through
 * countLines and findTruncateIndex. A tap on either hint goes to onExpandClickListener if one is
 * set, otherwise it flips expanded and calls updateText.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

// 可折叠的TextView控件，默认展示前2行文字，其余折叠展示
public class ExpandableTextView extends AppCompatTextView {
    public String originText; // 初始化text值
    public String shrinkText; // 展开之后，在后面添加的提示文字
    public String expandText; // 展开前，在最后一行尾部添加的文字
    public boolean expanded; // 当前是否已经展开
    @ColorInt
    public int expandHintColor; // 提示文字的颜色
    /**
     * When non-null, hint taps call this instead of toggling expanded, so the listener has to call
     * setExpand itself if the display should change.
     */
    public OnExpandClickListener onExpandClickListener;

    // 构造函数
    public ExpandableTextView(Context context) {
        super(context);
        // Each constructor ends here, so the two-line minimum and the layout flag are set up
        // however the view is created.
        addLayoutListener();
    }

    // 构造函数
    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addLayoutListener();
    }

    // 构造函数
    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addLayoutListener();
    }

    // 设置当前的展开状态
    public void setExpand(boolean expand) {
        // The other setters only store values; this is the call that applies them to the display.
        this.expanded = expand;
        // 重新设置文字
        updateText();
    }

    // 设置折叠时在尾部添加的提示文字
    public void setExpandText(String expandText) {
        this.expandText = expandText;
    }

    // 设置要显示的文字
    public void setOriginText(String originText) {
        this.originText = originText;
    }

    // 设置提示文字的颜色
    public void setExpandHintColor(@ColorInt int expandHintColor) {
        this.expandHintColor = expandHintColor;
    }

    // 设置展开后在尾部添加的提示文字
    public void setShrinkText(String shrinkText) {
        this.shrinkText = shrinkText;
    }

    // 监听控件的首次布局
    public final void addLayoutListener() {
        // 设置默认显示为最小行数
        setMinLines(2);
        // 首次布局完成后修改标记，并移除监听
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getWidth is zero until layout, so this flag holds updateText back until the
                // width is usable; removing the listener limits this to the first layout pass.
                laidOut = true;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // 更新文字显示
    public final void updateText() {
        // 根据展开状态设置最大行数
        if (expanded) setMaxLines(Integer.MAX_VALUE);
        else setMaxLines(2);

        // 控件尺寸没有完全准备好的话，延时100ms再更新一次
        if (laidOut) {
            // An exception from measuring or span building is printed, and the text already shown
            // stays as it was.
            try {
                if (expanded) showFullText();
                else ellipsizeText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The view keeps re-posting until laidOut is true; each retry rereads expanded, so
            // only the latest state is applied.
            postDelayed(this::updateText, 100);
        }
    }

    // 如果文字超过两行，展示前两行，再在最后一行后面增加特殊提示
    public final void ellipsizeText() {
        TextPaint paint = getPaint(); // 控件的TextPaint
        int paddingStart = getPaddingLeft(); // 控件内容区域的左边距
        int paddingEnd = getPaddingRight(); // 控件内容区域的右边距
        // The width StaticLayout wraps to, so its line breaks match those the view will draw.
        int availableWidth = getWidth() - paddingStart - paddingEnd; // 文字内容的可用宽度
        // 如果显示的文字超过两行，则进行两行处理
        if (countLines(paint, originText, availableWidth) > 2) {
            // Example: if line two starts at 40 and the cut lands 16 characters into it, index is
            // 56 and the view shows characters 0 to 55, then "...", then expandText.
            int index = findTruncateIndex(paint, originText, 2, availableWidth);
            String showText = originText.substring(0, index) + "...";
            String appendText = showText + expandText;
            // The span range covers expandText only, not the dots.
            int start = showText.length(); // 特殊显示文字部分的开始位置
            int end = start + expandText.length(); // 特殊现实文字部分的结束位置
            SpannableString strSpan = new SpannableString(appendText);
            // 设置点击事件（展开全部）
            strSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onExpandClickListener != null) onExpandClickListener.onExpandClick(ExpandableTextView.this);
                    else { // 按照默认方式进行展开
                        expanded = true;
                        updateText();
                    }
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置文字样式（修改颜色）
            strSpan.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(expandHintColor);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置新显示的文字和点击等效果
            setText(strSpan);
            // Without LinkMovementMethod the ClickableSpan receives no taps.
            setMovementMethod(LinkMovementMethod.getInstance());
        } else { // 直接全部显示
            // Text that fits in two lines is shown without any hint.
            setText(originText);
        }
    }

    // 显示所有文字，并在最后一行后面增加折叠提示
    public final void showFullText() {
        // With no shrinkText the expanded view offers no tap to collapse; only setExpand(false)
        // collapses it then.
        if (TextUtils.isEmpty(shrinkText)) {
            setText(originText);
        } else {
            String appendText = originText + shrinkText;
            int start = originText.length(); // 特殊显示文字部分的开始位置
            int end = start + shrinkText.length(); // 特殊显示文字部分的结束位置
            SpannableString strSpan = new SpannableString(appendText);
            // 设置点击事件（折叠）
            strSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onExpandClickListener != null) onExpandClickListener.onExpandClick(ExpandableTextView.this);
                    else { // 按照默认方式进行折叠
                        expanded = false;
                        updateText();
                    }
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置文字样式（修改颜色）
            strSpan.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(expandHintColor);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置新显示的文字和点击等效果
            setText(strSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // 计算文本行数
    public final int countLines(TextPaint paint, CharSequence text, int width) {
        // Uses the same wrapping arguments as findTruncateIndex (spacing multiplier 1, extra 0,
        // include padding), so both agree on where lines break.
        StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return staticLayout.getLineCount();
    }

    // 返回在指定行数处截断文字的位置，不超过指定行数时返回-1
    public final int findTruncateIndex(TextPaint paint, CharSequence text, int line, int lineWidth) {
        // Stays -1 when the text fits within line lines.
        int lastLinesStartIndex = -1;
        StaticLayout staticLayout = new StaticLayout(text, paint, lineWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        if (staticLayout.getLineCount() > line) {
            // line - 1 is the zero-based index of the last line that is kept.
            lastLinesStartIndex = staticLayout.getLineStart(line - 1);
            CharSequence lastLineString = text.subSequence(lastLinesStartIndex, staticLayout.getLineEnd(line - 1));
            // The cast relies on text being a String, as ellipsizeText passes it;
            // String.subSequence returns a String.
            String strLastLine = (String) lastLineString;
            int len = 0;
            if (strLastLine.endsWith("\n")) {
                // A line ended by a hard break is cut at the break, so the dots follow its last
                // visible character.
                len = strLastLine.indexOf("\n");
            } else {
                // The four added characters lengthen the line, so that when the padded text no
                // longer fits in lineWidth the reported cut falls inside it.
                strLastLine += "AAAA";
                final int MAX_EMS = 2;
                int[] result = new int[]{0};
                TextUtils.ellipsize(strLastLine,
                        paint,
                        lineWidth,
                        TextUtils.TruncateAt.END,
                        false,
                        new TextUtils.EllipsizeCallback() {
                            @Override
                            public void ellipsized(int start, int end) {
                                if (start > MAX_EMS) {
                                    // Backs off two more characters from the cut point; a cut at 2
                                    // or less is kept as it is. Example: start 18 gives 16.
                                    result[0] = start - MAX_EMS;
                                } else {
                                    result[0] = start;
                                }
                            }
                        });

                // Stays 0 if the callback is never called, which cuts the text at the start of the
                // last kept line.
                len = result[0];
            }
            lastLinesStartIndex += len;
        }
        return lastLinesStartIndex;
    }

    // 展开和折叠提示的点击监听
    public interface OnExpandClickListener {
        void onExpandClick(ExpandableTextView textView);
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        onExpandClickListener = listener;
    }

    public String getShrinkText() {
        return shrinkText;
    }

    // 标志控件是否已完成布局
    public volatile boolean laidOut;
}
