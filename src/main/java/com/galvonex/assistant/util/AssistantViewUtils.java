/*
 * Helpers shared by assistant card binders and the chat screen. One group fills the five fixed
 * rows of a flow card from parallel title and content lists. Another sizes smart-FAQ cards,
 * clamping tall answers to a collapsed height and toggling to a capped expanded height, with the
 * expand label serving as the state. Others scroll the chat list to a card's position, offset by
 * the adapter's header count, and load the adaptive-card host config from an asset.
 */
package com.galvonex.assistant.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.adapter.FileAdapter;
import com.melvenix.android.util.DensityUtil;
import com.galvonex.assistant.binder.FlowBinder;
import com.galvonex.assistant.binder.SmartFaqBinder;
import com.galvonex.assistant.callback.AssistantPositionFinder;
import com.galvonex.assistant.net.cardsource.CardSource;
import com.galvonex.assistant.net.model.SCardTypeFlowBean;
import com.galvonex.logsdk.LogUtil;

import io.adaptivecards.objectmodel.HostConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;

public class AssistantViewUtils {

  /**
   * Heights in pixels, computed once from the application context when the class loads: 300 dp
   * collapsed and at most 534 dp expanded, which is about 900 px and 1602 px on a 3x screen.
   */
  private static final int collapsedHeight = DensityUtil.dip2px(MelvenixApplication.getContext(), 300f);
  private static final int expandedHeight = DensityUtil.dip2px(MelvenixApplication.getContext(), 534f);

  //显示 左侧标题
  private static void bindLeftTitle(int index, String leftTitleString, FlowBinder.FlowViewHolder holder) {
    // Index i maps to row i+1, and any index beyond 4 is ignored, which is how entries past the
    // fifth are dropped.
    if (index == 0) {
      holder.row1.setVisibility(View.VISIBLE);
      holder.leftTitle1.setText(leftTitleString);
    } else if (index == 1) {
      holder.row2.setVisibility(View.VISIBLE);
      holder.leftTitle2.setText(leftTitleString);
    } else if (index == 2) {
      holder.row3.setVisibility(View.VISIBLE);
      holder.leftTitle3.setText(leftTitleString);
    } else if (index == 3) {
      holder.row4.setVisibility(View.VISIBLE);
      holder.leftTitle4.setText(leftTitleString);
    } else if (index == 4) {
      holder.row5.setVisibility(View.VISIBLE);
      holder.leftTitle5.setText(leftTitleString);
    }
  }

  public static void bindFlow(@NonNull FlowBinder.FlowViewHolder holder, SCardTypeFlowBean cardTypeFlowBean) {
    List<String> leftTitle = cardTypeFlowBean.getLeftTitle();
    List<String> rightContent = cardTypeFlowBean.getRightContent();

    // Only five rows exist; entries from index 5 on are dropped. All rows are hidden first and
    // shown again only for the entries bound below.
    holder.row1.setVisibility(View.GONE);
    holder.row2.setVisibility(View.GONE);
    holder.row3.setVisibility(View.GONE);
    holder.row4.setVisibility(View.GONE);
    holder.row5.setVisibility(View.GONE);
    // Titles and contents are bound independently, so a row shows when either list has an entry at
    // its index; with three titles and two contents, rows 1 to 3 appear and row 3 gets only a
    // title.
    if (leftTitle != null && leftTitle.size() > 0) {
      for (int i = 0; i < leftTitle.size(); i++) {
        bindLeftTitle(i, leftTitle.get(i), holder);
      }
    }

    if (rightContent != null && rightContent.size() > 0) {
      for (int j = 0; j < rightContent.size(); j++) {
        bindRightContent(j, rightContent.get(j), holder);
      }
    }
  }

  //显示 右侧标题内容
  private static void bindRightContent(int index, String rightContentString, FlowBinder.FlowViewHolder holder) {
    if (index == 0) {
      holder.row1.setVisibility(View.VISIBLE);
      holder.rightContent1.setText(rightContentString);
    } else if (index == 1) {
      holder.row2.setVisibility(View.VISIBLE);
      holder.rightContent2.setText(rightContentString);
    } else if (index == 2) {
      holder.row3.setVisibility(View.VISIBLE);
      holder.rightContent3.setText(rightContentString);
    } else if (index == 3) {
      holder.row4.setVisibility(View.VISIBLE);
      holder.rightContent4.setText(rightContentString);
    } else if (index == 4) {
      holder.row5.setVisibility(View.VISIBLE);
      holder.rightContent5.setText(rightContentString);
    }
  }

