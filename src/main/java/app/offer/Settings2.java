package app.offer;

import app.decline.Handler;
import app.decline.Owner;

public final class Settings2 {
    public final boolean enabled;
    public final String label;
    public final Handler onTap;
    public final Owner owner;

    // Bits set in the mask clear the matching values.
    public Settings2(String str, Owner owner, Handler handler, int i) {
        // Bit 4 turns enabled off; bits 8, 32 and 64 null label, owner and handler. Mask 12 gives
        // disabled with no label.
        this.enabled = (i & 4) == 0;
        this.label = (i & 8) != 0 ? null : str;
        this.owner = (i & 32) != 0 ? null : owner;
        this.onTap = (i & 64) != 0 ? null : handler;
    }
}
