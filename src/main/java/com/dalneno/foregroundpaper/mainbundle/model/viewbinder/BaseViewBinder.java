package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 模型与视图关联的基类
 */
public abstract class BaseViewBinder<T> {

    /**
     * 绑定数据
     */
    public abstract void onBind(BaseViewHolder viewHolder, T t, int pos);

    /**
     * 视图布局文件id
     */
    public abstract int layoutId();
}
