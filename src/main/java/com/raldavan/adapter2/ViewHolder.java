/*
 * Row holder that caches child views by id, so findViewById runs once per id per row. The setter
 * helpers look views up through getView and return the holder for chaining.
 */
package com.raldavan.adapter2;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.views.ImageLoader;

public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;

    public ViewHolder(View itemView ) {
        super(itemView);
        // Starts with room for 8 views and grows if a row uses more.
        this.views=new SparseArray<>(8);
    }

    //------------------------------------------以下为常用view
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
    public ViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Delegates loading the cover at url to ImageLoader's loadCover.
     */
    public ViewHolder loadImage(int viewId, String url){
        ImageView view = (ImageView) getView(viewId);
        ImageLoader.getInstance().loadCover(view,url);
        return this;
    }

    /**
     * 获取给定ID的View
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id is stored as null, so the lookup is repeated on later calls. A wrong type T
        // fails with ClassCastException in the caller.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public SparseArray<View> getViews() {
        return views;
    }

}
