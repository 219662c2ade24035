/*
 * Shows a workflow diagram for the key passed as the KEY_URL extra. onCreate runs init first,
 * which reads the title and key and shows a bundled drawable for that key. It then runs loadData,
 * which maps the same key to an ApprovalModel workflow type and asks the role object for a
 * picture. The answer arrives as event-bus messages: on success the image is loaded from the
 * message string, and on failure the bundled drawable is shown again. setImageParam resizes the
 * view after each image change.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.obravik.common.utils.ImageLoaderUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.common.utils.Util;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalModel;

import org.simple.eventbus.Subscriber;

public class FlowShowActivity extends BaseActivity{

    /**
     * Log tag used by both event handlers.
     */
    private static final String tag = "FlowShowActivity";

    @Bind(R.id.iv_image_show)
    ImageView imageView;

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    /**
     * Key read from the KEY_URL extra in init; loadData and the failure handler reuse it, so init
     * must run first.
     */
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        init();
        loadData();
    }

    private void loadData(){
        // Without a key there is no request and no picture, only the title.
        if (url == null){
            return;
        }
        // Stays -1 for any key outside the nine cases, which skips the request below.
        int workflowtype = -1;
        switch (url){
            case "URL_CALL_OFF":
                workflowtype = ApprovalModel.TYPE_CALL_OFF;
                break;
            case "URL_AWAY":
                workflowtype = ApprovalModel.TYPE_AWAY;
                break;
            case "URL_CLASS":
                workflowtype = ApprovalModel.TYPE_CLASS;
                break;
            case "URL_MEETING":
                workflowtype = ApprovalModel.TYPE_MEETING;
                break;
            case "URL_MAINTAIN":
                workflowtype = ApprovalModel.TYPE_MAINTAIN;
                break;
            case "URL_CAR":
                workflowtype = ApprovalModel.TYPE_CAR;
                break;
            case "URL_PURCHASE":
                workflowtype = ApprovalModel.TYPE_PURCHASE;
                break;
            case "URL_STUFF":
                workflowtype = ApprovalModel.TYPE_STUFF;
                break;
            case "URL_DOCUMENT":
                workflowtype = ApprovalModel.TYPE_DOCUMENT;
                break;
            default:
                break;
        }
        if (workflowtype != -1){
            // Starts the picture request; the reply comes back through the two @Subscriber methods
            // below, not as a return value.
            app.getRole().getFlowShowPic(workflowtype);
        }
    }

    private void init(){
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle =  getIntent().getExtras();
            if (bundle.getString(KEY_TITLE) != null){
                initTitleBar(bundle.getString(KEY_TITLE));
            }else {
                initTitleBar("图片查看");
            }
            url =bundle.getString(KEY_URL);
            if (url != null){
                initPic(url);
            }
        }
    }


    /**
     * A key matching no case sets no drawable but still resizes the view.
     */
    private void initPic(String key){
        switch (key){
            case "URL_CALL_OFF":
                imageView.setImageResource(R.drawable.pic_work_flow_call_off);
                break;
            case "URL_CAR":
                imageView.setImageResource(R.drawable.pic_work_flow_car);
                break;
            case "URL_AWAY":
                imageView.setImageResource(R.drawable.pic_work_flow_away);
                break;
            case "URL_MEETING":
                imageView.setImageResource(R.drawable.pic_work_flow_meeting);
                break;
            case "URL_MAINTAIN":
                imageView.setImageResource(R.drawable.pic_work_flow_maintain);
                break;
            case "URL_PURCHASE":
                imageView.setImageResource(R.drawable.pic_work_flow_purchase);
                break;
            case "URL_CLASS":
                imageView.setImageResource(R.drawable.pic_work_flow_class);
                break;
            case "URL_DOCUMENT":
                imageView.setImageResource(R.drawable.pic_work_flow_document);
                break;
            case "URL_STUFF":
                imageView.setImageResource(R.drawable.pic_work_flow_stuff);
                break;
        }
        setImageParam();
    }

    private void setImageParam(){
        // The target height is the screen height minus Util.dip2px(60), and the width is the
        // screen width; a view that is already larger keeps its own size. When called from
        // onCreate the view has not been laid out yet, so its size reads 0 and the screen values
        // apply.
        int imgHeight = Util.getScreenHeight(XDApplication.getGlobalContext()) - Util.dip2px(XDApplication.getGlobalContext(),60);
        if (imageView.getHeight() > imgHeight){
            imgHeight = imageView.getHeight();
        }
        int imgWidth = Util.getScreenWidth(XDApplication.getGlobalContext());
        if (imageView.getWidth() > imgWidth){
            imgWidth = imageView.getWidth();
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = imgHeight;
        lp.width = imgWidth;
        imageView.setLayoutParams(lp);
    }


    @Subscriber(tag = "TAG_HTTP_FLOWSHOW_PIC_SUCCESS")
    public void onFlowShowPicSucced(String msg){
        LogUtils.d(tag,msg);
        ImageLoaderUtils.getInstance().DisplayImage(msg,imageView);
        setImageParam();
    }

    @Subscriber(tag = "TAG_HTTP_FLOWSHOW_PIC_FAIL")
    public void onFlowShowPic(String msg){
        LogUtils.d(tag,msg);
        initPic(url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
