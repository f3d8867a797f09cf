/*
 * Success variant of ApiResult wrapping a JSON object. Its text form, hash and equality all come
 * from that object.
 */
package app.account;

public final class OkResult implements app.ride.ApiResult {
    public final org.json.JSONObject value;

    public OkResult(org.json.JSONObject value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Renders as Ok(value=...) using the JSON object's own toString.
        return "Ok(value=" + this.value + ')';
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // value must be non-null, because both hashCode and equals dereference it.
        return this.value.hashCode();
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another OkResult can be equal, and the comparison is decided by the wrapped
        // object's equals.
        return other instanceof OkResult ? this.value.equals(((OkResult) other).value) : false;
    }
}
