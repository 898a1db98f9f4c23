/*
 * A radio button that swaps its image, text color and background between a checked and an
 * unchecked version, all built from the XML attributes read in initCustomDrawable.
 * updateEffDrawable turns the image pair and the background pair into state lists.
 * invalidateDrawable then applies them, placing the image either in the button slot or on one
 * compound side chosen by drawableType. drawableStateChanged pushes the view's current state into
 * the image, so it follows the checked flag. setTint replaces that image with a tinted one and
 * applies it again. The one-argument constructor reads no attributes, so nothing is applied until
 * updateEffDrawable runs.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

/**
 * <p>
 * <strong>RadioButtonX</strong> provide a feature to set its unChecked/Checked
 * Drawable arbitrary and change the unChecked/Checked TextColor, to avoid that
 * using StateListDrawable for much times to define a selector.
 * </p>
 * Usage:<br>
 * In layout files:
 * 
 * <pre>
 *  &lt;{@link RadioButtonX} 
 *         android:layout_width="wrap_content"
 *         android:layout_height="wrap_content" 
 *         ...
 *         app:checkedDrawable="@drawable/xxx_check_normal"
 *         app:uncheckedDrawable="@drawable/xxx_check_press"                         
 *         ... 
 *  /&gt;
 * <strong>Attribute</strong>:
 * app:checkedDrawable          :specific Drawable in CHECKED state
 * app:uncheckedDrawable        :specific Drawable in unCHECKED state
 * app:checkedTextColor         :specific a color in CHECKED state
 * app:uncheckedTextColor       :specific a color in unCHECKED state
 * app:checkedBgDrawable        :specific a background Drawable in CHECKED state
 * app:uncheckedBgDrawable      :specific a background Drawable in unCHECKED state
 * app:drawablePosition         :where the Drawable is placed (button, left, top, right, bottom)
 * </pre>
 * 
 * 
 */
public class RadioButtonX extends RadioButton {

    public static final int TAG_TWO_NAVIGATION = 1;
    public Drawable uncheckedDrawable, checkedDrawable;

    /**
     * Position codes compared against drawableType in invalidateDrawable: defaultButton keeps the
     * image in the radio button slot, and 1 to 4 move it to one compound side.
     */
    public static final int defaultButton = 0x0000;
    public static final int left = 0x0001;
    public static final int top = 0x0002;
    public static final int right = 0x0003;
    public static final int bottom = 0x0004;

    /**
     * Read from the drawablePosition attribute; a value outside 0 to 4 leaves a transparent button
     * and no compound image.
     */
    public int drawableType = defaultButton;
    protected StateListDrawable bgDrawable;
    /**
     * The image actually shown. It is rebuilt only when both checkedDrawable and uncheckedDrawable
     * are set, and setTint may replace it.
     */
    protected Drawable effDrawable;
    /** text colors for unchecked/checked state */
    public int uncheckedTextColor = Color.BLACK, checkedTextColor = Color.BLACK;
    /** bg drawable for unchecked/checked state **/
    public Drawable uncheckedBgDrawable, checkedBgDrawable;

    /** Android default state construct. **/
    public static final int[] STATE_UNCHECKED = { -android.R.attr.state_checked };

    /**
     * A negative attribute id matches any state where checked is absent, so the two specs are
     * mutually exclusive and each state picks exactly one entry of the lists built below.
     */
    public static final int STATE_CHECKED[] = { android.R.attr.state_checked };

    /** construct of ColorStateList. **/
    public static final int TINT_STATE_BASE[][] = {STATE_CHECKED, STATE_UNCHECKED};

    /**
     * Skips initCustomDrawable, so both colors stay black, no drawables are set, and only the
     * typeface and text direction are applied.
     */
    public RadioButtonX(Context context) {
        super(context);
        updateArabicTextDirection(context);
    }

