package app.actions;

import app.tags.Tag;

/**
 * A Tag with no members of its own, usable wherever any Tag is required.
 */
public final class EmptyTag implements Tag {
}
