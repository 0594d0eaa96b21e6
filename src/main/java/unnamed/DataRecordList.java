/*
 * A BaseList of RecordItem elements that adds no members.
 */
package unnamed;

public class DataRecordList extends BaseList<RecordItem> {
}
