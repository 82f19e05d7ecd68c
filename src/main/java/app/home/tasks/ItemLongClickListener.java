/*
 * Consumes every long press on an adapter item by returning true, so no click or context-menu
 * handling follows it.
 */
package app.home.tasks;

import android.view.View;
import android.widget.AdapterView;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }
}
