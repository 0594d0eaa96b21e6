/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.cytefen.thinkride.jpinyin;

public class PinyinException extends Exception {

    private static final long serialVersionUID = 1L;

    public PinyinException(String s) {
        super(s);
    }

}
