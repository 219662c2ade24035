package com.obravik.xdet.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obravik.xdet.R;

/**
 * Title label plus text field row, configured from XML attributes or the setters below.
 */
public class ViewTextInfo extends RelativeLayout{

    @Bind(R.id.tv_view_text_info_text)
    TextView tvTitle;
    @Bind(R.id.tv_view_text_info_info)
    TextView tvText;

    private boolean isAutoHint = true;

    public ViewTextInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ViewTextInfo(Context context) {
        this(context,null);
    }

    public ViewTextInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs){
        // Inflates into this view with attachToRoot true, so the layout's children become children
        // of this RelativeLayout and ButterKnife finds them here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_view_text_info, this);
        ButterKnife.bind(this, view);
        if(attrs != null ){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ViewTextInfo);
            // Index 3 is read as the title text; the index order must match the ViewTextInfo
            // styleable declaration.
            String text = ta.getString(3);
            // isAutoHint is read from attrs before the title is set, so this call follows the
            // configured value when deciding whether to put the raw title in as the hint.
            isAutoHint = ta.getBoolean(0, isAutoHint);
            setTextInfo(text);
            // With auto hint on, the hint becomes the "please input" string formatted with the
            // title; an explicit hint below replaces it when given.
            if(isAutoHint){
                setEditHint(getContext().getString(R.string.please_input, text));
            }
            // Null hint or text is ignored by the setters, so a missing attribute leaves the
            // earlier value in place.
            setEditHint(ta.getString(2));
            setEditText(ta.getString(1));
            // Recycle only after every read, since the TypedArray cannot be used once returned.
            ta.recycle();
        }


    }

    /**
     * 设置标题文字
     */
    public void setTextInfo(String text){
        if(tvTitle != null && text != null){
            tvTitle.setText(text);
        }
        // When auto hint is on, every title change also overwrites the hint with the bare title.
        if(isAutoHint && text != null){
            setEditHint(text);
        }
    }

    /**
     * 设置编辑框提示文字
     */
    public void setEditHint(String text){
        if(tvText != null && text != null){
            tvText.setHint(text);
        }
    }

    /**
     * 设置编辑框文字
     */
    public void setEditText(String text){
        if(tvText != null && text != null){
            tvText.setText(text);
        }
    }

    /**
     * 获得标题文字
     */
    public String getTextInfo(){
        return tvTitle != null ? tvTitle.getText().toString() : "";
    }

    /**
     * 获得编辑框提示文字
     */
    public String getEditHint(){
        // getHint can return null when no hint was ever set, so that case returns an empty string.
        return tvText != null && tvText.getHint() != null ? tvText.getHint().toString() : "";
    }

    /**
     * 获得编辑框内文字
     */
    public String getEditText(){
        return tvText != null ? tvText.getText().toString() : "";
    }

    /**
     * 是否自动显示提示文字
     * @return 当编辑框文字显示为空时，是否自动显示提示文字
     */
    public boolean isAutoHint() {
        return isAutoHint;
    }

    /**
     * 设置是否自动显示提示文字
     * @param autoHint 当编辑框文字显示为空时，是否自动显示提示文字
     */
    public void setAutoHint(boolean autoHint) {
        isAutoHint = autoHint;
    }
}
