/*
 * Holds one anchored pattern for vouch links, capturing a 16 to 64 character token.
 */
package app.account;

import kotlin.text.Regex;

public abstract class VouchLinkPatterns {
    public static final Regex vouchLinkPattern = new Regex("^https://links\\.example/vouch/([A-Za-z0-9_-]{16,64})$");
}
