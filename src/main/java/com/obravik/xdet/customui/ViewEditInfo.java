/*
 * A compound row of a label TextView and an EditText, inflated from include_view_edit_info and
 * bound by ButterKnife. XML attributes set the label, hint, input type and starting text in a
 * fixed order in init. Later settings can override hints from earlier ones. Setters ignore null
 * text and act only once the views are bound, and getters return "" or -1 when a view is missing.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obravik.xdet.R;

public class ViewEditInfo extends RelativeLayout {

    /**
     * XML inputType values: 0 plain text, 1 number, 2 number with a decimal point, 3 phone; any
     * other value leaves the EditText's own input type unchanged.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_DECIMAL = 2;
    public static final int TYPE_PHONE = 3;

    @Bind(R.id.tv_view_edit_info)
    TextView tvInfo;

    @Bind(R.id.et_view_edit_info)
    EditText etInfo;

    /**
     * When true, setting the label also copies it into the edit hint.
     */
    private boolean isAutoHint = true;
    private int inputType = TYPE_TEXT;


    public ViewEditInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewEditInfo(Context context) {
        this(context, null);
    }

    public ViewEditInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_view_edit_info, this);
        ButterKnife.bind(this, view);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ViewEditInfo);
            // The styleable attributes are read by index: 0 autoHint, 1 starting text, 2 hint, 3
            // inputType, 4 label.
            String text = ta.getString(4);
            // At this point isAutoHint still holds its default true, so a non-null label is also
            // copied into the hint before the attribute is read.
            setTextInfo(text);
            isAutoHint = ta.getBoolean(0, isAutoHint);
            if (isAutoHint) {
                // The auto hint is the please_input string formatted with the label.
                setEditHint(getContext().getString(R.string.please_input, text));
            }
            // An explicit hint attribute replaces the auto hint only when present, because
            // setEditHint ignores null.
            setEditHint(ta.getString(2));
            inputType = ta.getInt(3, inputType);
            if(inputType==TYPE_TEXT){
                setEditInputType(InputType.TYPE_CLASS_TEXT);
            }else if(TYPE_NUMBER==inputType){
                setEditInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(TYPE_DECIMAL==inputType){
                setEditInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }else if(TYPE_PHONE==inputType){
                setEditInputType(InputType.TYPE_CLASS_PHONE);
            }

            setEditText(ta.getString(1));
            // Recycled only after the last attribute read.
            ta.recycle();
        }

    }

    public void setTextInfo(String text) {
        if (tvInfo != null&&text!=null) {
            tvInfo.setText(text);
        }
        // The hint follows the label only while auto hint is on; turning it off with setAutoHint
        // affects later calls only.
        if (isAutoHint&&text!=null) {
            setEditHint(text);
        }
    }

    public void setEditInputType(int type) {
        if (etInfo != null) {
            etInfo.setInputType(type);
        }
    }

    public void setEditHint(String text) {
        if (etInfo != null&&text!=null) {
            etInfo.setHint(text);
        }
    }

    public void setEditText(String text) {
        if (etInfo != null&&text!=null) {
            etInfo.setText(text);
        }
    }

    public String getTextInfo(){
        return tvInfo!=null ? tvInfo.getText().toString() : "";
    }

    public int getEditInputType(){
        return etInfo!=null ? etInfo.getInputType() : -1;
    }

    public String getEditHint(){
        // Gives "" both when the EditText is unbound and when it has no hint.
        return etInfo!=null && etInfo.getHint()!=null ? etInfo.getHint().toString() : "";
    }

    public String getEditText(){
        return etInfo!=null ? etInfo.getText().toString() : "";
    }

    public boolean isAutoHint() {
        return isAutoHint;
    }

    public void setAutoHint(boolean autoHint) {
        isAutoHint = autoHint;
    }
}
