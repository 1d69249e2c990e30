// Stand-in for the vinaygaba CreditCardView library, which no registry serves here: a card-coloured
// panel of text views showing the card type, number, expiry date and name the adapter sets.
package com.vinaygaba.creditcardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends LinearLayout {

    private static final String[] TYPE_NAMES = {"VISA", "MasterCard", "American Express"};
    private static final int[] TYPE_COLORS = {0xFF1A1F71, 0xFF3C3C3C, 0xFF2E77BB};

    private final GradientDrawable background = new GradientDrawable();
    private final TextView typeText;
    private final TextView numberText;
    private final TextView expiryText;
    private final TextView nameText;

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        background.setCornerRadius(dp(10));
        setBackground(background);
        typeText = addText(16, true);
        numberText = addText(20, false);
        expiryText = addText(14, false);
        nameText = addText(14, false);
        setType(0);
        setIsEditable(false);
    }

    public void setIsEditable(boolean editable) {
        for (TextView text : new TextView[]{numberText, expiryText, nameText}) {
            text.setKeyListener(editable ? TextKeyListener.getInstance() : null);
            text.setFocusableInTouchMode(editable);
        }
    }

    /** 0 = Visa, 1 = MasterCard, 2 = American Express. */
    public void setType(int type) {
        int index = type >= 0 && type < TYPE_NAMES.length ? type : 0;
        typeText.setText(TYPE_NAMES[index]);
        background.setColor(TYPE_COLORS[index]);
    }

    public void setExpiryDate(String expiryDate) {
        expiryText.setText(expiryDate);
    }

    public void setCardNumber(String cardNumber) {
        numberText.setText(cardNumber);
    }

    public void setCardName(String cardName) {
        nameText.setText(cardName);
    }

    private TextView addText(int sizeSp, boolean bold) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        text.setPadding(0, dp(4), 0, dp(4));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
