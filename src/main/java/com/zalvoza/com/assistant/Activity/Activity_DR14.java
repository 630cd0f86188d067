/*
 * Searches for a recommending doctor by name. Pressing Enter in the name field sends the typed
 * text to search_recommend_list, and the reply replaces the rows of the Adapter_DR14 list and
 * shows or hides a no-result label. Tapping a row opens DR15 with this screen's extras plus the
 * chosen ResponseEntity, started for result. An OK from DR15 closes this screen with OK, handing
 * the result to the screen that started it.
 */
package com.zalvoza.com.assistant.Activity;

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
import com.zalvoza.com.assistant.adapter.Adapter_DR14;
import com.zalvoza.com.assistant.model.ResponseCommon;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

public class Activity_DR14 extends BaseActivity {

    private EditText txtDoctorName;
    private ListView lv_doctor;

    /**
     * Holds the rows shown in the list. Each search reply replaces its whole data source.
     */
    private Adapter_DR14<ResponseEntity>  adapter_dr14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.string.title_dr12,R.layout.activity_dr14,true);
        txtDoctorName=(EditText)findViewById(R.id.txtDocName);
        lv_doctor=(ListView)findViewById(R.id.lvDoctor);
        adapter_dr14 =new Adapter_DR14<>(this);
        lv_doctor.setAdapter(adapter_dr14);

        lv_doctor.setOnItemClickListener(onItemClickListener);

        //添加键盘监听
        txtDoctorName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a key event carrying the Enter key code triggers a search; editor actions
                // that arrive with a null event do nothing. An empty field shows msg126 instead,
                // while text of only spaces is not empty and is sent.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (txtDoctorName.getText().toString().equals("")) {
                        Utility.customerToast(R.string.msg126);
                    } else {
                        getDataFromServer();
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs after the search starts.
                return false;
            }
        });



    }

    private void getDataFromServer() {

        RequestParams params=new RequestParams();
        // The raw field text is sent as searchDoctorName without trimming.
        params.add("searchDoctorName",txtDoctorName.getText().toString());

        BatonRestClient.get(this, "http://app.dental-cloud.example/doc05/search_recommend_list", params, new TAsyncResponse<ResponseCommon>() {
            @Override
            public void processData(ResponseCommon data) {
                // A null reply leaves the previous rows and label as they were. A non-null reply
                // must carry a non-null list, since its size is read right after it is set.
                if(data!=null){
                    adapter_dr14.setDataSource(data.getData());

                    // With zero rows the no-result label is shown; any result hides it again, so
                    // the label always matches the latest reply.
                    if(data.getData().size()<1){
                        findViewById(R.id.lblNoResult).setVisibility(View.VISIBLE);
                    }
                    else{
                        findViewById(R.id.lblNoResult).setVisibility(View.GONE);
                    }
                }
            }
        }, false);
    }

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(Activity_DR14.this,Activity_DR15.class);
            intent.putExtras(getIntent().getExtras());
            // The extras already include the registration JSON. The selected row is added under
            // TRANSFER_RECOMMEND_DOC_INFO, so DR15 receives both the form and the chosen doctor.
            intent.putExtra("TRANSFER_RECOMMEND_DOC_INFO",(ResponseEntity)parent.getAdapter().getItem(position));
            // The request code is a literal, and onActivityResult does not check it.
            startActivityForResult(intent, 65300);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result closes this screen with OK, continuing the chain back through the screens
        // that started it for result.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
