/*
 * Builds the video list from a JSON string resource with a "videos" array of objects that have
 * "title" and "id". Each object becomes a DisorderEntry shown through a DisorderListAdapter.
 * Tapping a row starts APAVideoActivity with that entry, but only when a network is available. The
 * entry's id later serves as the numeric video id.
 */
package com.sollaro.dsm.v.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sollaro.dsm.v.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DisorderEntry;
import unnamed.DisorderListAdapter;

/**
 * Video List Activity Class
 */
public class APAVideoListActivity extends APABaseActivity implements AdapterView.OnItemClickListener {

    /**
     * 동영상 정보를 표시하는 리스트뷰
     */
    private ListView listView = null;

    /**
     * 리스트뷰 어댑터
     */
    private DisorderListAdapter adapter = null;

    /**
     * Video 데이타 리스트
     */
    private ArrayList<DisorderEntry> videoList = null;

    /**
     * Video 동영상 정보를 XML Resource에서 읽어들이기 위한 함수
     */
    private void loadVideoList() {
        // The JSON comes from a string resource, not from the network or a file.
        String data = getString(R.string.video_list_json);
        // The list exists before parsing, so the adapter gets an empty list, not null, when the
        // string is empty or invalid.
        videoList = new ArrayList<DisorderEntry>();
        if (data != null && data.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONArray videoArr = jsonObj.getJSONArray("videos");

                // For example, {"videos":[{"title":"A","id":"42"}]} yields one entry with label
                // "A" and detail "42".
                for (int i = 0; i < videoArr.length(); i++) {
                    JSONObject videoObj = videoArr.getJSONObject(i);
                    DisorderEntry entry = new DisorderEntry(videoObj.getString("title"), videoObj.getString("id"));
                    videoList.add(entry);
                }
            } catch (Exception e) {
                // Any parse error stops the loop. Entries added before the failing object stay in
                // the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);

        loadVideoList();

        Button topButton = (Button) findViewById(R.id.top_bar);
        topButton.setText(getResources().getString(R.string.title_video));

        // The adapter wraps videoList itself, so list positions match indices in videoList.
        adapter = new DisorderListAdapter(this, -1, videoList);
        listView = (ListView) findViewById(R.id.video_list);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes videoList directly, which relies on the adapter holding the same list.
        DisorderEntry data = videoList.get(pos);
        // When the check returns false, nothing is started.
        if (AppUtils.isNetworkAvailable(this, R.string.network_connection_unavailable)) {
            Intent intent = new Intent(this, APAVideoActivity.class);
            intent.putExtra("KEY_VIDEO_DATA", data);
            startActivity(intent);
        }
    }

}
