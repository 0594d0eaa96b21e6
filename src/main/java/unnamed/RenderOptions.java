/*
 * Mutable holder of rendering settings with public fields, defaults and a plain setter for every
 * field except smooth, which is set only through its field. Setters store values as given with no
 * range checks, so scaleMin may exceed scaleMax or columns may be zero.
 */
package unnamed;

import java.util.Map;

public class RenderOptions {
   /**
    * Minimum and maximum both default to 5, so the default scale range is a single value.
    */
   public float scaleMin = 5f;
   public float scaleMax = 5f;
   public float scaleStep = 1f;
   public int width = 800;
   public int columns = 3;
   public int rows = 3;
   public boolean visible = true;
   public boolean animated = false;
   public boolean interactive = true;
   public boolean locked = false;
   public int offset = 0;
   /**
    * label and extras start null, and marker starts at 0 until set.
    */
   public String label;
   public int marker;
   public boolean smooth = true;
   public Map<String, String> extras;

   public void setAnimated(boolean animated) {
      this.animated = animated;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setScaleMin(float scaleMin) {
      this.scaleMin = scaleMin;
   }

   public void setColumns(int columns) {
      this.columns = columns;
   }

   public void setRows(int rows) {
      this.rows = rows;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public void setInteractive(boolean interactive) {
      this.interactive = interactive;
   }

   public void setExtras(Map<String, String> extras) {
      this.extras = extras;
   }

   public void setScaleMax(float scaleMax) {
      this.scaleMax = scaleMax;
   }

   public void setMarker(int marker) {
      this.marker = marker;
   }

   public void setScaleStep(float scaleStep) {
      this.scaleStep = scaleStep;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public void setWidth(int width) {
      this.width = width;
   }
}
