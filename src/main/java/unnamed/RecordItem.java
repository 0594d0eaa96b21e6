/*
 * Wraps a ride record with a checked flag that starts false. The no-argument constructor leaves
 * the entity null, and getRecordId then returns null rather than throwing.
 */
package unnamed;

import com.lorrilin.data.entity.RideRecordEntity;

/**
 * One ride record in a selectable list: the record and whether the user has checked it.
 */
public class RecordItem {

    public RideRecordEntity entity;
    public boolean checked;

    public RecordItem() {
    }

    public RecordItem(RideRecordEntity entity) {
        this.entity = entity;
    }

    public RideRecordEntity getEntity() {
        return entity;
    }

    public Long getRecordId() {
        return entity == null ? null : entity.getId();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
