/*
 * Full-screen translucent dialog for entering text. onCreate builds a title TextView and an
 * EditText in code. It then maps the type, caps and action indices given to the constructor onto
 * Android input types and IME actions, and applies an optional length limit. Last, it posts
 * ShowKeyboardTask after 200 ms and attaches EditorActionListener, which returns the text through
 * Cocos2dxHelper and closes the dialog.
 */
package org.evtevel.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevel.extend.DyUtility;

public class TextInputDialog extends Dialog {

	/**
	 * Package-private so ShowKeyboardTask and EditorActionListener can reach it. It stays null
	 * until onCreate runs.
	 */
	EditText editText;
	private TextView titleView;
	private boolean multiLine;
	private int variationFlags;
	private int inputType;
	
	/**
	 * Values of the constructor's type index. As private final ints with constant initialisers
	 * they are compile-time constants, which the switch case labels below require.
	 */
	private final int textType = 0;
	private final int emailType = 1;
	private final int signedNumberType =2 ;
	private final int phoneType = 3;
	private final int urlType = 4;
	private final int decimalType = 5;
	private final int singleLineType = 6;
	
	/**
	 * Values of the caps index; 0 selects a password variation instead of a capitalisation mode.
	 */
	private final int passwordFlag = 0;
	private final int noSuggestionsFlag = 1;
	private final int capWords = 2;
	private final int capSentences = 3;
	private final int capCharacters = 4;
	
	/**
	 * Values of the action index; any other value falls back to IME_ACTION_NONE in onCreate.
	 */
	private final int imeNone = 0;
	private final int imeDone = 1;
	private final int imeSend = 2;
	private final int imeSearch = 3;
	private final int imeGo = 4;
	
	private final String title;
	private final String content;
	private final int typeIndex;
	private final int capsIndex;
	private final int actionIndex;
	private final int maxLength;
	
	public TextInputDialog(Context context, String title, String content, int type, 
			int caps, int action, int maxLength) {
		  // The theme gives a full-screen window with no title bar, which the background set below
		  // then tints.
		  super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

			this.title = title;
			this.content = content;
			this.typeIndex = type;
			this.capsIndex = caps;
			this.actionIndex = action;
			this.maxLength = maxLength;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    // The ARGB colour 0x80000000 is black at alpha 0x80, about half opaque, so the game stays
	    // dimly visible behind the field.
	    getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
	   
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		titleView = new TextView(getContext());
		LinearLayout.LayoutParams titlePar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    // Side margins of 10 dp are converted to pixels so they keep the same physical size on
	    // every screen density.
	    titlePar.leftMargin = titlePar.rightMargin = DyUtility.dpToPx(getContext(), 10.0f);
	    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
		layout.addView(titleView, titlePar);
		
		editText = new EditText(getContext());
		LinearLayout.LayoutParams editPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editPar.leftMargin = editPar.rightMargin = DyUtility.dpToPx(getContext(), 10.0f);
		layout.addView(editText, editPar);
		
		this.setContentView(layout, params);
		
		// set full screen mode
		final Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		titleView.setText(title);
		
		editText.setText(content);
		int currentImeOptions = editText.getImeOptions();
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to its full-screen extract
		// editor in landscape.
		editText.setImeOptions(currentImeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The options are read again so that every action set below keeps the no-extract flag.
		currentImeOptions = editText.getImeOptions();
		// An unknown type index leaves inputType unchanged, which is 0 on a fresh dialog.
		switch (typeIndex)
		{
			case textType:
			    // Type 0 is multi-line text, while type 6 (singleLineType) is plain single-line
			    // text.
			    inputType = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE;
				break;
			case emailType:
			    inputType = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				break;
			case signedNumberType:
				inputType = InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			case phoneType:
				inputType = InputType.TYPE_CLASS_PHONE;
				break;
			case urlType:
				inputType = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI;
				break;
			case decimalType:
				// The decimal type allows both a decimal point and a sign.
				inputType = InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED;
				break;
			case singleLineType:
			    inputType = InputType.TYPE_CLASS_TEXT;
				break;
			default:
				break;
		}
		
		if (multiLine)
		{
			inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		
		editText.setInputType(inputType | variationFlags);
		
		// The caps flags are ORed with the type class at 534. For example, type 6 with caps 2
		// gives TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_WORDS, a single-line field that capitalises
		// each word.
		switch (capsIndex)
		{
			case passwordFlag:
				variationFlags = InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD;
				break;
			case noSuggestionsFlag:
				variationFlags = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
				break;
			case capWords:
				variationFlags = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
				break;
			case capSentences:
				variationFlags = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				break;
			case capCharacters:
				variationFlags = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				break;
			default:
				break;
		}
		
		// This second setInputType, which combines the type class and the caps flags, is the one
		// that stays in effect.
		editText.setInputType(variationFlags | inputType);
		// Each action is ORed onto the options read at 478, so IME_FLAG_NO_EXTRACT_UI is kept.
		switch (actionIndex)
		{
			case imeNone:
				editText.setImeOptions(currentImeOptions|EditorInfo.IME_ACTION_NONE);
				break;
			case imeDone:
				editText.setImeOptions(currentImeOptions|EditorInfo.IME_ACTION_DONE);
				break;
			case imeSend:
				editText.setImeOptions(currentImeOptions|EditorInfo.IME_ACTION_SEND);
				break;
			case imeSearch:
				editText.setImeOptions(currentImeOptions|EditorInfo.IME_ACTION_SEARCH);
				break;
			case imeGo:
				editText.setImeOptions(currentImeOptions|EditorInfo.IME_ACTION_GO);
				break;
			default:
				editText.setImeOptions(currentImeOptions|EditorInfo.IME_ACTION_NONE);
				break;
		}
		
		// A maxLength of 0 or below means no limit. Otherwise LengthFilter caps the character
		// count, and setFilters replaces any filters already on the field.
		if (maxLength>0)
		{
			editText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(maxLength)
			});
		}
		
		// new Handler() binds to the looper of the thread running onCreate. The delay makes focus
		// and the keyboard request happen once the dialog window is up.
		new Handler().postDelayed(new ShowKeyboardTask(this), 200);
		
		editText.setOnEditorActionListener(new EditorActionListener(this));
	
	}
	
	/**
	 * Called from ShowKeyboardTask after the field has taken focus; flag 0 asks for an explicit
	 * show.
	 */
	final void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
	}
	
	/**
	 * Uses the field's window token, so it needs the field to be attached. EditorActionListener
	 * calls it before dismiss.
	 */
	final void hideKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

}
