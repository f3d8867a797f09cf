/*
 * Builds, once at class load, an insertion-ordered map from twelve ErrorKind constants to CodeInfo
 * objects.
 */
package app.errors;

import app.codes.CodeInfo;
import app.core.Pair;
import app.dom.ErrorKind;
import app.earnings.util.MapUtils;
import java.util.LinkedHashMap;

/** Maps each error kind to its {@link CodeInfo}. */
public abstract class ErrorCodes {

    /**
     * final fixes only the reference; the LinkedHashMap itself stays modifiable by any code that
     * reaches it.
     */
    public static final LinkedHashMap<ErrorKind, CodeInfo> codeMap;

    static {
        // Pair order sets the map's iteration order, starting with UNKNOWN_ERR; the numbers are
        // not ascending in that order.
        Pair[] pairs = {
            new Pair<>(ErrorKind.UNKNOWN_ERR, new CodeInfo(26)),
            new Pair<>(ErrorKind.ABORT_ERR, new CodeInfo(0)),
            new Pair<>(ErrorKind.ATTESTATION_NOT_PRIVATE_ERR, new CodeInfo(16)),
            new Pair<>(ErrorKind.CONSTRAINT_ERR, new CodeInfo(1)),
            new Pair<>(ErrorKind.DATA_ERR, new CodeInfo(3)),
            new Pair<>(ErrorKind.INVALID_STATE_ERR, new CodeInfo(10)),
            new Pair<>(ErrorKind.ENCODING_ERR, new CodeInfo(4)),
            new Pair<>(ErrorKind.NETWORK_ERR, new CodeInfo(12)),
            new Pair<>(ErrorKind.NOT_ALLOWED_ERR, new CodeInfo(14)),
            new Pair<>(ErrorKind.NOT_SUPPORTED_ERR, new CodeInfo(17)),
            new Pair<>(ErrorKind.SECURITY_ERR, new CodeInfo(22)),
            new Pair<>(ErrorKind.TIMEOUT_ERR, new CodeInfo(24))
        };
        // Pre-sized through MapUtils.capacity for the twelve pairs above.
        LinkedHashMap<ErrorKind, CodeInfo> map = new LinkedHashMap<>(MapUtils.capacity(12));
        MapUtils.putAll(map, pairs);
        codeMap = map;
    }

}
