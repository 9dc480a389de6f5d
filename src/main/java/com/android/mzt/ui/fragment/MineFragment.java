/*
 * Fetches the user's data through API_Manager.mineData each time the fragment resumes while
 * attached. It renders the returned JSON object in one TextView, one "key: value" line per field.
 * On failure the text becomes the server message, or a fixed retry prompt when there is no
 * response at all. Both callbacks check isAdded first, because the request can finish after the
 * fragment has been detached.
 */
package com.android.mzt.ui.fragment;

import android.widget.TextView;

import com.android.baselibrary.interface_.OkHttpCallBack;
import com.android.baselibrary.responce.BaseResponce;
import com.android.baselibrary.ui.BaseFragment;
import com.android.mzt.R;
import com.android.mzt.manager.API_Manager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * "我的" page: loads API_Manager.mineData on each onResume and shows each field as "key: value".
 */
public class MineFragment extends BaseFragment {

    TextView tv_mine_data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        tv_mine_data = mRootView.findViewById(R.id.tv_mine_data);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity calls onResume directly, also before the fragment is attached; the
        // fragment's own onResume after attach loads then.
        if (!isAdded() || mRootView == null) {
            return;
        }
        loadData();
    }

    private void loadData() {
        API_Manager.mineData(mContext, new OkHttpCallBack<BaseResponce<JsonObject>>() {
            @Override
            public void onSuccess(BaseResponce<JsonObject> response) {
                if (!isAdded()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if (response.data != null) {
                    for (Map.Entry<String, JsonElement> entry : response.data.entrySet()) {
                        JsonElement value = entry.getValue();
                        // Primitives print without quotes via getAsString, while objects, arrays
                        // and JSON null print as JSON text; for example {"name":"a","tags":[1]}
                        // gives "name: a" and "tags: [1]".
                        sb.append(entry.getKey()).append(": ")
                                .append(value.isJsonPrimitive() ? value.getAsString() : value.toString())
                                .append("\n");
                    }
                }
                // trim removes the newline after the last line; null or empty data leaves the view
                // empty.
                tv_mine_data.setText(sb.toString().trim());
            }

            @Override
            public void onFailure(BaseResponce<JsonObject> response) {
                if (!isAdded()) {
                    return;
                }
                tv_mine_data.setText(response == null ? "加载失败，请重试" : response.getMsg());
            }
        });
    }
}
