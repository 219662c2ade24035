/*
 * Lists settings titles, each row with a SlideSwitch bound to a per-user boolean in secure
 * preferences. For the two recognised titles the switch's tag is set to the preference key (user
 * ID plus a suffix) and its state is loaded from that key. The SwitchChanged listener later reads
 * the tag back and saves the new state under it, so the tag is the link between binding and
 * saving. Tapping anywhere on the row toggles the switch.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.customui.SlideSwitch;

import java.util.List;

public class MessageSetListAdapter extends BaseAdapter {
    public static final String TAG = "MessageSetListAdapter";
    /**
     * Key suffixes appended to the current user's ID, e.g. user ID "42" gives the key
     * "42message_voice", so each user keeps separate settings.
     */
    public static final String MESSAGE_VOICE = "message_voice";
    public static final String OPENFIRE_MESSAGE = "openfire_message";

    private Context context;
    private List<String> listStr;
    private XDApplication app;

    public MessageSetListAdapter(XDApplication app, Context contex, List<String> data) {
        context = contex;
        listStr = data;
        this.app = app;
    }

    @Override
    public int getCount() {
        return listStr.size();
    }

    @Override
    public Object getItem(int i) {
        return listStr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.set_swich_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.title_text = (TextView) view.findViewById(R.id.title_text);
            viewHolder.swich_bto = (SlideSwitch) view.findViewById(R.id.swich_bto);
            viewHolder.llParent = (LinearLayout) view.findViewById(R.id.ll_settings_switch_parent);
            view.setTag(viewHolder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            viewHolder = (ViewHolder) view.getTag();
        }

        String title = listStr.get(position);
        viewHolder.title_text.setText(title);

        // Titles are matched against the localised string resources, so list entries must come
        // from those same resources. A title matching neither branch gets no tag or status set
        // here.
        if (title.equals(context.getString(R.string.message_voice))) {
            viewHolder.swich_bto.setTag(app.getRole().getUserID() + MESSAGE_VOICE);
            // Defaults differ when nothing is saved: message voice starts off, background message
            // receipt starts on.
            boolean status = PerferencesUtils.readSecureBoolean(context, app.getRole().getUserID() + MESSAGE_VOICE, false);
            viewHolder.swich_bto.setStatus(status);
        } else if (title.equals(context.getString(R.string.back_receive_openfire_message))) {
            viewHolder.swich_bto.setTag(app.getRole().getUserID() + OPENFIRE_MESSAGE);
            boolean status = PerferencesUtils.readSecureBoolean(context, app.getRole().getUserID() + OPENFIRE_MESSAGE, true);
            viewHolder.swich_bto.setStatus(status);
        }
        // A new listener replaces the previous one on each bind. It holds no row state and takes
        // its key from the switch's tag when the change fires.
        viewHolder.swich_bto.setOnSwitchChangedListener(new SwitchChanged());

        // The final local lets the click listener capture this row's switch.
        final SlideSwitch ss = viewHolder.swich_bto;
        viewHolder.llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ss.switchStatus();
            }
        });

        return view;
    }

    public class SwitchChanged implements SlideSwitch.OnSwitchChangedListener {

        @Override
        public void onSwitchChanged(SlideSwitch obj, int status) {
            // The tag set during binding serves as the preference key.
            String tag = (String) obj.getTag();
            // status 1 means the switch is on
            if (status == 1) {
                PerferencesUtils.saveSecureBoolean(MessageSetListAdapter.this.context, tag, true);
            } else {
                PerferencesUtils.saveSecureBoolean(MessageSetListAdapter.this.context, tag, false);
            }
        }

    }


    static class ViewHolder {
        TextView title_text;
        LinearLayout llParent;
        SlideSwitch swich_bto;
    }

}
