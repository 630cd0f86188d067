/*
 * Shows a list of labels from the server, lets the user toggle each one on or off, and posts the
 * ids of the selected ones. Each entry keeps its state in COLUMN3, where "1" marks it as selected.
 * The click listener flips that value in labelEntities and hands the list back to Adapter_DR11.
 * When referPage is PageIds.PPOV, the labels come from the get_my_special endpoint instead of the
 * general one, and a non-null save response closes the screen; from other pages the screen stays
 * open after saving.
 */
package com.zalvoza.com.assistant.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.adapter.Adapter_DR11;
import com.zalvoza.com.assistant.model.PageIds;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class Activity_DR10 extends BaseActivity {


    private ListView lvLabels;
    private Adapter_DR11<ResponseEntity> adapter_dr11;
    /**
     * Once loaded, this is the same list the adapter shows, so the toggles made here are what
     * btnFinish_onClick reads. It is empty before the response, so pressing finish early posts an
     * empty strSpecial.
     */
    private ArrayList<ResponseEntity> labelEntities = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (labelEntities != null) {
                // toggle the selection flag of the clicked label
                if (labelEntities.get(position).getCOLUMN3() != null && !labelEntities.get(position).getCOLUMN3().equals("0")) {

                    labelEntities.get(position).setCOLUMN3("0");
                } else {
                    labelEntities.get(position).setCOLUMN3("1");
                }
                adapter_dr11.setDataSource(labelEntities);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_dr11, R.layout.activity_dr10, true);
        adapter_dr11 = new Adapter_DR11<ResponseEntity>(this);
        lvLabels = (ListView) this.findViewById(R.id.lvLabels);
        lvLabels.setOnItemClickListener(onItemClickListener);
        lvLabels.setAdapter(adapter_dr11);
        getDataFromServer();
    }

    private void getDataFromServer() {
        //get label data
        String url = "http://app.clinic-service.example/get_dentist_special";
        if(referPage != null && referPage == PageIds.PPOV){
            url = "http://app.clinic-service.example/doc05/get_my_special";
        }
        BatonRestClient.get(this, url, null, new TAsyncResponse<ResponseCommon>() {

            @Override
            public void processData(ResponseCommon result) {
                if (result != null && result.getData() != null) {
                    labelEntities = result.getData();
                    adapter_dr11.setDataSource(result.getData());

                }
            }
        }, true);
    }

    public void btnFinish_onClick(View view) {

        String postParams = "";
        for (ResponseEntity entity : labelEntities) {
            if (entity.getCOLUMN3() != null && entity.getCOLUMN3().equals("1")) {
                postParams = postParams + entity.getCOLUMN1() + ",";
            }
        }

        // Selected ids are joined with trailing commas, and this removes the final run: ids 3 and
        // 7 give "3,7," and then "3,7". With nothing selected the value stays "".
        postParams = postParams.replaceAll(",+$", "");
        RequestParams requestParams = new RequestParams();
        requestParams.add("strSpecial", postParams);
        BatonRestClient.collectAsyncHtpClient();
        BatonRestClient.post(this, "http://app.clinic-service.example/doc05/set_my_special", requestParams, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon result) {
                // Only a non-null result in the PPOV flow closes the activity; the content of the
                // result is not checked.
                if (result != null && referPage != null && referPage == PageIds.PPOV) {
                    Activity_DR10.this.finish();
                }
            }
        });

    }
}
