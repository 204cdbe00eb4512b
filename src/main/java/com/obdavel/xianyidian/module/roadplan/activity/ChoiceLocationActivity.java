/*
 * Lists the places that match the search text and returns the one the user taps. Each text change
 * replaces the result list and rebuilds the adapter rows from it in the same order, so a tapped
 * position picks the matching place. The tapped place is copied into a RoadPlanLocationEntity and
 * set as the result before the activity finishes.
 */
package com.obdavel.xianyidian.module.roadplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import placesearch.PlaceSearch;

/**
 * Choose a place: the places that match the typed text are listed, and the one tapped goes back
 * as the RESULT_OK extra "RoadPlanLocationEntity".
 */
@ActivityLayout(R.layout.activity_choice_location)
public class ChoiceLocationActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText searchEdt;
    @BindView(R.id.list_place)
    ListView placeList;

    /**
     * Mirrors the adapter's rows position by position.
     */
    private final List<PlaceSearch.Place> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.choice_location);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        placeList.setAdapter(adapter);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search is called directly in the text callback, once per edit, and its
                // result is used as soon as it returns. Empty text is searched like any other
                // text.
                places.clear();
                places.addAll(PlaceSearch.search(s.toString()));
                // Both the places and the rows are cleared before refilling, so their positions
                // match and no earlier results stay behind.
                adapter.clear();
                for (PlaceSearch.Place place : places) {
                    adapter.add(place.name + "\n" + place.address);
                }
            }
        });
    }

    @OnItemClick(R.id.list_place)
    void onPlaceClick(int position) {
        PlaceSearch.Place place = places.get(position);
        // Only the name, address and coordinates are copied into the entity.
        RoadPlanLocationEntity entity = new RoadPlanLocationEntity();
        entity.showName = place.name;
        entity.address = place.address;
        entity.latitude = place.latitude;
        entity.longitude = place.longitude;
        // The caller reads the chosen place from its result under the key
        // "RoadPlanLocationEntity".
        setResult(RESULT_OK, new Intent().putExtra("RoadPlanLocationEntity", entity));
        finish();
    }
}
