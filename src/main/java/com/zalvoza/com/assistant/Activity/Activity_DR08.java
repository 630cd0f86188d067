/*
 * Shows a two-level province and city picker, filled from one request that returns the whole
 * region tree, then hands the chosen pair to Activity_DR09 and relays its outcome to the caller.
 * onCreate fetches the tree, fills the province list and shows the first province's cities.
 * Tapping a province rebuilds the city list from that province's COLUMN3 children and moves the
 * highlight. Tapping a city starts Activity_DR09 for a result with both ids. onActivityResult
 * forwards an OK result unchanged, or for RESULT_NOT_IN_LIST packs the selected ids into a
 * ResponseEntity.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.IntentCode;
import com.zalvoza.com.assistant.Utils.ResultCode;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.WorkplaceArrayEntity;
import com.zalvoza.com.assistant.model.WorkplaceEntity;

import java.util.ArrayList;

public class Activity_DR08 extends BaseActivity {
    private ListView lvProvince, lvCity;
    private ArrayAdapter<String> provinceAdapter, cityAdapter;
    private ArrayList<String> provinceEntities = new ArrayList<>();
    private ArrayList<String> cityEntities = new ArrayList<>();
    /**
     * The server tree: each entry has the province id in COLUMN1, its name in COLUMN2 and its
     * cities in COLUMN3, and each city has its id in COLUMN1 and its name in COLUMN2. This stays
     * null until the response arrives.
     */
    private ArrayList<WorkplaceEntity> districtEntities;
    private String selectProvinceId, selectCityId;
    /**
     * The index of the highlighted province, which is also the province whose cities the city
     * click reads, so it must match the list currently shown in lvCity.
     */
    private int currentSelected = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr08, R.layout.activity_dr08, true);
        lvProvince = (ListView) this.findViewById(R.id.lvProvince);
        lvCity = (ListView) this.findViewById(R.id.lvCity);
        //get Provinces
        BatonRestClient.get(this, "http://app.clinic-service.example/get_city_info", null, new TAsyncResponse<WorkplaceArrayEntity>() {
            @Override
            public void processData(WorkplaceArrayEntity result) {
                if (result != null && !result.getData().isEmpty()) {
                    districtEntities = result.getData();
                    for (WorkplaceEntity responseEntity : districtEntities) {
                        provinceEntities.add(responseEntity.getCOLUMN2());
                    }
                    // The selection defaults to the first province, which agrees with
                    // currentSelected starting at 0, so a city tapped before any province click
                    // still sends a matching province id.
                    selectProvinceId = districtEntities.get(0).getCOLUMN1();
                    provinceAdapter = new ArrayAdapter<String>(Activity_DR08.this, android.R.layout.simple_list_item_1, provinceEntities) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);

                            // highlight the selected province
                            if (position == currentSelected) {
                                // Rows are recycled, so both branches must set a background;
                                // otherwise a reused row could keep another position's highlight.
                                view.setBackgroundColor(getResources().getColor(R.color.color_217));
                            } else {
                                view.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            return view;
                        }

                    };
                    lvProvince.setAdapter(provinceAdapter);
                    cityEntities = new ArrayList<>();
                    for (ResponseEntity responseEntity : districtEntities.get(0).getCOLUMN3()) {
                        cityEntities.add(responseEntity.getCOLUMN2());
                    }
                    cityAdapter = new ArrayAdapter<>(Activity_DR08.this, android.R.layout.simple_list_item_1, cityEntities);
                    lvCity.setAdapter(cityAdapter);
                }
            }
        }, true);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A fresh city list and a new adapter replace the old ones outright;
                // notifyDataSetChanged on the province adapter then redraws the rows so getView
                // moves the highlight.
                currentSelected = position;
                cityEntities = new ArrayList<>();
                selectProvinceId = districtEntities.get(position).getCOLUMN1();
                for (ResponseEntity responseEntity : districtEntities.get(position).getCOLUMN3()) {
                    cityEntities.add(responseEntity.getCOLUMN2());
                }
                cityAdapter = new ArrayAdapter<>(Activity_DR08.this, android.R.layout.simple_list_item_1, cityEntities);
                lvCity.setAdapter(cityAdapter);
                provinceAdapter.notifyDataSetChanged();
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(Activity_DR08.this, Activity_DR09.class);
                // The city id is read back from the tree. For example, province index 2 and city
                // row 5 give districtEntities.get(2).getCOLUMN3().get(5).getCOLUMN1().
                selectCityId = districtEntities.get(currentSelected).getCOLUMN3().get(position).getCOLUMN1();
                intent.putExtra("TRANSFER_PROVINCE_ID", selectProvinceId);
                intent.putExtra("TRANSFER_CITY_ID", selectCityId);
                startActivityForResult(intent, IntentCode.REGISTER_TO_CHOOSEWORKPLACE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from DR09 is passed on with its data intact; any other result code leaves
        // this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if(resultCode == ResultCode.RESULT_NOT_IN_LIST){
            Intent returnIntent = new Intent();
            // For a workplace that is not in the list, the city id travels in COLUMN7 and the
            // province id in COLUMN3 of the returned entity.
            ResponseEntity returnEntity = new ResponseEntity();
            returnEntity.setCOLUMN7(selectCityId);
            returnEntity.setCOLUMN3(selectProvinceId);
            returnIntent.putExtra("TRANSFER_DATA_KEY",returnEntity);
            setResult(ResultCode.RESULT_NOT_IN_LIST,returnIntent);
            finish();
        }

    }

}
