/*
 * Finds regular-expression matches in text and attaches spans to each match: a foreground colour,
 * an absolute text size, a padded inline image, or a click handler. Every keyword argument is
 * compiled as a regex, so metacharacters take effect and every match is styled. Overloads taking a
 * String build a new SpannableString. Overloads taking a SpannableString or builder add spans to
 * that object and return it. replaceBlank is a separate helper that strips whitespace from a plain
 * string.
 */
package com.example.lanct_unicom_health.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableHelper {
    /**
     * 设置Text关键字，并改变为红色
     *
     * @param newText      Text内容
     * @param keyWordStart 关键字
     * @return 改变颜色的内容
     */
    public static SpannableString setRedKeyWord(String newText, String... keyWordStart) {
        // Delegates to the String overload of setLightKeyWord, so a keyword that is not a valid
        // regex drops the spans added by earlier keywords.
        return setLightKeyWord(Color.parseColor("#FF6168"), newText, keyWordStart);
    }

    public static SpannableString setBlueKeyWord(String newText, String... keyWordStart) {
        return setLightKeyWord(Color.parseColor("#0378d8"), newText, keyWordStart);
    }


    public static SpannableString setImageSpan(Drawable drawable, String text, String pattern, final int padding) {
        // Bounds are set once to the intrinsic size and shared by every span created below;
        // getSize and draw both read them.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // A span marks one range only, so each match gets its own instance.
        class PaddedImageSpan extends ImageSpan {
            PaddedImageSpan() {
                super(drawable, ImageSpan.ALIGN_BOTTOM);
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                try {
                    Drawable b = getDrawable();
                    canvas.save();
                    int transY;
                    // Centres the drawable vertically in the line. For example, top 0, bottom 60
                    // and a drawable height of 40 give (60 - 40) / 2 + 0 = 10.
                    transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
                    // Shifts right by padding, so the padding becomes empty space before the image
                    // within the width reported by getSize.
                    canvas.translate(x + padding, transY);
                    b.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                try {
                    Drawable d = getDrawable();
                    Rect rect = d.getBounds();
                    // Rewrites the line metrics so the line is tall enough for the drawable. For
                    // example, a font height of 40 and a drawable height of 60 give centerY = 30 -
                    // 10 = 20 and ascent -40, a span of 60.
                    if (fm != null) {
                        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                        int fontHeight = fmPaint.bottom - fmPaint.top;
                        int drHeight = rect.bottom - rect.top;
                        int centerY = drHeight / 2 - fontHeight / 4;
                        fm.ascent = -(drHeight / 2 + fontHeight / 4);
                        fm.descent = centerY;
                        fm.top = fm.ascent;
                        fm.bottom = centerY;
                    }
                    // Bounds start at 0, so rect.right is the drawable's width; the padding is
                    // added to it.
                    return rect.right + padding;
                } catch (Exception e) {
                    // Reserves a fixed 20 px width if the size cannot be measured.
                    return 20;
                }

            }
        }
        SpannableString spannableString = new SpannableString(text);
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {       //循环的去找
                int start = m.start();     //起始位置
                int end = m.end();       //结束位置
                // 设置图片 (start,end)的位置使用我们的ImageSpan
                spannableString.setSpan(new PaddedImageSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            spannableString = new SpannableString(text);
        }
        return spannableString;
    }


    /**
     * 设置Text关键字，并改变颜色
     *
     * @param newText 新Text
     * @return 改变颜色的内容
     */
    public static SpannableString setLightKeyWord(int keyWordColor, String newText, String... keyWordStart) {
        // A single SpannableString collects the spans for all keywords, so overlapping matches
        // from different keywords end up stacked on the same text.
        SpannableString spannableString = new SpannableString(newText);
        for (String s : keyWordStart) {
            try {
                Pattern p = Pattern.compile(s);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {       //循环的去找
                    int start = m.start();     //起始位置
                    int end = m.end();       //结束位置
                    spannableString.setSpan(new ForegroundColorSpan(keyWordColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // A bad keyword resets the string to plain text. Spans from earlier keywords are
                // lost, but later keywords are still applied.
                spannableString = new SpannableString(newText);
            }
        }
        return spannableString;
    }

    /**
     * 设置Text关键字，并改变颜色（如果有多个相同关键字都会变色）
     *
     * @param keyWordColor    text颜色
     * @param spannableString spannableText
     * @return 改变颜色的内容
     */
    public static SpannableString setLightKeyWord(int keyWordColor, SpannableString spannableString, String... keyWordStart) {
        // Adds spans directly to the caller's object, so the value returned is the same instance
        // that was passed in.
        for (String s : keyWordStart) {
            try {
                Pattern p = Pattern.compile(s);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {       //循环的去找
                    int start = m.start();     //起始位置
                    int end = m.end();       //结束位置
                    spannableString.setSpan(new ForegroundColorSpan(keyWordColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // A bad keyword is logged and skipped, and spans already added stay in place.
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    public static SpannableString setKeyWordTextSize(int textSize, SpannableString spannableString, String... keyWordStart) {
        for (String s : keyWordStart) {
            try {
                Pattern p = Pattern.compile(s);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {       //循环的去找
                    int start = m.start();     //起始位置
                    int end = m.end();       //结束位置
                    // The true argument makes textSize a dip value, so it scales with screen
                    // density.
                    spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }


    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The first branch, \s*, already matches any run of whitespace, including tabs and
            // line breaks, and empty matches are replaced with nothing. For example, "a b\n"
            // becomes "ab", and null gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n|\r\n|");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static void setKeyWordClickable(SpannableStringBuilder spannableStr, String keyword, int color) {
        // Passes a null span, so only the colour is intended to apply.
        setKeyWordClickable(spannableStr, keyword, color, null);
    }

    /**
     * 设置关键字可点击
     *
     * @param color 改变文字颜色
     * @param span  设置点击
     */
    public static void setKeyWordClickable(SpannableStringBuilder spannableStr, String keyword, int color, ClickableSpan span) {
        try {
            // keyword is compiled as a regex. Every match gets a new colour span but the same
            // ClickableSpan instance, and any exception is only logged.
            Pattern p = Pattern.compile(keyword);
            Matcher m = p.matcher(spannableStr);
            while (m.find()) {       //循环的去找
                int start = m.start();     //起始位置
                int end = m.end();       //结束位置
                spannableStr.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
