/*
 * Holds fixed defaults for a credential request: two Bundles, a provider Set and a type string,
 * all assigned once in the no-argument constructor.
 */
package app.credentials;

import android.os.Bundle;

import java.util.Set;

import app.earnings.util.z_2;

public final class CredentialOptions {
    public final Bundle credentialData;
    public final Bundle candidateData;
    public final Set allowedProviders;
    public final String type;

    public CredentialOptions() {
        Bundle bundle = io.sentry.config.a_2.v0();
        Bundle bundle1 = io.sentry.config.a_2.v0();
        z_2 emptySet = z_2.a;
        this.credentialData = bundle;
        this.candidateData = bundle1;
        this.allowedProviders = emptySet;
        // Both bundles get the same entries, auto-select off and type priority 500, so credential
        // and candidate data agree on these keys.
        this.credentialData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", false);
        this.candidateData.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", false);
        this.credentialData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 500);
        this.candidateData.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 500);
        this.type = "";
    }
}
