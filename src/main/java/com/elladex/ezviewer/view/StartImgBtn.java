/*
 * Compound button made of an image and a label inflated from btn_starttest; the setters forward to
 * those two children.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.psv.mobile.phone.R;

public class StartImgBtn extends RelativeLayout {
	
	private ImageView imgView;
	private TextView textView;

	public StartImgBtn(Context context)
	{
		// Delegates to the two-argument constructor so the layout is inflated and the children
		// are set.
		this(context,null);
	}
	
	public StartImgBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the inflated layout to this view makes its children descendants, so the
		// lookups below find them.
		LayoutInflater.from(context).inflate( R.layout.btn_starttest, this,true);
		this.imgView = (ImageView)findViewById( R.id.imgview);
		this.textView = (TextView)findViewById( R.id.textview );
		// Lets the whole layout take clicks and focus as one control.
		setClickable(true);
		setFocusable(true);
	}

	public void setImgResource( int resId) {
		this.imgView.setImageResource( resId );
	}

	public void setText( String str ) {
		this.textView.setText( str );
	}
	
	public void setTextColor( int color ) {
		this.textView.setTextColor(color);
	}

	public void setTextSize( float fontSize ) {
		this.textView.setTextSize( fontSize );
	}
}
