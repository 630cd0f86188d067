/*
 * Lists the workplaces of the province and city passed in TRANSFER_PROVINCE_ID and
 * TRANSFER_CITY_ID, lets the user filter them by name, and returns the one picked. onCreate sends
 * the two ids as proId and cityId, keeps the full answer in originalData and shows a copy through
 * Adapter_DR09; a null or empty answer swaps the list for lblNoResult. The filter runs on the
 * enter key against originalData. An item click checks the workplaces already saved in preferences
 * before finishing with RESULT_OK, and btnNotInList_onClick finishes with RESULT_NOT_IN_LIST.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.ResultCode;
import com.zalvoza.com.assistant.adapter.Adapter_DR09;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Activity_DR09 extends BaseActivity {
    private EditText txtNameFilter;
    /**
     * The unfiltered server result. Each search filters this list, not the rows on screen, so a
     * new keyword is never narrowed by the one before it. It stays null until a non-empty response
     * arrives.
     */
    private ArrayList<ResponseEntity> originalData;
    private Adapter_DR09 adapter_dr09;
    private ListView lvWorkplace;
    private View lblNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr09, R.layout.activity_dr09, true);
        String provinceID = getIntent().getStringExtra("TRANSFER_PROVINCE_ID");
        String cityID = getIntent().getStringExtra("TRANSFER_CITY_ID");
        adapter_dr09 = new Adapter_DR09<ResponseEntity>(this);
        lvWorkplace = (ListView) this.findViewById(R.id.lvWorkplace);
        lblNoResult = this.findViewById(R.id.lblNoResult);
        lvWorkplace.setAdapter(adapter_dr09);
        RequestParams requestParams = new RequestParams();
        requestParams.add("proId", provinceID);
        requestParams.add("cityId", cityID);
        BatonRestClient.get(this, "http://app.clinic-service.example/find_org_by_city", requestParams, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon result) {
                if (result != null && result.getData() != null && result.getData().size() != 0) {

                    originalData = result.getData();
                    // The adapter gets its own list object rather than originalData itself.
                    ArrayList<ResponseEntity> workplaces = new ArrayList<ResponseEntity>();
                    workplaces.addAll(originalData);
                    adapter_dr09.setDataSource(workplaces);

                } else {
                    lblNoResult.setVisibility(View.VISIBLE);
                    lvWorkplace.setVisibility(View.GONE);
                }
                adapter_dr09.notifyDataSetChanged();

            }
        }, true);
        txtNameFilter = (EditText) findViewById(R.id.txtNameFilter);
        txtNameFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the enter key's ACTION_DOWN is handled. A key-up, or an editor action that
                // arrives with a null keyEvent, returns false, so the filter runs once per press.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //handle enter key
                    if (originalData != null) {
                        ArrayList<ResponseEntity> matches = new ArrayList<>();
                        // Matching is a case-sensitive substring test on COLUMN2, and an empty
                        // keyword matches every entry, which brings back the full list. For
                        // example, "Dental" keeps "City Dental" but not "city dental".
                        String keyWord = txtNameFilter.getText().toString().trim();
                        for (ResponseEntity responseEntity : originalData) {
                            if (responseEntity.getCOLUMN2().contains(keyWord)) {
                                matches.add(responseEntity);
                            }
                        }
                        // When nothing matches, the adapter keeps its previous rows and only the
                        // visibility switches to lblNoResult.
                        if (!matches.isEmpty()) {
                            adapter_dr09.setDataSource(matches);
                            adapter_dr09.notifyDataSetChanged();
                            lblNoResult.setVisibility(View.GONE);
                            lvWorkplace.setVisibility(View.VISIBLE);
                        } else {
                            lblNoResult.setVisibility(View.VISIBLE);
                            lvWorkplace.setVisibility(View.GONE);
                        }
                    }
                    // The keyboard is hidden even while originalData is still null.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        lvWorkplace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Boolean canAdd = true;
                // This is the JSON workplace list that the password reset screen stores; the
                // string "FAILED" is treated as having no saved list, which allows the add.
                String workPlaceStr = preferenceManage.getSharedContent("SHARED_PREFERENCE_WORK_PLACE");
                // a workplace that is already saved cannot be added again
                if (!workPlaceStr.equals("FAILED")) {
                    Type type = new TypeToken<ArrayList<ResponseEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<ResponseEntity> workplaceItems = gson.fromJson(workPlaceStr, type);
                    if (workplaceItems.size() >= 1) {
                        for (ResponseEntity entity : workplaceItems) {
                            // A saved entry's COLUMN3 is compared with the clicked item's COLUMN1;
                            // one equal pair blocks the pick and shows msg092 instead of
                            // finishing.
                            if (entity.getCOLUMN3().equals(adapter_dr09.getItem(position).getCOLUMN1())) {
                                canAdd = false;
                                break;
                            }
                        }
                    }
                }
                if (canAdd) {

                    Intent intent = new Intent();
                    intent.putExtra("TRANSFER_DATA_KEY", adapter_dr09.getItem(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Utility.customerToast(R.string.msg092);
                }
            }
        });
    }

    /**
     * Finishes without data, so DR08 builds its result from its own selected ids.
     */
    public void btnNotInList_onClick(View view) {
        setResult(ResultCode.RESULT_NOT_IN_LIST);
        finish();
    }
}
