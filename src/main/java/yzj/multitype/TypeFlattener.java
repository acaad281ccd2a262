package yzj.multitype;

import android.support.annotation.NonNull;

/**
 * Maps a list item to the class its view provider is registered for, and to the object that
 * provider is given.
 */
public interface TypeFlattener {

    @NonNull
    Class flattenClass(@NonNull Object item);

    @NonNull
    Object flattenItem(@NonNull Object item);
}
