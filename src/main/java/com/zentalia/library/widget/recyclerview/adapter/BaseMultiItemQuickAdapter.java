/*
 * Chooses each row's layout from its item's type. Subclasses register type-to-layout pairs with
 * addItemType. getDefItemViewType reports each item's type, and onCreateDefViewHolder inflates the
 * layout registered for it. The constructor passes no layout to the base class, so every type that
 * appears must be registered first.
 */
package com.zentalia.library.widget.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.zentalia.library.widget.recyclerview.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows take the layout registered for their {@link MultiItemEntity#getItemType()}.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /**
     * A null item reports this type, so creating its holder throws unless a layout was added under
     * -404.
     */
    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        // Registering a type again replaces its layout.
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // Item types must differ from the base adapter's fixed view types, such as HEADER_VIEW,
        // because onCreateViewHolder tests those first.
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts == null ? TYPE_NOT_FOUND : layouts.get(viewType, TYPE_NOT_FOUND);
        if (layout == TYPE_NOT_FOUND) {
            // Fails as soon as a holder is needed for an unregistered type, naming that type.
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layout);
    }
}
