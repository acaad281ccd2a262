/*
 * Finds adapter positions of cards, by id and card name or by a card source's first or last item,
 * so callers can scroll to them.
 */
package com.galvonex.assistant.callback;

import android.support.annotation.NonNull;

import com.galvonex.assistant.net.cardsource.CardSource;

public interface AssistantPositionFinder {

  interface OnFinishedListener {

    void onFinished();
  }

  int findPositionById(String id, @NonNull String cardName,
      OnFinishedListener listener);

  int findFirstPosition(CardSource source);

  int findLastPosition(CardSource source);
}
