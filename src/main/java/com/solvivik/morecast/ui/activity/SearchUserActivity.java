package com.solvivik.morecast.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.network.request.GetSearchUser;
import com.solvivik.morecast.ui.adapter.FollowingAdapter;

/**
 * The community user search that the followers drop-down opens: the typed name is searched with
 * GetSearchUser; the users found are listed as FollowingAdapter's search list (follow/unfollow
 * buttons), and a tapped user opens that user's profile in the message center.
 */
public class SearchUserActivity extends BaseToolbarActivity {

    private ListView list;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.search_user_title));

        emptyView = (TextView) findViewById(R.id.searchUserEmpty);
        list = (ListView) findViewById(R.id.searchUserList);
        list.setOnItemClickListener((parent, view, position, id) -> ActivityUtils.openMessageCenter(this,
                MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, ((FollowingAdapter) list.getAdapter()).getItem(position).getId()));

        EditText input = (EditText) findViewById(R.id.searchUserInput);
        input.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void search(String name) {
        if (name.isEmpty()) {
            return;
        }
        MyApplication.get().addRequestToQueue(new GetSearchUser(name, result -> {
            FollowingAdapter adapter = new FollowingAdapter(this, FollowingAdapter.FollowingType.SEARCH_USER_SCREEN, false);
            adapter.setData(result.getUsers());
            list.setAdapter(adapter);
            emptyView.setText(result.getUsers().isEmpty() ? getString(R.string.search_user_no_result) : "");
        }, error -> emptyView.setText(getString(R.string.search_user_no_result))));
    }
}
