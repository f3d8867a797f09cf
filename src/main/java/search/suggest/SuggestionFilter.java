package search.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SearchSuggestionsAdapter;

/**
 * Feeds a SearchSuggestionsAdapter from Filter. The adapter field must be set before filtering and
 * must be a SearchSuggestionsAdapter, or the casts fail.
 */
public final class SuggestionFilter extends Filter {
    public ApiSuccess adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor) resultValue;
        return ((SearchSuggestionsAdapter) this.adapter).convertToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        String query;
        Cursor cursor;
        SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) this.adapter;
        // A null constraint is queried as an empty string.
        if (constraint == null) {
            query = "";
        } else {
            query = constraint.toString();
        }
        View view = searchSuggestionsAdapter.searchView;
        // 0 is View.VISIBLE. A hidden view or window skips the query entirely and yields no
        // cursor.
        if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
            try {
                cursor = searchSuggestionsAdapter.querySuggestions(searchSuggestionsAdapter.searchable, query);
                // This call stays inside the try, so an exception it raises is logged and treated
                // as no results.
                if (cursor != null) {
                    // The count is discarded; only the call itself matters here.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults results = new Filter.FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        ApiSuccess apiSuccess = this.adapter;
        Cursor oldCursor = apiSuccess.cursor;
        Object values = results.values;
        // A null result keeps the current suggestions rather than clearing them, and the same
        // cursor is never swapped for itself.
        if (values == null || values == oldCursor) {
            return;
        }
        Cursor newCursor = (Cursor) values;
        ((SearchSuggestionsAdapter) apiSuccess).changeCursor(newCursor);
    }
}
