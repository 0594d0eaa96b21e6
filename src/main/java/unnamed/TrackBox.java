/*
 * Represents an MP4 track container box and finds its media, header and sample-table children
 * among the inherited boxes list.
 */
package unnamed;

import java.util.Iterator;

public class TrackBox extends ContainerBox {
   /**
    * Four-character box type passed to the container constructor.
    */
   public static final String TYPE = "trak";

   public TrackBox() {
      super(TYPE);
   }

   public MediaBox getMediaBox() {
      // Returns the first MediaBox child in list order, or null when there is none.
      Iterator iterator = (this.boxes).iterator();

      Box box;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         box = (Box)iterator.next();
      } while(!(box instanceof MediaBox));

      return (MediaBox)box;
   }

   public SampleTableBox getSampleTable() {
      // Walks from media to media information, returning null if either level is missing.
      MediaBox mediaBox = this.getMediaBox();
      if (mediaBox != null) {
         MediaInformationBox minf = mediaBox.getMediaInformationBox();
         if (minf != null) {
            return minf.getSampleTableBox();
         }
      }

      return null;
   }

   public TrackHeaderBox getTrackHeader() {
      Iterator iterator = (this.boxes).iterator();

      Box box;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         box = (Box)iterator.next();
      } while(!(box instanceof TrackHeaderBox));

      return (TrackHeaderBox)box;
   }
}
