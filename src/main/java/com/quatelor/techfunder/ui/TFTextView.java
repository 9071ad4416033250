package com.quatelor.techfunder.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TFTextView extends TextView {

    public TFTextView(Context context) {
        super(context);
        applyFontAttribute(null);
    }
    
    public TFTextView(Context context, AttributeSet attrs) {
          super(context, attrs);
          applyFontAttribute(attrs);
    }
    
    public TFTextView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          applyFontAttribute(attrs);
    }
    
	/**
	 * Applies the font named in the TFTextView attributes, loaded from the "fonts" asset folder.
	 *
	 * @param attrs A variety of attributes (This method looks for the font file name inside the StyleAttrs).
	 */
	private void applyFontAttribute(AttributeSet attrs) {
        Log.i("TF-Textview", "attr called");
		if (attrs != null) {
            Log.i("TF-Textview", "attr not null");
			TypedArray ta = getContext().obtainStyledAttributes(attrs, com.quatelor.techfunder.R.styleable.TFTextView);
			// first attribute of the styleable: the font file name
			String font = ta.getString(0);

			if (font != null) {
                Log.i("TF-Textview", "font attr not null");
                Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
				setTypeface(tp);
                Log.i("TF-Textview", tp.toString());
			}
			ta.recycle();
		}
	}
}
