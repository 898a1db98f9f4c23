/*
 * Collects a feedback type and free text from the user and sends them to the server. onCreate
 * looks up the views and styles the submit button, asks the server for the list of feedback types,
 * and attaches an adapter to the spinner. When the types arrive, the request callback fills
 * feedbackTypes and hands the list to that adapter. The spinner listener records the chosen index
 * in selectedPosition, which the submit click reads to pick the type's id. Outcomes are reported
 * with toasts.
 */
package com.ixnevex.appfactory.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*用户反馈*/
public class SuggesstionActivity extends BaseBackActivity4NoDetail {
    Spinner sugges_spinner;
    /**
     * Filled only by the success callback in requestdata. Shared with the adapter and the submit
     * click, which index it by spinner position.
     */
    final List<ArticleItem> feedbackTypes = new ArrayList<ArticleItem>();
    EditText suggesstion_edt;
    EffButton submitbtn;
    MySpinnerAdapter spinnerAdapter;
    View mLoadingView; //进度条布局
    /**
     * Sentinel for "no type chosen"; only the spinner listener changes it.
     */
    int selectedPosition = -1;
    View relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intview must run before the other two calls because it assigns the view fields that
        // setspinner and the requestdata callbacks use; setspinner creates spinnerAdapter, which
        // the success callback fills.
        super.onCreate(savedInstanceState);
        intview();
        requestdata();
        setspinner();
    }

    public void intview() {
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);
        suggesstion_edt = (EditText) Utility.findViewById(mRootView, R.id.suggesstion_edt);
        sugges_spinner = (Spinner) Utility.findViewById(mRootView, R.id.sugges_spinner);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        relativeLayout = Utility.findViewById(mRootView, R.id.rl1);

        setTitle(R.string.suggesstion);

        {
            // Both the normal and the pressed state get the same drawable, and updateEffDrawable
            // is called only after both fields are set so it sees the new values.
            Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);

            submitbtn.normalDrawable = normalDrawable;
            submitbtn.pressDrawable = normalDrawable;
            submitbtn.updateEffDrawable();

            // Both tint arguments take the main color from the server config, so the button
            // follows the app's configured color.
            int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
            submitbtn.setTint(mainColor, mainColor);
            submitbtn.getPaint().setFakeBoldText(true);
        }

        // Captured once here and read by the click handler for the app version; the OS version is
        // looked up again inside the click.
        final DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(this);

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // selectedPosition stays -1 until the spinner reports a selection, so a click before the
                // feedback types arrive sends nothing. Once set, it is used directly as an index
                // into feedbackTypes.
                if (selectedPosition != -1) {
                    // Sends the app version, the chosen type's id, the typed text, the constant 2,
                    // the OS version, a result callback and a fresh receiver for the response.
                    DataInvokeUtil.addfeedbackl(deviceInfo.getDeviceInfo4Server().app_version,
                            feedbackTypes.get(selectedPosition).getId(),
                            suggesstion_edt.getText().toString(), 2,
                            DeviceInfo.getDeviceInfo(v.getContext()).getOsVersion(),
                            new LoadNetworkBack<BaseMessageReciver>() {
                                @Override
                                public void Suceess(BaseMessageReciver s) {
                                    // Only a response with state true shows the success text;
                                    // state false, Failure and otherData all show the same failure
                                    // text.
                                    if (s.state) {
                                        Toast.makeText(SuggesstionActivity.this, v.getContext()
                                                        .getResources().getString(R.string.tijiaochenggong)
                                                , 2000).show();
                                    } else {
                                        Toast.makeText(SuggesstionActivity.this, v.getContext()
                                                .getResources().getString(R.string.tijiaoshibai)
                                                , 2000).show();
                                    }
                                }

                                @Override
                                public void Failure(Object failureMessage) {
                                    Toast.makeText(SuggesstionActivity.this, v.getContext()
                                                    .getResources().getString(R.string.tijiaoshibai)
                                            , 2000).show();

                                }

                                @Override
                                public void otherData(String message) {
                                    Toast.makeText(SuggesstionActivity.this, v.getContext()
                                                    .getResources().getString(R.string.tijiaoshibai)
                                            , 2000).show();
                                }
                            },
                            new BaseMessageReciver());
                    // Runs right after the request is issued, not inside a callback, so the page
                    // closes without waiting for the server; the toasts come later from the
                    // callbacks.
                    finish();//提交完成回到上一个页面
                }
            }

        });
    }

    /**
     * Runs after intview, so sugges_spinner is already bound when the adapter and listener are
     * attached.
     */
    public void setspinner() {
        spinnerAdapter = new MySpinnerAdapter(this);
        sugges_spinner.setAdapter(spinnerAdapter);
        sugges_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_suggesstion;
    }

    /**
     * Requests the feedback types; success, state false and error responses all end by hiding
     * mLoadingView.
     */
    public void requestdata() {
        DataInvokeUtil.feedback(new LoadNetworkBack<BaseMessageReciver>() {
                                    @Override
                                    public void Suceess(BaseMessageReciver result) {

                                        if (result.state) {
                                            // The loading view is hidden here on success; on
                                            // state false, failure or other data Failure hides it
                                            // and reports that the types did not load.
                                            mLoadingView.setVisibility(View.GONE);
                                            // The types come from the "data" array of the raw
                                            // response JSON; if that key is missing or is not an
                                            // array, no types are added.
                                            JSONArray types = result.orginData.optJSONArray("data");
                                            if (types != null) {
                                                int i = 0;
                                                while (types != null && i < types.length()) {
                                                    JSONObject jsonObject = types.optJSONObject(i);
                                                    // Array entries that are not JSON objects are
                                                    // skipped, so list indexes can differ from the
                                                    // server array's indexes.
                                                    if (jsonObject != null) {
                                                        // The title is then overwritten from "name", so an
                                                        // entry such as {"name":"Bug"} appears in the
                                                        // spinner as "Bug" whatever parse set. orginData
                                                        // keeps the entry's raw JSON text.
                                                        ArticleItem articleItem = ArticleItem.parse(jsonObject.toString());
                                                        articleItem.setTitle(jsonObject.optString("name"));
                                                        feedbackTypes.add(articleItem);
                                                        articleItem.orginData = jsonObject.toString();
                                                    }
                                                    i++;
                                                }
                                            }


                                            // With no usable entries the adapter is left
                                            // untouched, so selectedPosition remains -1 and submit does
                                            // nothing.
                                            if (feedbackTypes.size() > 0) {
                                                // The sublist spans all of feedbackTypes, so a spinner
                                                // position is the same index in feedbackTypes, which
                                                // the submit handler relies on.
                                                spinnerAdapter.setListContentData(feedbackTypes.subList(0, feedbackTypes.size()));
                                                // Tells the spinner to redraw with the new list.
                                                spinnerAdapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            // A response with state false is routed through
                                            // Failure, which hides the loading view and shows the
                                            // "types failed" toast.
                                            Failure(result);
                                        }
                                    }
                                    @Override
                                    public void Failure(Object failureMessage) {
                                        mLoadingView.setVisibility(View.GONE);
                                        Utility.showToast(SuggesstionActivity.this, R.string.suggesstion_types_failed);
                                    }
                                    @Override
                                    public void otherData(String message) {
                                        // An otherData response is treated exactly like a failure.
                                        Failure(message);
                                    }
                                },
                new BaseMessageReciver());
    }

    /**
     * Recolors only in night mode; in day mode the views keep whatever the layout and
     * super.updataThem set.
     */
    @Override
    public void updataThem() {
        super.updataThem();
        if (!NightModelUtils.isDay) {
            mLoadingView.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            relativeLayout.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            mRootView.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            suggesstion_edt.setBackground(getResources().getDrawable(R.drawable.login_edbiankuang_night));
            sugges_spinner.setBackground(getResources().getDrawable(R.drawable.login_edbiankuang_night));
            suggesstion_edt.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            suggesstion_edt.setHintTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
        }
    }

    /**
     * Supplies the spinner rows, one TextView per feedback type, showing each item's title.
     */
    class MySpinnerAdapter extends BaseAdaptor<ArticleItem> implements SpinnerAdapter {
        public MySpinnerAdapter(Context context) {
            super(context);
        }

        /**
         * Does nothing, so any drop-down layout passed in is ignored.
         */
        public void setDropDownViewResource(int resource) {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the spinner has no recycled view to reuse.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suggestion_text, null);
            TextView textView = (TextView) convertView.findViewById(R.id.suggesstion_text);
            // position indexes mContentListData, the list set through setListContentData in
            // requestdata.
            textView.setText(mContentListData.get(position).getTitle());
            return convertView;
        }
    }
}
