package yzj.multitype;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of mixed items: each item is shown by the binder registered for the class its
 * flattener gives (the item's own class when there is no flattener), and that binder is given the flattened item.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> items;
    @Nullable private final TypeFlattener typeFlattener;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder> binders = new ArrayList<>();

    public MultiTypeAdapter(@NonNull List<?> items, @Nullable TypeFlattener typeFlattener) {
        this.items = items;
        this.typeFlattener = typeFlattener;
    }

    public void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder) {
        classes.add(clazz);
        binders.add(binder);
    }

    /** The view type of items flattened to this class, or -1 when no binder is registered for it. */
    public int indexOf(@NonNull Class<?> clazz) {
        return classes.indexOf(clazz);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        Class<?> clazz = typeFlattener != null ? typeFlattener.flattenClass(item) : item.getClass();
        int index = indexOf(clazz);
        if (index < 0) {
            throw new ProviderNotFoundException(clazz);
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        binders.get(holder.getItemViewType()).onBindViewHolder(holder, typeFlattener != null ? typeFlattener.flattenItem(item) : item);
    }
}