    public RadioButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomDrawable(context, attrs);
    }

    public RadioButtonX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCustomDrawable(context, attrs);
    }

    /**
     * The shared application typeface is applied only when one has been set; otherwise the
     * platform default stays.
     */
    public void updateArabicTextDirection(Context context) {
        Utility.setArabicTxtMode(this, context);
        if(ExceptionApplication.fontFace != null){
            setTypeface(ExceptionApplication.fontFace);
        }
    }

    /**
     * Attributes missing from the layout leave the drawable fields null, the colors black and the
     * position at defaultButton. The typed array is recycled after every value is read and before
     * the lists are built.
     */
    protected void initCustomDrawable(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonX);
        if (typedArray != null) {
            checkedDrawable = typedArray.getDrawable(R.styleable.RadioButtonX_checkedDrawable);
            uncheckedDrawable = typedArray.getDrawable(R.styleable.RadioButtonX_uncheckedDrawable);
            checkedTextColor = typedArray.getColor(R.styleable.RadioButtonX_checkedTextColor, Color.BLACK);
            uncheckedTextColor = typedArray.getColor(R.styleable.RadioButtonX_uncheckedTextColor, Color.BLACK);
            uncheckedBgDrawable = typedArray.getDrawable(R.styleable.RadioButtonX_uncheckedBgDrawable);
            checkedBgDrawable = typedArray.getDrawable(R.styleable.RadioButtonX_checkedBgDrawable);
            drawableType = typedArray.getInt(R.styleable.RadioButtonX_drawablePosition, defaultButton);
            typedArray.recycle();
            updateEffDrawable();
        }
        updateArabicTextDirection(context);
    }

    /**
     * Keeps the previous effDrawable when either image is missing. A missing background is
     * replaced by a transparent ColorDrawable stored back into its field, so the background list
     * always has two entries and later calls reuse the replacement.
     */
    public void updateEffDrawable() {
        if (uncheckedDrawable != null && checkedDrawable != null) {
            StateListDrawable stateList = new StateListDrawable();
            // With this view as callback, invalidateSelf on the list reaches the view;
            // verifyDrawable accepts effDrawable for that reason.
            stateList.setCallback(this);
            stateList.addState(STATE_CHECKED, checkedDrawable);
            stateList.addState(STATE_UNCHECKED, uncheckedDrawable);
            effDrawable = stateList;
            effDrawable.invalidateSelf();
        }
        if (checkedBgDrawable == null) {
            checkedBgDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        if (uncheckedBgDrawable == null) {
            uncheckedBgDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        bgDrawable = new StateListDrawable();
        bgDrawable.addState(STATE_CHECKED, checkedBgDrawable);
        bgDrawable.addState(STATE_UNCHECKED, uncheckedBgDrawable);
        invalidateDrawable();
        invalidate();
    }

    /**
     * Builds the same lists as updateEffDrawable but skips invalidateDrawable, so new colors,
     * images and backgrounds are stored without being set on the view; it only requests a redraw.
     */
    public void updateEffDrawableTextColor() {
        if (uncheckedDrawable != null && checkedDrawable != null) {
            StateListDrawable stateList = new StateListDrawable();
            stateList.setCallback(this);
            stateList.addState(STATE_CHECKED, checkedDrawable);
            stateList.addState(STATE_UNCHECKED, uncheckedDrawable);
            effDrawable = stateList;
            effDrawable.invalidateSelf();
        }
        if (checkedBgDrawable == null) {
            checkedBgDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        if (uncheckedBgDrawable == null) {
            uncheckedBgDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        bgDrawable = new StateListDrawable();
        bgDrawable.addState(STATE_CHECKED, checkedBgDrawable);
        bgDrawable.addState(STATE_UNCHECKED, uncheckedBgDrawable);
        invalidate();
    }

    /**
     * A button whose checkedTextColor is red and uncheckedTextColor black draws red text while
     * checked and black otherwise, because each text color is listed under the matching state
     * spec.
     */
    protected void invalidateDrawable() {
        ColorStateList textColors = new ColorStateList(new int[][] {
                STATE_CHECKED, STATE_UNCHECKED }, new int[] {
                checkedTextColor, uncheckedTextColor });
        setTextColor(textColors);
        if (drawableType == defaultButton) {
            setButtonDrawable(effDrawable);
        }else{
            // A transparent button image keeps the radio slot from showing the platform circle
            // when the image is moved to a compound side.
            setButtonDrawable(getResources().getDrawable(R.drawable.trans));
            switch (drawableType) {
            case left:
                // The relative variant places left at the start edge and right at the end edge, so
                // the side follows the layout direction set for Arabic text.
                setCompoundDrawablesRelativeWithIntrinsicBounds(effDrawable, null, null, null);
                break;
            case top:
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, effDrawable, null, null);
                break;
            case right:
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, effDrawable, null);
                break;
            case bottom:
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, effDrawable);
                break;
            default:
                break;
            }
        }
        setBackgroundDrawable(bgDrawable);
    }

    @Override
    protected void drawableStateChanged() {
        // Copies the view's drawable state into effDrawable before the superclass refreshes its
        // own drawables, so the state list selects the checked or unchecked image.
        if (effDrawable != null && effDrawable.isStateful()) {
            effDrawable.setState(getDrawableState());
            effDrawable.invalidateSelf();
        }
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // A View ignores invalidation from drawables it does not recognise; accepting effDrawable
        // lets its invalidateSelf calls trigger a redraw.
        return who == effDrawable || super.verifyDrawable(who);
    }

    /**
     * {@link ColorStateList} is constructed. Drawable statements most be
     * consistent with the xml custom of {@link RadioButtonX} .
     * 
     * @param checkedColor
     * @param uncheckedColor
     */
    public void setTint(int checkedColor, int uncheckedColor) {
        // TINT_STATE_BASE lists checked before unchecked, matching the order of the two colors.
        // Each call passes the current effDrawable, so the output of an earlier call becomes the
        // input of the next.
        ColorStateList tintColors = new ColorStateList(TINT_STATE_BASE,
                new int[] { checkedColor, uncheckedColor });
        effDrawable = Utility.tintDrawable(tintColors, effDrawable);
        invalidateDrawable();
    }

    /**
     * {@link ColorStateList} is constructed. Drawable statements most be
     * consistent with the xml custom of {@link RadioButtonX} .
     * 
     * @param checkedColor
     */
    public void setTint(int checkedColor) {
        // Only the checked spec is listed, so any state without checked takes the ColorStateList's
        // default color.
        ColorStateList tintColors = new ColorStateList(new int[][] { STATE_CHECKED },
                new int[] { checkedColor });
        effDrawable = Utility.tintDrawable(tintColors, effDrawable);
        invalidateDrawable();
    }
}
