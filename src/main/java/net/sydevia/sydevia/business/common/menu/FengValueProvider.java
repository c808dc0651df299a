/*
 * Supplies a menu item's action view by inflating the titlebar_item_sub_title layout, attached to
 * no parent, from the context given at construction.
 */
package net.sydevia.sydevia.business.common.menu;

import android.content.Context;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;

import net.sydevia.sydevia.R;

public class FengValueProvider extends ActionProvider {

    private Context context;

    public FengValueProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        return LayoutInflater.from(context).inflate(R.layout.titlebar_item_sub_title, null);
    }
}
