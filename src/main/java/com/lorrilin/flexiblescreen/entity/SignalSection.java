/*
 * Entry for a sectioned list adapter. A null signalTypeItem marks a header, which shows its
 * category's name. Any other entry is a row that shows the item's name.
 */
package com.lorrilin.flexiblescreen.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.io.Serializable;

import unnamed.SignalCategory;
import unnamed.SignalTypeItem;

public class SignalSection implements SectionEntity, Serializable {
    public SignalTypeItem signalTypeItem;
    public SignalCategory category;

    public SignalSection(SignalCategory signalCategory, SignalTypeItem signalTypeItem) {
        this.category = signalCategory;
        this.signalTypeItem = signalTypeItem;
    }

    public SignalCategory getCategory() {
        return category;
    }

    /**
     * Headers report view type -99 and rows report -100, so the adapter can tell them apart.
     */
    @Override
    public int getItemType() {
        return isHeader() ? -99 : -100;
    }

    public SignalTypeItem getSignalTypeItem() {
        return signalTypeItem;
    }

    /**
     * A header needs a non-null category and a row needs a non-null item, or this call throws
     * NullPointerException.
     */
    public String getText() {
        return isHeader() ? category.getName() : signalTypeItem.getName();
    }

    /**
     * Decided only by signalTypeItem being null. A set category alone does not make an entry a
     * header.
     */
    @Override
    public boolean isHeader() {
        return signalTypeItem == null;
    }

    public void setCategory(SignalCategory category) {
        this.category = category;
    }

    public void setSignalTypeItem(SignalTypeItem signalTypeItem) {
        this.signalTypeItem = signalTypeItem;
    }
}
