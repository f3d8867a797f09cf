package app.offer;

public final class DeliveryResult {
    public final boolean retryable;
    public final boolean sent;

    /**
     * First argument is sent, second retryable: the reverse of field declaration order.
     */
    public DeliveryResult(boolean z, boolean z2) {
        this.sent = z;
        this.retryable = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeliveryResult)) {
            return false;
        }
        DeliveryResult deliveryResult = (DeliveryResult) obj;
        return this.sent == deliveryResult.sent && this.retryable == deliveryResult.retryable;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares; toString prints as "Result(...)".
        return Boolean.hashCode(this.retryable) + (Boolean.hashCode(this.sent) * 31);
    }

    @Override
    public final String toString() {
        return "Result(sent=" + this.sent + ", retryable=" + this.retryable + ")";
    }
}
