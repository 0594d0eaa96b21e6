/*
 * Thin static wrappers that let callers hold accessibility node data as plain Object and still
 * read or write it through the platform AccessibilityNodeInfo API. Each method casts its Object
 * argument to AccessibilityNodeInfo or to one of its nested CollectionInfo, CollectionItemInfo or
 * RangeInfo types, then makes the single matching call, so no state is kept here. The nested
 * classes do the same for the info objects returned by getCollectionInfo, getCollectionItemInfo
 * and getRangeInfo. An argument of another type throws ClassCastException, and a null node throws
 * NullPointerException at the call.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeCompat {

    public static boolean canOpenPopup(Object node) {
        return ((AccessibilityNodeInfo) node).canOpenPopup();
    }

    /**
     * The result is returned as Object so callers never name the platform type. It can be passed
     * back to setCollectionInfo or read through CollectionInfoCompat, and it is null when the node
     * has no collection info.
     */
    public static Object getCollectionInfo(Object node) {
        return ((AccessibilityNodeInfo) node).getCollectionInfo();
    }

    public static Object getCollectionItemInfo(Object node) {
        return ((AccessibilityNodeInfo) node).getCollectionItemInfo();
    }

    public static Bundle getExtras(Object node) {
        return ((AccessibilityNodeInfo) node).getExtras();
    }

    public static int getInputType(Object node) {
        return ((AccessibilityNodeInfo) node).getInputType();
    }

    public static int getLiveRegion(Object node) {
        return ((AccessibilityNodeInfo) node).getLiveRegion();
    }

    public static Object getRangeInfo(Object node) {
        return ((AccessibilityNodeInfo) node).getRangeInfo();
    }

    public static boolean isContentInvalid(Object node) {
        return ((AccessibilityNodeInfo) node).isContentInvalid();
    }

    public static boolean isDismissable(Object node) {
        return ((AccessibilityNodeInfo) node).isDismissable();
    }

    public static boolean isMultiLine(Object node) {
        return ((AccessibilityNodeInfo) node).isMultiLine();
    }

    /**
     * Builds the platform CollectionInfo from the row count, column count and hierarchical flag,
     * for later use with setCollectionInfo on a node.
     */
    public static Object obtainCollectionInfo(int rowCount, int columnCount, boolean hierarchical, int selectionMode) {
        return AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical);
    }

    /**
     * Builds the item info from its row and column position, both spans and the heading flag,
     * ready for setCollectionItemInfo.
     */
    public static Object obtainCollectionItemInfo(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading) {
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading);
    }

    public static void setCanOpenPopup(Object node, boolean value) {
        ((AccessibilityNodeInfo) node).setCanOpenPopup(value);
    }

    /**
     * The second argument must be a CollectionInfo, such as one from obtainCollectionInfo. A null
     * value passes the cast unchanged and reaches the platform setter.
     */
    public static void setCollectionInfo(Object node, Object collectionInfo) {
        ((AccessibilityNodeInfo) node).setCollectionInfo((AccessibilityNodeInfo.CollectionInfo) collectionInfo);
    }

    public static void setCollectionItemInfo(Object node, Object collectionItemInfo) {
        ((AccessibilityNodeInfo) node).setCollectionItemInfo((AccessibilityNodeInfo.CollectionItemInfo) collectionItemInfo);
    }

    public static void setContentInvalid(Object node, boolean value) {
        ((AccessibilityNodeInfo) node).setContentInvalid(value);
    }

    public static void setDismissable(Object node, boolean value) {
        ((AccessibilityNodeInfo) node).setDismissable(value);
    }

    public static void setInputType(Object node, int inputType) {
        ((AccessibilityNodeInfo) node).setInputType(inputType);
    }

    public static void setLiveRegion(Object node, int mode) {
        ((AccessibilityNodeInfo) node).setLiveRegion(mode);
    }

    public static void setMultiLine(Object node, boolean value) {
        ((AccessibilityNodeInfo) node).setMultiLine(value);
    }

    /**
     * Expects a platform RangeInfo, for example one read with getRangeInfo. Any other type fails
     * at the cast.
     */
    public static void setRangeInfo(Object node, Object rangeInfo) {
        ((AccessibilityNodeInfo) node).setRangeInfo((AccessibilityNodeInfo.RangeInfo) rangeInfo);
    }

    /**
     * Readers for a RangeInfo from getRangeInfo. Current, min and max are floats on the platform
     * type, and getType returns its int range type code.
     */
    public static class RangeInfoCompat {

        public static float getCurrent(Object rangeInfo) {
            return ((AccessibilityNodeInfo.RangeInfo) rangeInfo).getCurrent();
        }

        public static float getMax(Object rangeInfo) {
            return ((AccessibilityNodeInfo.RangeInfo) rangeInfo).getMax();
        }

        public static float getMin(Object rangeInfo) {
            return ((AccessibilityNodeInfo.RangeInfo) rangeInfo).getMin();
        }

        public static int getType(Object rangeInfo) {
            return ((AccessibilityNodeInfo.RangeInfo) rangeInfo).getType();
        }
    }

    /**
     * Readers for the item info from getCollectionItemInfo, giving the cell's row and column
     * index, its spans and whether it is a heading.
     */
    public static class CollectionItemInfoCompat {

        public static int getColumnIndex(Object itemInfo) {
            return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).getColumnIndex();
        }

        public static int getColumnSpan(Object itemInfo) {
            return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).getColumnSpan();
        }

        public static int getRowIndex(Object itemInfo) {
            return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).getRowIndex();
        }

        public static int getRowSpan(Object itemInfo) {
            return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).getRowSpan();
        }

        public static boolean isHeading(Object itemInfo) {
            return ((AccessibilityNodeInfo.CollectionItemInfo) itemInfo).isHeading();
        }
    }

    /**
     * Readers for the collection info from getCollectionInfo, giving the row and column counts and
     * the hierarchical flag set when it was built.
     */
    public static class CollectionInfoCompat {

        public static int getColumnCount(Object collectionInfo) {
            return ((AccessibilityNodeInfo.CollectionInfo) collectionInfo).getColumnCount();
        }

        public static int getRowCount(Object collectionInfo) {
            return ((AccessibilityNodeInfo.CollectionInfo) collectionInfo).getRowCount();
        }

        public static boolean isHierarchical(Object collectionInfo) {
            return ((AccessibilityNodeInfo.CollectionInfo) collectionInfo).isHierarchical();
        }
    }
}
