package app.market;

/**
 * Read-only view of one tree node, giving its label, text, content description and indexed access
 * to its children.
 */
public interface ScreenNode {
    CharSequence getLabel();
    CharSequence getText();
    int getChildCount();
    ScreenNode getChild(int i);
    CharSequence getContentDescription();
}
