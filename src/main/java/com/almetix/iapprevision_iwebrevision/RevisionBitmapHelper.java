/*
 * Builds the images behind handwritten revisions. drawTextBitmap paints a text line plus a footer
 * line, createRevisionBitmap hands each user's trimmed signature to one PNG file on external
 * storage, and encodeBitmap turns a bitmap into Base64 text. One shared instance holds the footer
 * style, so configure must be called before drawTextBitmap for its values to apply.
 * getContentBounds and mergeBounds work on bounds strings of the form left,right,top,bottom, and
 * splitIntoGroups regroups a delimited reply into comma-joined records.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Environment;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修订图片渲染类
 */
class RevisionBitmapHelper {
	private static RevisionBitmapHelper instance;
	private int textSize = 20;
	private int textColor = Color.BLACK;
	private Align textAlign = Align.CENTER;
	private int minWidth = 250;
	private int footerHeight = 15;
	private int topPadding = 10;
	private RevisionBitmapHelper(){}
	/**
	 * Created on first call and shared by all callers, so one configure call changes the footer
	 * style and minimum width for every later drawing.
	 */
	public static RevisionBitmapHelper getInstance(){
		if (instance == null)
			instance = new RevisionBitmapHelper();
		return instance;
	}
	
	int offset = 0;
	/**
	 * Width is at least minWidth and height is topPadding + lineHeight + footerHeight, so with the
	 * defaults, width 120 and lineHeight 40 give a 250 by 65 bitmap. text uses the passed color,
	 * size and align, while opinion uses the configured footer style instead.
	 */
	public Bitmap drawTextBitmap(String text, int width, int lineHeight, int textColor, int textSize, Align align, String opinion, boolean whiteBackground){
		int bitmapWidth = width > minWidth ? width : minWidth;
		Bitmap bmp = Bitmap.createBitmap(bitmapWidth, topPadding+  (lineHeight + footerHeight), Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		//绘制背景色
		if(whiteBackground){
			canvas.drawColor(Color.WHITE);
		}else{
			canvas.drawColor(Color.TRANSPARENT);
		}
		
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(align);
		//绘制关键字段手写信息
			if (align == Align.LEFT){
				// Text holding a newline is laid out by StaticLayout from the top edge and wrapped
				// to the bitmap width. A single line is drawn with its baseline at lineHeight, at
				// the left edge, the middle or the right edge to match the paint's align.
				if (text.contains("\n")) {
					TextPaint textPaint = new TextPaint();
					textPaint.setColor(textColor);
					textPaint.setTextSize(textSize);
					textPaint.setAntiAlias(true);
					StaticLayout staticLayout = new StaticLayout(text,textPaint,bitmapWidth,Alignment.ALIGN_NORMAL,1.0F,0.0F,true);
					canvas.save();
					staticLayout.draw(canvas);
					canvas.restore();
				} else {
					canvas.drawText(text, 0, lineHeight, mPaint);
				}
			}else if (align == Align.CENTER){
				if (text.contains("\n")) {
					TextPaint textPaint = new TextPaint();
					textPaint.setColor(textColor);
					textPaint.setTextSize(textSize);
					textPaint.setAntiAlias(true);
					StaticLayout staticLayout = new StaticLayout(text,textPaint,bitmapWidth,Alignment.ALIGN_CENTER,1.0F,0.0F,true);
					canvas.save();
					staticLayout.draw(canvas);
					canvas.restore();
		    	}else {
					canvas.drawText(text, bitmapWidth /2, lineHeight, mPaint);
		    	}
			}  else if (align == Align.RIGHT){
				if (text.contains("\n")) {
					TextPaint textPaint = new TextPaint();
					textPaint.setColor(textColor);
					textPaint.setTextSize(textSize);
					textPaint.setAntiAlias(true);
					StaticLayout staticLayout = new StaticLayout(text,textPaint,bitmapWidth,Alignment.ALIGN_OPPOSITE,1.0F,0.0F,true);
					canvas.save();
					staticLayout.draw(canvas);
					canvas.restore();
		    	}else {
		    		canvas.drawText(text, bitmapWidth, lineHeight, mPaint);
		    	}
			}
			
		
			

		//绘制底部说明文字
		Paint mPaint1 = new Paint();
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(this.textColor);
		mPaint1.setTextSize(this.textSize);
		mPaint1.setTextAlign(this.textAlign);
		// The footer baseline sits at topPadding + lineHeight + footerHeight / 2, e.g. 10 + 40 + 7
		// = 57 with the defaults.
		if (textAlign == Align.LEFT){
			canvas.drawText(opinion, 0, topPadding + lineHeight + footerHeight / 2, mPaint1);
		}else if (textAlign == Align.CENTER){
			canvas.drawText(opinion, bitmapWidth /2, topPadding + lineHeight + footerHeight / 2, mPaint1);
		}  else if (textAlign == Align.RIGHT){
			canvas.drawText(opinion, bitmapWidth, topPadding + lineHeight + footerHeight / 2, mPaint1);
		}
		return bmp;
	}

	/**
	 * Returns null for a null or empty list. Otherwise the file at this path is deleted first, and
	 * then each entity's image is handed to overlapBitmapToFile with that same path.
	 */
	public Bitmap createRevisionBitmap(String bmpName, List<RevisionEntity> list){
		String bitmapPath = Environment.getExternalStorageDirectory() + "/revision_"+ bmpName +".png";
		File file;
		Bitmap fieldBitmap = null;
		Bitmap userBitmap = null;
		if(list != null && list.size() > 0){
			if((file = new File(bitmapPath)).exists())
				file.delete();
			for(RevisionEntity entity : list){
				Log.d("tbz","revision bitmap = "+entity.getSign_bitmap().getHeight());
				userBitmap = iAppRevisionUtil.cutImage(entity.getSign_bitmap(), true);
				Log.d("tbz","all_user_bitmap = "+userBitmap.getHeight());
				// Signatures taller than 100 pixels are scaled by 100 / height, e.g. a height of
				// 250 gives 0.4 and a 100-pixel result.
				if(userBitmap.getHeight() > 100 )
					userBitmap = iAppRevisionUtil.scaleBitmap(userBitmap, (float)100/(float)userBitmap.getHeight());
				Log.d("tbz","all_user_bitmap11 = "+userBitmap.getHeight());
				if(userBitmap != null)
					iAppRevisionUtil.overlapBitmapToFile(bitmapPath, userBitmap);
			}
			// 文件不存在时返回最后一张用户图片
			fieldBitmap = userBitmap;
			if(file.exists()){
				fieldBitmap = iAppRevisionUtil.getBitmapFromFile(file);
			}
		}
		return fieldBitmap;
	}
	
	/**
	 * 将手写图片编码为字符串
	 * @param bitmap 手写信息的Bitmap
	 * @return
	 */
	protected String encodeBitmap(Bitmap bitmap) {
		// PNG is lossless, so the quality value 100 has no effect, and encodeDefault gives
		// standard Base64 with no line breaks.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		String imgBase64 = "";
		if (byteArray != null) {
			imgBase64 = Base64Codec.encodeDefault(byteArray);
		}
		return imgBase64;
	}

	/**
	 * 合并两组边界数据（左,右,上,下），左、上取较小值，右、下取较大值
	 * @param strBounds 边界数据
	 * @param strNextBounds 待调整边界数据
	 * @return String 调整好的边界数据
	 */
	protected String mergeBounds(String strBounds, String strNextBounds) {
		// Both strings need at least four numeric items. A short or non-numeric one is caught and
		// logged, and whatever was built up to then is returned. Example: "10,200,5,80," with
		// "4,150,9,90," gives "4,200,5,90,".
		String[] arrBounds = strBounds.split(",");
		String[] arrNextBounds = strNextBounds.split(",");
		String strMergeBounds = "";
		try {
			for (int i = 0; i <= 3; i++) {
				// Items 0 and 2 (left, top) keep the smaller value and items 1 and 3 (right,
				// bottom) the larger; the result always ends with a comma.
				if (i == 0 || i == 2) {
					if (Integer.parseInt(arrNextBounds[i]) < Integer
							.parseInt(arrBounds[i])) {
						strMergeBounds += arrNextBounds[i] + ",";
					} else {
						strMergeBounds += arrBounds[i] + ",";
					}
				} else {
					if (Integer.parseInt(arrNextBounds[i]) > Integer
							.parseInt(arrBounds[i])) {
						strMergeBounds += arrNextBounds[i] + ",";
					} else {
						strMergeBounds += arrBounds[i] + ",";
					}
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
		return strMergeBounds;
	}
	
	/** 将服务器接受的字符串每多少段分为一组 */
	protected List<String> splitIntoGroups(String string, int size,
			String splitChars) {
		// splitChars is a regular expression for String.split. Each group joins size consecutive
		// items, each followed by a comma, and items left over at the end are dropped: nine items
		// with size 4 give two groups and lose the ninth.
		List<String> ret = new ArrayList<String>();
		String item = "";
		String[] arrItems = string.split(splitChars);
		for (int i = 0; i < arrItems.length / size; i++) {
			item = "";
			for (int j = 0; j < size; j++) {
				item += arrItems[i * size + j] + ",";
			}
			ret.add(item);
		}
		return ret;
	}
	/**
	 * 配置图片绘制参数
	 * @param minImageDrawWidth
	 *            // 最小图片绘制宽度
	 * @param footerImageHeight
	 *            // 图片底部高度
	 * @param topPadding
	 *            // 图片顶部留白
	 * @param textSize
	 *            // 底部文字大小
	 * @param textColor
	 *            // 底部文字颜色
	 * @param textAlign
	 *            // 底部文字位置(Left、Center、Right)
	 */
	public void configure(int minImageDrawWidth, int footerImageHeight, int topPadding,
			int textSize, int textColor, Align textAlign){
		// These take effect on the next drawTextBitmap call, and minWidth also applies to the main
		// text area.
		this.minWidth = minImageDrawWidth;
		this.footerHeight = footerImageHeight;
		this.topPadding = topPadding;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textAlign = textAlign;
	}
	
	/**
	 * Returns "left,right,top,bottom," where any pixel with a nonzero ARGB value counts as
	 * content. Each scan walks inward from one edge and stops at the first column or row holding
	 * content. It keeps the index of the last empty one it passed, or the edge itself when the
	 * edge holds content: with columns 0 to 2 empty and ink in column 3, left is 2. A wholly empty
	 * bitmap leaves left at width - 1, top at height - 1, and right and bottom at 0.
	 */
	protected String getContentBounds(Bitmap sourceBitmap){
		int left = 0, right = sourceBitmap.getWidth() - 1, top = 0,bottom = sourceBitmap.getHeight() - 1;
		int width;
		if(sourceBitmap.getWidth()>0 && sourceBitmap.getHeight() > 0){
			width = sourceBitmap.getWidth();
			
			for(int w = 0; w < sourceBitmap.getWidth(); w++){
				int changeX = 0;
				for(int h = 0; h < sourceBitmap.getHeight(); h++){
					changeX = sourceBitmap.getPixel(w, h)!=0?sourceBitmap.getPixel(w, h):0;
					if(changeX != 0)
						break;
				}
				if (changeX != 0)
					break;
			    left = w;
			}
			
			for(int h = 0; h < sourceBitmap.getHeight(); h++){
				int changeY = 0;
				for(int w = 0; w <width; w++){
					changeY = sourceBitmap.getPixel(w, h)!=0?sourceBitmap.getPixel(w, h):0;
					if(changeY != 0)
						break;
				}
				if (changeY != 0)
					break;
			    top = h;
			}
			
			for(int w = sourceBitmap.getWidth()-1; w >= 0; w--){
				int changeX = 0;
				for(int h = 0; h < sourceBitmap.getHeight(); h++){
					changeX = sourceBitmap.getPixel(w, h)!=0?sourceBitmap.getPixel(w, h):0;
					if(changeX != 0)
						break;
				}
				if (changeX != 0)
					break;
			    right = w;
			}
			for(int h = sourceBitmap.getHeight()-1; h >= 0; h--){
				int changeY =0;
				for(int w = 0; w < sourceBitmap.getWidth(); w++){
					changeY = sourceBitmap.getPixel(w, h)!=0?sourceBitmap.getPixel(w, h):0;
					if(changeY != 0)
						break;
				}
				if (changeY != 0)
					break;
			    bottom = h;
			}
		}
		return left + "," + right + "," + top + "," +bottom+",";
	}
	
}
