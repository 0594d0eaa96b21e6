/*
 * Three output styles for pinyin: tone marks, no tone, or tone numbers.
 */
package com.cytefen.thinkride.jpinyin;

/**
 * 汉字转拼音的方式
 */
public enum PinyinFormat {
    WITH_TONE_MARK,
    WITHOUT_TONE,
    WITH_TONE_NUMBER
}
