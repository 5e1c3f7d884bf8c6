/*
 * Reports a click on a list item as the item object and its position.
 */
package com.valsadex.ieltspractice.callback;

public interface ItemClickListener {
    void onItemClick(Object object, int position);
}
