/*
 * Holds two immutable feature switches as a value type; equality, hash and text form all use both
 * booleans and nothing else.
 */
package app.ride;

public final class LicenseFeatures {
   public final boolean aiEnabled;
   public final boolean teslaEnabled;

   public LicenseFeatures(boolean aiEnabled, boolean teslaEnabled) {
      this.aiEnabled = aiEnabled;
      this.teslaEnabled = teslaEnabled;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this != other) {
         if(other instanceof LicenseFeatures) {
            LicenseFeatures features = (LicenseFeatures)other;
            if(this.aiEnabled != features.aiEnabled) {
               same = false;
            } else if(this.teslaEnabled != features.teslaEnabled) {
               same = false;
            }

            if(same) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // The first switch is weighted by 31: ai=false, tesla=true gives 1237*31 + 1231 = 39578.
      int aiHash = Boolean.hashCode(this.aiEnabled) * 31;
      return Boolean.hashCode(this.teslaEnabled) + aiHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("LicenseFeatures(ai=");
      builder.append(this.aiEnabled);
      builder.append(", tesla=");
      builder.append(this.teslaEnabled);
      builder.append(')');
      return builder.toString();
   }
}
