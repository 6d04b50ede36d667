/*
 * Gives RecyclerView adapters an item list, one item layout and row click handling, so subclasses
 * only implement convert to fill a row. onCreateViewHolder inflates layoutId into a ViewHolder.
 * onBindViewHolder calls convert and sets an ItemClickListener for the row position, and that
 * listener reports clicks to the listener set with setOnItemClickListener. A List passed to a
 * constructor or to setItems is kept as the same object, other collections are copied, and null
 * becomes an empty list.
 */
package com.raldavan.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 封装RecyclerView adapter通用部分
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> items;
    protected final int layoutId;
    protected Context context;
    /**
     * Package-private so that ItemClickListener can read it; while it is null, clicks are ignored.
     */
    OnItemClickListener itemClickListener;

    public BaseListAdapter(Context context,Collection<T> items, int layoutId) {

        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            if (items instanceof List) {
                // Kept by reference, so later changes by the caller show up in the adapter once it
                // is notified.
                this.items = (List<T>) items;
            }else {
                this.items =new ArrayList<>(items);
            }
        }

        this.layoutId = layoutId;
        this.context=context;
    }
    /**
     * This constructor leaves context unset; createItemViewHolder then takes it from the parent.
     */
    public BaseListAdapter(Collection<T> items, int layoutId) {
        //防止items为空 造成空异常
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            //如果可以直接转换为list 则不需要copy
            if (items instanceof List) {
                this.items = (List<T>) items;
            } else {
                this.items = new ArrayList<>(items);
            }
        }

        this.layoutId = layoutId;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 更改items引用
     * @return adapter 链式调用
     */
    public BaseListAdapter<T> setItems(Collection<T> items) {
        // Does not notify the adapter; the caller must call notifyDataSetChanged after swapping
        // the items.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            //如果可以直接转换为list 则不需要copy
            if (items instanceof List) {
                this.items = (List<T>) items;
            } else {
                this.items = new ArrayList<>(items);
            }
        }

        return this;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public interface OnItemClickListener{
        void onItemClick(View view ,Object data, int position);
    }

    public void setOnItemClickListener( OnItemClickListener itemClickListener){
        this.itemClickListener= itemClickListener;
    }

    /**
     * 绑定数据到ViewHolder
     */
    public void bindItemViewHolder(ViewHolder holder, int position) {
        convert(holder, items.get(position), position);
        //绑定用户点击事件
       holder.itemView.setOnClickListener(createClickListener(position));
    }

    //子类实现该方法。进行数据与view绑定
    public abstract void convert(ViewHolder holder, T item,int pos);

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // When the two-argument constructor was used, the context comes from the first parent
        // seen.
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }


    public View.OnClickListener createClickListener( int position) {
        return new ItemClickListener(this,position);
    }

}
