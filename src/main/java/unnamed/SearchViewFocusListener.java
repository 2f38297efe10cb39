/*
 * Passes focus changes on to the listener held in the SearchView's K field, when one is set. It
 * reports the SearchView itself as the view, not the child whose focus changed.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchViewFocusListener implements View.OnFocusChangeListener{
    public final SearchView searchView;
    public SearchViewFocusListener(SearchView searchView){
        this.searchView=searchView;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchView searchView = this.searchView;
        View.OnFocusChangeListener onFocusChangeListener= searchView.K;
        if(onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(searchView, hasFocus);
        }
    }
    
}
