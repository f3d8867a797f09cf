/*
 * Passes a string, Bundle and int unchanged to its superclass constructor.
 */
package app.credentials;

import android.os.Bundle;

import r1.h_2;

public final class CredentialOption extends h_2 {
    public CredentialOption(String str, Bundle bundle, int i) {
        super(str, bundle, i);
    }
}
