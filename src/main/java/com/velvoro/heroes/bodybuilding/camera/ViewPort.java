/*
 * Builds one Layer per entry of MainActivity.mArrayListSelfieSelectedSantas and draws them in list
 * order, so later layers paint over earlier ones. Each touch gesture is routed to the topmost
 * layer under the finger.
 */
package com.velvoro.heroes.bodybuilding.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvoro.heroes.bodybuilding.MainActivity;
import com.velvoro.heroes.bodybuilding.model.ImagesDataHolder;

import java.util.LinkedList;
import java.util.List;

class ViewPort extends View {

	/**
	 * List order is z-order: the last element is drawn last and therefore appears on top.
	 */
	List<Layer>     layers = new LinkedList<>();
	private Layer target;

	public ViewPort(Context context) {
		super(context);

		try {
			Log.d("ViewPort", "" + MainActivity.mArrayListSelfieSelectedSantas.size());
			for (ImagesDataHolder dataHolder :MainActivity.mArrayListSelfieSelectedSantas) {
				Layer layer = new Layer(context,
						this,
						((BitmapDrawable) dataHolder.getImageDrawable()).getBitmap(),
						dataHolder);
				// Blocks the constructing thread for 500 ms per layer, so three selected images
				// delay construction by 1.5 s. An exception stops the loop, keeping only the
				// layers added so far.
				Thread.sleep(500);
				layers.add(layer);
			}
			invalidate();
		} catch (Exception e) {
			Log.e("ViewPort",e.getMessage());
		}
	}

	@Override protected void onDraw(Canvas canvas) {
        for (Layer layer : layers) {
            layer.draw(canvas);
        }
    }

	@Override public boolean onTouchEvent(MotionEvent event) {



		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A target is chosen only on ACTION_DOWN; later move and up events go to the same
			// layer until the next down.
			target = null;

			// pick the topmost layer under the touch and bring it to front
			for (int x = layers.size() - 1; x >= 0; x--) {
				Layer layer = layers.get(x);
				if (layer.contains(event)) {
					target = layer;
					layers.remove(layer);
					layers.add(layer);
					invalidate();
					break;
				}
			}
		}

		// Returning false when the down misses every layer means this view receives no further
		// events from that gesture.
		if (target == null) return false;
		else return target.onTouchEvent(event);

	}
}
