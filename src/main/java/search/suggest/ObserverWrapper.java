package search.suggest;

import android.database.DataSetObserver;

import widget.DropDownPopup;
import widget.SearchSuggestionsAdapter;

/**
 * Forwards data-set events to one owner chosen by kind. Kind 0 means the owner is a
 * SearchSuggestionsAdapter, and any other value means a DropDownPopup. A mismatched owner fails
 * with ClassCastException.
 */
public final class ObserverWrapper extends DataSetObserver {

    public final int kind;
    public final Object owner;

    public ObserverWrapper(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this.owner;
                suggestionsAdapter.dataValid = true;
                suggestionsAdapter.notifyDataSetChanged();
                return;
            default:
                DropDownPopup dropDownPopup = (DropDownPopup) this.owner;
                // Only a popup that is already showing is refreshed, so a data change never
                // reopens a dismissed one.
                if (dropDownPopup.popup.isShowing()) {
                    dropDownPopup.show();
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this.owner;
                suggestionsAdapter.dataValid = false;
                suggestionsAdapter.notifyDataSetInvalidated();
                return;
            default:
                ((DropDownPopup) this.owner).dismiss();
                return;
        }
    }
}
