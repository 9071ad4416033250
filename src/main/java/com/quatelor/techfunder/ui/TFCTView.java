package com.quatelor.techfunder.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckedTextView;

/**
 * Checked Text view that accepts custom font
 */
public class TFCTView extends CheckedTextView {

    public TFCTView(Context context) {
        super(context);
        applyFontAttribute(null);
    }
    
    public TFCTView(Context context, AttributeSet attrs) {
          super(context, attrs);
          applyFontAttribute(attrs);
    }
    
    public TFCTView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          applyFontAttribute(attrs);
    }

    /**
	 * Applies the font named in the TFTextView attributes, loaded from the "fonts" asset folder.
	 *
	 * @param attrs A variety of attributes (This method looks for the font file name inside the StyleAttrs).
	 */
	private void applyFontAttribute(AttributeSet attrs) {
        Log.i("TF-CTextview", "attr called");
		if (attrs != null) {
            Log.i("TF-CTextview", "attr not null");
			TypedArray ta = getContext().obtainStyledAttributes(attrs, com.quatelor.techfunder.R.styleable.TFTextView);
			// first attribute of the styleable: the font file name
			String font = ta.getString(0);

			if (font != null) {
                Log.i("TF-CTextview", "font attr not null");
                Typeface tp = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
				setTypeface(tp);
                Log.i("TF-CTextview", tp.toString());
			}
			ta.recycle();
		}
	}
}
