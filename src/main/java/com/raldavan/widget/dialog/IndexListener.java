/*
 * Callback interface that receives a single int position.
 */
package com.raldavan.widget.dialog;

public interface IndexListener {

    void onIndex(int position);
}
