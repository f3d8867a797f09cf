/*
 * Immutable value holding a latitude, longitude and millisecond time, with equality, hashing and
 * text all built from those three fields.
 */
package app.ride;

public final class Origin {
   public final double latitude;
   public final double longitude;
   public final long timeMs;

   public Origin(double latitude, double longitude, long timeMs) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.timeMs = timeMs;
   }

   public final boolean equals(Object other) {
      boolean equal;
      if(this == other) {
         equal = true;
      } else {
         if(other instanceof Origin) {
            Origin that = (Origin)other;
            // Double.compare rather than == makes NaN equal to NaN and 0.0 differ from -0.0, which
            // matches Double.hashCode, so equal objects hash alike.
            if(Double.compare(this.latitude, that.latitude) == 0) {
               if(Double.compare(this.longitude, that.longitude) == 0) {
                  if(this.timeMs == that.timeMs) {
                     return true;
                  }

                  return false;
               }

               return false;
            }

            return false;
         }

         equal = false;
      }

      return equal;
   }

   public final int hashCode() {
      return (Double.hashCode(this.latitude) * 31 + Double.hashCode(this.longitude)) * 31 + Long.hashCode(this.timeMs);
   }

   public final String toString() {
      // The time field is printed under the label atMs, not timeMs.
      return "Origin(lat=" + this.latitude + ", lng=" + this.longitude + ", atMs=" + this.timeMs + ")";
   }
}
