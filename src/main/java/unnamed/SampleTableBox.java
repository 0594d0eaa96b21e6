package unnamed;

/**
 * 描述:
 *
 * 表示类型为 “stbl” 的 sample table box，提供查找其中各子 box 的方法。
 *
 */
public class SampleTableBox extends ContainerBox {

    /**
     * Four-character box type of the ISO base media file format, passed to ContainerBox.
     */
    public static final String BOX_TYPE = "stbl";


    public SampleTableBox() {
        super(BOX_TYPE);
    }


    /**
     * Find {@link CountedEntry}
     *
     * @return {@link CountedEntry}
     */
    public CountedEntry getChunkOffsetBox() {
        // Returns the first child of the type in list order; later duplicates are ignored. Every
        // finder below follows the same rule.
        for (Box childBox : boxes) {
            if (childBox instanceof CountedEntry) {
                return (CountedEntry) childBox;
            }
        }

        // Null when no such child exists, so callers must check the result.
        return null;
    }

    /**
     * Find {@link SampleToChunkBox}
     *
     * @return {@link SampleToChunkBox}
     */
    public SampleToChunkBox getSampleToChunkBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof SampleToChunkBox) {
                return (SampleToChunkBox) childBox;
            }
        }

        return null;
    }

    /**
     * Find {@link EditListBox}
     *
     * @return {@link EditListBox}
     */
    public EditListBox getEditListBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof EditListBox) {
                return (EditListBox) childBox;
            }
        }

        return null;
    }

    /**
     * Find {@link SampleDescriptionBox}
     *
     * @return {@link SampleDescriptionBox}
     */
    public SampleDescriptionBox getSampleDescriptionBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof SampleDescriptionBox) {
                return (SampleDescriptionBox) childBox;
            }
        }

        return null;
    }

    /**
     * Find {@link SampleChunkBox}
     *
     * @return {@link SampleChunkBox}
     */
    public SampleChunkBox getSampleChunkBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof SampleChunkBox) {
                return (SampleChunkBox) childBox;
            }
        }

        return null;
    }

    /**
     * Find {@link CompositionOffsetBox}
     *
     * @return {@link CompositionOffsetBox}
     */
    public CompositionOffsetBox getCompositionOffsetBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof CompositionOffsetBox) {
                return (CompositionOffsetBox) childBox;
            }
        }

        return null;
    }


    /**
     * Find {@link SyncSampleBox}
     *
     * @return {@link SyncSampleBox}
     */
    public SyncSampleBox getSyncSampleBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof SyncSampleBox) {
                return (SyncSampleBox) childBox;
            }
        }

        return null;
    }

    /**
     * Find {@link TimeToSampleBox}
     *
     * @return {@link TimeToSampleBox}
     */
    public TimeToSampleBox getTimeToSampleBox() {
        for (Box childBox : boxes) {
            if (childBox instanceof TimeToSampleBox) {
                return (TimeToSampleBox) childBox;
            }
        }

        return null;
    }

    /**
     * 用给定的 Box 替换所有 {@link CountedEntry} 子 Box
     */
    public void replaceChunkOffsetBox(CountedEntry box) {

        // Replaces every CountedEntry in place, keeping index order and list size. When there is
        // none, the box is not added.
        for (int i = 0; i < this.boxes.size(); ++i) {
            final Box box1 = this.boxes.get(i);
            if (box1 instanceof CountedEntry) {
                this.boxes.set(i, box);
            }
        }
    }

}
