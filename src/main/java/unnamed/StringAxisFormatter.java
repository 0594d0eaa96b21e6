/*
 * Maps chart axis values to text labels by treating each value as an index into a label array,
 * returning an empty string when no label applies.
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Collection;

public class StringAxisFormatter extends ValueFormatter {

    public String[] labels = new String[] { };
    public int labelCount = 0;

    public StringAxisFormatter() {
    }

    public StringAxisFormatter(String[] labels) {
        if(labels != null) {
            setLabels(labels);
        }
    }

    public StringAxisFormatter(Collection<String> labelCol) {
        if(labelCol != null) {
            setLabels(labelCol.toArray(new String[labelCol.size()]));
        }
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {

        if(labels == null) {
            labels = new String[] { };
        }

        this.labels = labels;
        this.labelCount = labels.length;
    }

    @Override
    public String getFormattedValue(float value) {

        int index = Math.round(value);

        // A label is returned only when rounding and truncation agree and the index is in range:
        // 2.3 gives labels[2], while 2.7 rounds to 3 but truncates to 2 and gives "".
        if(index < 0 || index >= labelCount || index != (int) value) {
            return "";
        } else {
            return labels[index];
        }
    }
}
