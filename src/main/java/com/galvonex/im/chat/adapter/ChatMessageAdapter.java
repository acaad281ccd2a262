/*
 * Feeds RecMessageItem rows to a RecyclerView through ItemProviders, looked up by the item's
 * class. getItemViewType maps the class to a registry index and folds the bubble side into it with
 * a 1000 offset. getProvider unpacks that type and stores the side in the shared provider's
 * direction field before the provider creates or binds a holder. Every item class, or a supertype
 * of it, must be registered before the list is shown.
 */
package com.galvonex.im.chat.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;

import java.util.List;

import yzj.multitype.ProviderNotFoundException;
import yzj.multitype.TypeFlattener;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ProviderRegistry, TypeFlattener
{
    /**
     * The decoding in getProvider holds only while fewer than 1000 providers are registered, so
     * that a plain index never reaches this offset.
     */
    private final int typeOffset = 1000;

    @NonNull
    protected List<RecMessageItem> items;
    @NonNull protected ProviderRegistry providerRegistry;
    @Nullable protected LayoutInflater inflater;
    @Nullable private TypeFlattener typeResolver;
    /**
     * Passed unchanged to every provider bind; it is a default ChatParams until setViewParams
     * replaces it.
     */
    private ChatParams viewParams = new ChatParams();
    public MessageCallbacks.MessageItemListener itemListener;

    public ChatMessageAdapter(@NonNull List<RecMessageItem> items)
    {
        this(items, new ListProviderRegistry(), null);
    }

    public ChatMessageAdapter(
            @NonNull List<RecMessageItem> items,
            @NonNull ProviderRegistry providerRegistry,
            @Nullable TypeFlattener typeResolver)
    {
        this.items = items;
        this.providerRegistry = providerRegistry;
        // The passed resolver is not used; only RecMessageItem instances are resolved.
        this.typeResolver = new TypeFlattener() {
            @Override
            public @NonNull Class flattenClass(@NonNull Object item) {
                if(item instanceof RecMessageItem){
                    return item.getClass();
                }
                return null;
            }

            @Override
            public @NonNull Object flattenItem(@NonNull Object item) {
                if (item instanceof RecMessageItem) {
                    return item;
                }
                return null;
            }
        };
    }

    public void setViewParams(ChatParams params){
        this.viewParams = params;
    }

    public void setItemListener(MessageCallbacks.MessageItemListener listener){
        this.itemListener = listener;
    }

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemProvider provider) {
        providerRegistry.register(clazz, provider);
    }

    /**
     * The constructor always sets typeResolver, so this delegates to the RecMessageItem-only
     * resolver built there.
     */
    @NonNull Class resolveType(@NonNull Object item) {
        if (typeResolver != null) {
            return typeResolver.flattenClass(item);
        } else {
            return flattenClass(item);
        }
    }

    @NonNull Object resolveItem(@NonNull Object item) {
        if (typeResolver != null) {
            return typeResolver.flattenItem(item);
        } else {
            return flattenItem(item);
        }
    }

    @Override
    public @NonNull Class flattenClass(@NonNull Object source) {
        return source.getClass();
    }

    @Override
    public @NonNull Object flattenItem(@NonNull Object item) {
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        RecMessageItem item = items.get(position);
        // Throws ProviderNotFoundException when no provider is registered for the item's class or
        // any of its supertypes.
        int type = getIndex(resolveType(item));
        // Middle items keep the bare index; for example, index 3 becomes -997 for a left item and
        // 1003 for a right one.
        if (item.isMiddle) return type;
        // The bubble side is encoded in the view type: left items are shifted down, right items up.
        if (item.isLeftShow()) {
            type -= typeOffset;
        } else {
            type += typeOffset;
        }
        return type;
    }

    @Override
    public @NonNull ItemProvider getProvider(int type) {
        int direction = 0;
        // Reverses getItemViewType: 1003 gives index 3 with direction 1, -997 gives index 3 with
        // direction -1, and a bare 3 gives direction 0.
        if (type >= typeOffset) {
            direction = 1;
            type -= typeOffset;
        } else if (type < 0) {
            direction = -1;
            type += typeOffset;
        }
        ItemProvider provider = providerRegistry.getProvider(type);
        // Both sides of a type share one provider, so direction is overwritten on every call and
        // must be read right after it, as onCreateViewHolder and onBindViewHolder do.
        provider.direction = direction;
        return provider;
    }

    public RecMessageItem getItem(int position){
        if(position < 0 || items == null) return null;
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecMessageItem item = items.get(position);
        if(itemListener != null){
            // The listener hears only items of msgType 2 or 13, and it hears them before the
            // provider binds them.
            if(item.msgType == 2 || item.msgType == 13){
                itemListener.onBindMessage(item);
            }
        }
        ItemProvider provider = getProvider(getItemViewType(position));
        provider.bindViewHolder(holder, resolveItem(item), viewParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and is reused for all later view
        // types.
        if(inflater == null){
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemProvider provider = getProvider(viewType);
        // Setting the adapter here is what makes ItemProvider.getAdapter return non-null.
        provider.adapter = this;
        return provider.createViewHolder(inflater, parent, provider.direction);
    }

    @Override
    public int getIndex(@NonNull Class<?> clazz) throws ProviderNotFoundException {
        int index = providerRegistry.getIndex(clazz);
        // A negative index from the registry means that neither the class nor any of its
        // supertypes was registered.
        if (index < 0) {
            throw new ProviderNotFoundException(clazz);
        }
        return index;
    }
}
