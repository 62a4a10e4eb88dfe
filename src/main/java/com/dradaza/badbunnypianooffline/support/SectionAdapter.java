/*
 * Shows several ItemAdapters one after another in one RecyclerView. Positions run through the
 * sections in order, and a row's view type is its section index, so each section gets holders of
 * its own layout. A new holder inflates the section's layout through data binding. Binding a
 * holder recovers that binding from the holder's view and passes the item at its position within
 * the section to that section.
 */
package com.dradaza.badbunnypianooffline.support;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter made of sections; a row's view type is its section. */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ItemAdapter<?, ?>> sections = new ArrayList<>();

    public void addSection(ItemAdapter<?, ?> section) {
        sections.add(section);
        // Item lists are held by reference, so later changes to them show only after refresh().
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** The position of the section's first row. */
    private int start(int section) {
        // This sums the sizes of the earlier sections. With sizes 2 and 3, start(1) = 2 and
        // start(2) = 5. The cost grows with the section index.
        int position = 0;
        for (int i = 0; i < section; i++)
            position += sections.get(i).items.size();
        return position;
    }

    @Override
    public int getItemCount() {
        // The start of one past the last section equals the total row count.
        return start(sections.size());
    }

    @Override
    public int getItemViewType(int position) {
        int section = 0;
        // The walk moves past every section that ends at or before the position. An empty section
        // is skipped, because its start equals the next section's start.
        while (position >= start(section + 1))
            section++;
        return section;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                sections.get(viewType).layoutId, parent, false).getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = holder.getItemViewType();
        // getBinding reads the binding tagged on the root during inflate. position -
        // start(section) is the index within that section's list; with sizes 2 and 3, position 3
        // becomes index 1 of section 1.
        sections.get(section).bind(DataBindingUtil.getBinding(holder.itemView), position - start(section));
    }

    public abstract static class ItemAdapter<T, B extends ViewDataBinding> {

        private final int layoutId;
        private final List<T> items;
        private int clickableId;

        public ItemAdapter(int layoutId, List<T> items) {
            this.layoutId = layoutId;
            this.items = items;
        }

        public List<T> getItems() {
            return items;
        }

        public ItemAdapter<T, B> setClickableId(int clickableId) {
            this.clickableId = clickableId;
            return this;
        }

        protected abstract void bindItem(B binding, T item, int position);

        protected abstract void onItemClick(View view, B binding, T item, int position);

        @SuppressWarnings("unchecked")
        private void bind(ViewDataBinding binding, final int position) {
            // This cast relies on the section's layout inflating to a binding of type B.
            final B itemBinding = (B) binding;
            final T item = items.get(position);
            bindItem(itemBinding, item, position);
            // A clickableId of 0 means no clicks. Otherwise the id must exist in the layout, and
            // each bind replaces the listener, so a recycled row acts on its current item.
            if (clickableId != 0)
                binding.getRoot().findViewById(clickableId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view, itemBinding, item, position);
                    }
                });
        }
    }
}
