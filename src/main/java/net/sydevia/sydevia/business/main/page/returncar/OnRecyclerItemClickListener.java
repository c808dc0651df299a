package net.sydevia.sydevia.business.main.page.returncar;

/**
 * Each callback carries the adapter position, the bound item and a click type chosen by the
 * caller.
 */
public interface OnRecyclerItemClickListener {

    /**
     * Recycler item View click listener interface
     */
    public void onItemClick(int position, Object data, int clickType);

    /**
     * Recycler item View long click listener interface
     */
    public void onItemLongClick(int position, Object data, int clickType);
}
