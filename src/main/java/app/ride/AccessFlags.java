/*
 * Holds two immutable access switches as a value type: two instances are equal exactly when both
 * switches match, and the hash and text form use the same two booleans.
 */
package app.ride;

public final class AccessFlags {
   public final boolean aiAccess;
   public final boolean teslaAccess;

   public AccessFlags(boolean aiAccess, boolean teslaAccess) {
      this.aiAccess = aiAccess;
      this.teslaAccess = teslaAccess;
   }

   /**
    * Checks identity first, then type, so null or any object that is not an AccessFlags gives
    * false.
    */
   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this != other) {
         if(other instanceof AccessFlags) {
            AccessFlags flags = (AccessFlags)other;
            if(this.aiAccess != flags.aiAccess) {
               same = false;
            } else if(this.teslaAccess != flags.teslaAccess) {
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
      // The first switch is weighted by 31 before the second is added: ai=true, tesla=false gives
      // 1231*31 + 1237 = 39398.
      int aiHash = Boolean.hashCode(this.aiAccess) * 31;
      return Boolean.hashCode(this.teslaAccess) + aiHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Access(ai=");
      builder.append(this.aiAccess);
      builder.append(", tesla=");
      builder.append(this.teslaAccess);
      builder.append(')');
      return builder.toString();
   }
}
