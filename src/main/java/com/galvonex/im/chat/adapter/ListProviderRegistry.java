/*
 * Keeps classes and providers in two parallel lists, so a class's index is also its provider's
 * index and the adapter's base view type.
 */
package com.galvonex.im.chat.adapter;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;

/**
 * A default implementation for registering provider to an ArrayList collection
 */
public final class ListProviderRegistry implements ProviderRegistry {

  private final String TAG = ListProviderRegistry.class.getSimpleName();
  private ArrayList<Class<?>> classes = new ArrayList<>();
  private ArrayList<ItemProvider> providers = new ArrayList<>();

  @Override public void register(@NonNull Class<?> clazz, @NonNull ItemProvider provider) {
    if (!classes.contains(clazz)) {
      classes.add(clazz);
      providers.add(provider);
    } else {
      // Registering a class again replaces its provider in place, which keeps the index, and so
      // any existing view types, stable.
      int index = classes.indexOf(clazz);
      providers.set(index, provider);
      Log.w(TAG, "You have registered the " + clazz.getSimpleName() + " type." + " It will override the original provider.");
    }
  }

  @NonNull @Override public ItemProvider getProvider(int position) {
    return providers.get(position);
  }

  @Override public int getIndex(@NonNull Class<?> clazz) {
    int index = classes.indexOf(clazz);
    if (index >= 0) {
      return index;
    } else {
      // Falls back to the first registered supertype, in registration order; for example, with
      // only Base registered at index 2, a Sub item resolves to 2, and with no match -1 is
      // returned.
      for(int i = 0; i < classes.size(); i++){
        if(classes.get(i).isAssignableFrom(clazz)){
          return i;
        }
      }
    }
    return index;
  }
}