  private static void setCardHeight(SmartFaqBinder.SmartFaqViewHolder holder, final int height) {
    // The cast requires the card container to sit in a LinearLayout; setLayoutParams is called
    // again so that the new height takes effect in the next layout pass.
    final LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) holder.cardContainer.getLayoutParams();
    layoutParams.height = height;
    holder.cardContainer.setLayoutParams(layoutParams);
  }

  public static void scrollToItem(AssistantPositionFinder positionFinder, CardSource cardSource,
      FileAdapter chatAdapter, LinearLayoutManager linearLayoutManager,
      boolean scrollToBottom) {
    // Positions from the finder count only cards, so header rows are added to get the adapter
    // position; a sum of zero or less scrolls to the top instead.
    final int targetPos =
        (scrollToBottom ? positionFinder.findLastPosition(cardSource)
            : positionFinder.findFirstPosition(cardSource))
            + chatAdapter.getHeaderViewsCount();
    if (targetPos > 0) {
      linearLayoutManager.scrollToPositionWithOffset(targetPos, 0);
    } else {
      linearLayoutManager.scrollToPosition(0);
    }
  }


  public static void scrollToCard(AssistantPositionFinder positionFinder, String cardId,
      String cardName, FileAdapter adapter, LinearLayoutManager linearLayoutManager) {
    // No listener is passed, so the position is used as returned; when the sum is not positive,
    // the list does not move.
    final int pos = positionFinder.findPositionById(
        cardId, cardName, null)
        + adapter.getHeaderViewsCount();
    if (pos > 0) {
      linearLayoutManager
          .scrollToPositionWithOffset(pos, 0);
    }
  }

  public static void toggleExpand(boolean expand, SmartFaqBinder.SmartFaqViewHolder holder) {
    if (expand) {
      final int cardHeight = measureCardHeight(holder);
      // The expanded height is the content height capped at expandedHeight: on a 3x screen, a card
      // measuring 1200 px opens to 1200 px and one measuring 2000 px stops at about 1602 px.
      final int targetHeight = cardHeight >= expandedHeight ? expandedHeight : cardHeight;
      setCardHeight(holder, targetHeight);

      // Moving the label away from the collapsed-state hint makes the next tap in
      // SmartFaqViewHolder.onClick collapse the card.
      holder.expandText.setText(R.string.tip_click_back);
      holder.expandIcon.setImageResource(R.drawable.btn_up_normal);
    } else {
      setCardHeight(holder, collapsedHeight);

      holder.expandText.setText(R.string.xlistview_footer_hint_normal);
      holder.expandIcon.setImageResource(R.drawable.btn_down_normal);
    }
  }

  public static HostConfig loadHostConfig(Context context) {
    InputStream is = null;
    BufferedReader br = null;
    HostConfig hostConfig = null;
    try {
      is = context.getAssets().open("cardUI.json");
      String line;
      StringBuilder builder = new StringBuilder();
      br = new BufferedReader(new InputStreamReader(is, "utf-8"));
      // Lines are rejoined with newline characters because readLine strips them.
      while ((line = br.readLine()) != null) {
        builder.append(line);
        builder.append("\n");
      }
      br.close();
      is.close();
      String json = builder.toString();
      // An empty file, or any failure while reading or parsing (logged in the catch), leaves the
      // result null.
      if (!TextUtils.isEmpty(json)) {
        hostConfig = HostConfig.DeserializeFromString(json);
      }
    } catch (Exception e) {
      LogUtil.error("fetchHostConfig", e.getMessage());
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (br != null) {
          br.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return hostConfig;
  }

  /**
   * False for null as well as for an empty collection.
   */
  public static boolean isNotEmpty(Collection collection) {
    return collection != null && collection.size() > 0;
  }

  public static void bindExpandButton(SmartFaqBinder.SmartFaqViewHolder smartFaqViewHolder) {
    // Measured after the content is bound. Only cards at least as tall as the collapsed height get
    // the clamp, the expand controls and the click listener; shorter ones just hide the controls.
    final int actualHeight = measureCardHeight(smartFaqViewHolder);
    // 展开按钮布置
    if (actualHeight >= collapsedHeight) {
      // 更新展开收缩为收缩状态
      setCardHeight(smartFaqViewHolder, collapsedHeight);
      smartFaqViewHolder.guessGap.setVisibility(View.VISIBLE);
      smartFaqViewHolder.moreLayout.setVisibility(View.VISIBLE);
      smartFaqViewHolder.expandText.setText(R.string.xlistview_footer_hint_normal);
      smartFaqViewHolder.expandIcon.setImageResource(R.drawable.btn_down_normal);
      smartFaqViewHolder.expandLayout.setOnClickListener(smartFaqViewHolder);
    } else {
      smartFaqViewHolder.guessGap.setVisibility(View.GONE);
      smartFaqViewHolder.moreLayout.setVisibility(View.GONE);
    }
  }

  private static int measureCardHeight(SmartFaqBinder.SmartFaqViewHolder smartFaqViewHolder) {
    final int maxWidth = DensityUtil.getScreenWidth(MelvenixApplication.getContext())
        - DensityUtil.dip2px(MelvenixApplication.getContext(), 40f);
    // Width is capped at the screen width minus 40 dp, and the height spec is unspecified, so the
    // result is the full content height even after setCardHeight has fixed the container smaller.
    final int spec1 = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
    final int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    smartFaqViewHolder.cardContainer.measure(spec1, spec2);
    return smartFaqViewHolder.cardContainer.getMeasuredHeight();
  }

}
