/*
 * Base RecyclerView adapter over a list. Subclasses bind each item in onMyBindViewHolder. In
 * multi-type mode, subclasses also return a layout resource id from getLayoutId, and that id
 * doubles as the view type. Holders are created through ViewHolder.get with the stored context and
 * a layout id.
 */
package com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talvonor.ptlrecyclerview.SimpleAdapter.ViewHolder;

import java.util.List;

/**
 * 基于RecyclerView.Adapter,不允许添加footerview
 * 支持多种类型布局，封装viewholder实现view重用
 */

public abstract class MyZjwMultiTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder>
{
    protected Context mContext;
    protected List<T> mDatas;

    private int mLayoutId;

    protected String TAG;

    /**
     * 是否支持多种布局，默认不支持
     */
    private boolean mMultiTypeSupport = false;


    public MyZjwMultiTypeAdapter(Context context, List<T> datas, int layoutId)
    {
        mContext = context;
        mDatas = datas;
        TAG = getClass().getSimpleName();
        mLayoutId = layoutId;
    }

    public MyZjwMultiTypeAdapter(Context context, List<T> datas, boolean multiTypeSupport)
    {
        // The layout id is set to -1 here. In multi-type mode it is overwritten in
        // onCreateViewHolder before any holder is built.
        this(context, datas, -1);
        mMultiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position)
    {
        // In single-type mode every position reports the default type 0.
        return mMultiTypeSupport ? getLayoutId(mDatas.get(position), position) : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // In multi-type mode the view type is itself the layout id, so it is inflated directly.
        // mLayoutId is overwritten on each creation.
        if (mMultiTypeSupport) mLayoutId = viewType;
        ViewHolder holder = ViewHolder.get(mContext, parent, mLayoutId);
        return holder;
    }


    /**
     * 数据绑定
     *
     * @param holder   view持有者
     * @param itemData 要绑定的数据项
     * @param position 当前mDates的位置
     */
    public abstract void onMyBindViewHolder(ViewHolder holder, T itemData, int position);


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        onMyBindViewHolder(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        // The caller's list is kept by reference, so its current size is read on every call.
        return mDatas.size();
    }

    /**
     * 获取指定类型的布局id
     *
     * @param item     位于当前位置的数据项
     * @param position 当前位置
     */
    public abstract int getLayoutId(T item, int position);


}
