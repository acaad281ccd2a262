/*
 * Render root view that logs each render change and reports every non-null render to AvMainHelper.
 * Rendering an empty identifier clears the view, and isRendering then reports false. The
 * parameters last given through setRenderParams are kept. When none were given, getRenderParams
 * builds them from the view's current identifier and source type.
 */
package com.galvonex.meeting.av.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.ilivesdk.view.ILiveRootView;
import com.galvonex.meeting.av.helper.main.AvMainHelper;

public class MyILiveRootView extends ILiveRootView {
    private static final String TAG = "MyILiveRootView";
    private VideoParams renderParams;

    public MyILiveRootView(Context context) {
        super(context);
    }

    public MyILiveRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders the empty identifier with source type 0, which isRendering then treats as not
     * rendering.
     */
    public void renderEmpty() {
        Log.d(TAG, "renderEmpty: oldIdentifier=" + getIdentifier());
        render("", 0);
    }

    /**
     * Re-renders the current stream only when an identifier is set, so an empty view stays empty.
     */
    public void renderCurrent() {
        String currentIdentifier = super.getIdentifier();
        if(!TextUtils.isEmpty(currentIdentifier)){
            render(currentIdentifier, getVideoSrcType());
        }
    }

    @Override
    public void closeVideo() {
        Log.d(TAG, "closeVideo: " + getIdentifier() + "|" + getVideoSrcType());
        super.closeVideo();
    }

    /**
     * Stores the params before rendering. They are kept even after later direct render or
     * renderEmpty calls.
     */
    public void setRenderParams(VideoParams params){
        this.renderParams = params;
        render(params.getIdentifier(), params.getSrcType());
    }

    public VideoParams getRenderParams(){
        if(renderParams == null){
            return new VideoParams(getIdentifier(), getVideoSrcType());
        } else{
            return renderParams;
        }
    }

    @Override
    public boolean isRendering() {
        return super.isRendering() && !TextUtils.isEmpty(getIdentifier());
    }

    @Override
    public void render(String identifier, int srcType) {
        // A null identifier is ignored entirely: no render and no helper notification.
        if (identifier == null) {
            return;
        }
        Log.d(TAG, "render: " + identifier + "|" + srcType);
        super.render(identifier, srcType);

        // Runs after the parent render so the helper sees the view already bound to the new
        // identifier.
        AvMainHelper.getInstance().onViewRendered(this);
    }
}
