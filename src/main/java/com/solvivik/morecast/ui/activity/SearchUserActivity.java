package com.solvivik.morecast.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.model.search.SearchApiUserItem;
import com.solvivik.morecast.network.request.GetSearchUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The community user search that the followers drop-down opens: the typed name is searched with
 * GetSearchUser, and a tapped user opens that user's profile in the message center.
 */
public class SearchUserActivity extends BaseToolbarActivity {

    private final List<SearchApiUserItem> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        initHeaderViews(true);
        setToolbarTitleText(getString(R.string.search_user_title));

        emptyView = (TextView) findViewById(R.id.searchUserEmpty);
        ListView list = (ListView) findViewById(R.id.searchUserList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> ActivityUtils.openMessageCenter(this,
                MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, users.get(position).getUserId()));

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
            users.clear();
            users.addAll(result.getUsers());
            adapter.clear();
            for (SearchApiUserItem user : users) {
                adapter.add(user.getUserName());
            }
            emptyView.setText(users.isEmpty() ? getString(R.string.search_user_no_result) : "");
        }, error -> emptyView.setText(getString(R.string.search_user_no_result))));
    }
}
