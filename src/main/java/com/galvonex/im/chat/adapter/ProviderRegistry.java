package com.galvonex.im.chat.adapter;

import android.support.annotation.NonNull;

/**
 * Used to store the relationship between a specific type and its provider
 */
public interface ProviderRegistry {

  /**
   * register the ItemProvider with a data type.
   * @param clazz the data type class
   * @param provider the provider that handler this type of data
   */
  void register(@NonNull Class<?> clazz, @NonNull ItemProvider provider);

  /**
   * get the ItemProvider at an index.
   * @param index the provider index
   * @return the ItemProvider registered at an index
   */
  @NonNull ItemProvider getProvider(int index);

  /**
   * get the ItemProvider index by a data type.
   * @param clazz the data type class
   * @return the index that the ItemProvider handler this type of data
   */
  int getIndex(@NonNull Class<?> clazz);
}
