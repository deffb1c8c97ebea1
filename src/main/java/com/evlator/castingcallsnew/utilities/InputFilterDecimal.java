/*
 * Limits typing to an unsigned decimal with at most beforeDecimal digits before the point and
 * afterDecimal after it. Each edit is applied to a copy of the current text; if either part of the
 * result is too long the edit is dropped, otherwise the digit listener's own filter decides.
 */
package com.evlator.castingcallsnew.utilities;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class InputFilterDecimal extends DigitsKeyListener {
    private final int afterDecimal;

    private final int beforeDecimal;

    public InputFilterDecimal(final int beforeDecimal, final int afterDecimal) {
        // The arguments mean no sign and a decimal point allowed.
        super(false, true);
        this.beforeDecimal = beforeDecimal;
        this.afterDecimal = afterDecimal;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart,
                               final int dend) {
        final StringBuilder temp = new StringBuilder(dest);
        temp.replace(dstart, dend, source.toString());
        final String str= temp.toString();
        // A lone point is replaced by "0." without reaching the parent filter.
        if(str.equals(".")){
            return "0.";
        }
        if(str.indexOf('.')==-1){
            if(str.length() > this.beforeDecimal){
                return "";
            }
        }
        else{
            int lengthBeforeDecimal= str.substring(0,str.indexOf('.')).length();
            int lengthAfterDecimal= str.substring(str.indexOf('.')+1,str.length()).length();

            // For limits (3,2), "12.345" has 2 digits before and 3 after, so "" is returned and
            // the typed text is discarded.
            if(lengthBeforeDecimal > this.beforeDecimal || lengthAfterDecimal > this.afterDecimal){ //reject last value if > defined digits
                return "";
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
