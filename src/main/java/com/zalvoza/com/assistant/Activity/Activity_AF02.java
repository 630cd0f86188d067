/*
 * Loads the assistant's organisation list through a CommonAsyncTask started in initViews. The
 * callback binds the returned list to the ListView via Adapter_AF02. A null response or a null
 * list leaves the view empty.
 */
package com.zalvoza.com.assistant.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zalvoza.com.assistant.BatonCore.CommonAsyncTask;
import com.zalvoza.com.assistant.Interface.WebServiceInterface;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.adapter.Adapter_AF02;
import com.zalvoza.com.assistant.model.ResponseCommon;

public class Activity_AF02 extends BaseActivity implements WebServiceInterface {

    private ListView lvOrgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_af02, R.layout.activity_af02, Boolean.TRUE);

        initViews();
    }

    private void initViews() {
        lvOrgList = (ListView) findViewById(R.id.lvOrgList);

        // The task is given this activity, which is the WebServiceInterface that receives its
        // result.
        CommonAsyncTask getQrCodeTask = new CommonAsyncTask(this, "https://api.clinic-app.example/ass01/get_orgassistant_info");
        getQrCodeTask.execute();
    }


    @Override
    public void webServiceCallBack(Object value) {
        if (value != null) {
            ResponseCommon r = (ResponseCommon) value;
            if (r.getAssOrgLst() != null) {
                Adapter_AF02 adapter_af02 = new Adapter_AF02(this, r.getAssOrgLst());
                lvOrgList.setAdapter(adapter_af02);
            }
        }
    }
}
