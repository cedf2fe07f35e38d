/*
 * An ImageView that can recolour its image. When maskEnabled is set, each bitmap is copied and
 * painted over with maskPaint in SRC_IN mode, so opaque pixels take the mask colour and
 * transparency is kept. setMaskedImageResource switches masking and loads a resource, and the flag
 * then applies to later image calls too.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.zenvoria.utils.ColorUtils;

public class MyMaskImageView extends ImageView{

	private Rect maskRect = new Rect();
	private Paint maskPaint;
	private boolean maskEnabled = false;

	public MyMaskImageView(Context context) {
		super(context);
		initPaint();
	}

	public MyMaskImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initPaint();
	}

	private void initPaint() {
		maskPaint = new Paint();
		maskPaint.setColor(ColorUtils.getCommonBlueColor(getContext()));
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	public void setImageResource(int resId) {
		if(maskEnabled) {
			// Decoded to a bitmap so the resource goes through the masking path in setImageBitmap.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			setImageBitmap(bitmap);
		}else {
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if(maskEnabled) {
			try {
				// A Canvas needs a mutable bitmap, so an ARGB_8888 copy is drawn on and the
				// caller's bitmap is left as it was. A null bitmap, such as a failed decode,
				// throws here and is caught, and the previous image stays shown.
				Bitmap maskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(maskBitmap);
				maskRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
				canvas.drawRect(maskRect, maskPaint);
				super.setImageBitmap(maskBitmap);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			super.setImageBitmap(bitmap);
		}
	}
	
	public void setMaskedImageResource(int resId, boolean maskEnabled) {
		this.maskEnabled = maskEnabled;
		setImageResource(resId);
	}
	
	public void setColor(int color) {
		// Affects only images set afterwards; the masked bitmap already shown is not redrawn.
		maskPaint.setColor(color);
	}
	
	public void setColor(String color) {
		int cColor;
		try {
			cColor = Color.parseColor(color);
		}catch (Exception e) {
			// A string that Color.parseColor cannot read falls back to the common blue.
			cColor = ColorUtils.getCommonBlueColor(getContext());
		}
		setColor(cColor);
	}

}
