/*
 * Holds a title and a text, bound by Gson to the "title" and "text" keys. Either one can be read
 * raw or turned into styled text by parsing it as HTML.
 */
package com.lorrilin.data;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tip implements Serializable {
    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public Tip(String title, String text) {
        this.title = title;
        this.text = text;
    }

    /**
     * Returns "" without parsing when the text is null or empty, so callers always get a non-null
     * CharSequence.
     */
    public CharSequence getHtmlText() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text);
    }

    /**
     * Does the same for the title, so an empty or missing title becomes "".
     */
    public CharSequence getHtmlTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return Html.fromHtml(title);
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Tip{" + "title='" + title + '\'' + ", text='" + text + '\'' + '}';
    }
}
