/*
 * Records when a car data pull was last attempted and what it produced. It is an immutable value
 * whose equality, hash and text form use both fields.
 */
package app.ride;

import app.decline.CarDataPatterns;

public final class CarPullStatus {
   public final long lastAttemptAtMs;
   public final CarDataPatterns outcome;

   public CarPullStatus(long lastAttemptAtMs, CarDataPatterns outcome) {
      this.lastAttemptAtMs = lastAttemptAtMs;
      this.outcome = outcome;
   }

   @Override
   public final boolean equals(Object other) {
      // Two instances are equal only when the attempt times match and both outcomes are the same
      // reference; a null outcome equals only another null.
      if(this != other) {
         if(other instanceof CarPullStatus) {
            CarPullStatus status = (CarPullStatus)other;
            boolean sameAttempt;
            if(this.lastAttemptAtMs == status.lastAttemptAtMs) {
               sameAttempt = true;
            } else {
               sameAttempt = false;
            }

            if(sameAttempt && this.outcome == status.outcome) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // A null outcome adds 0 to the hash: lastAttemptAtMs 5 with a null outcome gives 5*31 + 0 =
      // 155.
      int attemptHash = Long.hashCode(this.lastAttemptAtMs);
      CarDataPatterns outcome = this.outcome;
      int outcomeHash;
      if(outcome == null) {
         outcomeHash = 0;
      } else {
         outcomeHash = outcome.hashCode();
      }

      return attemptHash * 31 + outcomeHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("CarPullStatus(lastAttemptAtMs=");
      builder.append(this.lastAttemptAtMs);
      builder.append(", outcome=");
      builder.append(this.outcome);
      builder.append(')');
      return builder.toString();
   }
}
