/*
 * Immutable failure outcome of an API call that holds one int code; instances compare and hash by
 * that code alone.
 */
package app.ride;

public final class ApiFailure implements ApiResult {
    public final int code;

    public ApiFailure(final int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApiFailure)) {
            return false;
        }
        final ApiFailure apiFailure = (ApiFailure)o;
        return this.code == apiFailure.code;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.code);
    }

    @Override
    public final String toString() {
        // Renders as Failed(code=N), for example Failed(code=-1) for the catch-all failure built
        // in SafeInvokeCoroutine.
        return new StringBuilder("Failed(code=").append(this.code).append(")").toString();
    }
}
