/*
 * Shows order history for the workplace passed in as the intent extra, with two tabs that call the
 * same URL with status 2 or 3. Loads run on create, on pulling either frame, on the reload button
 * and on each tab tap. Swiping a row offers one menu action that asks the server to revert that
 * order and drops the row locally on success. ptrBooked holds the list and ptrRefresh stands in
 * when it is empty. Leaving through the back button broadcasts the action Activity_AA01 listens
 * for, so that screen reloads.
 */
package com.zalvoza.com.assistant.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.SwipeView.SwipeMenu;
import com.zalvoza.com.assistant.SwipeView.SwipeMenuCreator;
import com.zalvoza.com.assistant.SwipeView.SwipeMenuListView;
import com.zalvoza.com.assistant.adapter.Adapter_AA02;
import com.zalvoza.com.assistant.model.OrderApplyModel;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.tools.Utility;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class Activity_AA02 extends BaseActivity {

    private ListView lvBookHis;
    private Adapter_AA02<ResponseEntity> adapter_aa02;
    /**
     * True requests status 2 and false requests status 3.
     */
    private Boolean isFirstTabOnClick=true;
    /**
     * ptrBooked wraps the list, and ptrRefresh is shown instead whenever there are no rows.
     */
    private PtrClassicFrameLayout ptrBooked,ptrRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.string.title_aa02,R.layout.activity_aa02,true);
        initPage();

        getDataFromServer();
    }

    private void initPage()
    {
        ptrBooked=(PtrClassicFrameLayout)this.findViewById(R.id.ptrBooked);
        ptrRefresh=(PtrClassicFrameLayout) this.findViewById(R.id.ptrRefresh);

        // Both frames share one handler, so pulling either one reloads the current tab.
        ptrBooked.setPtrHandler(m_PtrHandler);
        ptrRefresh.setPtrHandler(m_PtrHandler);

        ptrBooked.disableWhenHorizontalMove(true);
        ptrRefresh.disableWhenHorizontalMove(true);

        lvBookHis=(ListView) findViewById(R.id.lv_bookHis);
        adapter_aa02 = new Adapter_AA02<>(this);
        lvBookHis.setAdapter(adapter_aa02);
        ((SwipeMenuListView) lvBookHis).setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The menu button width is 80 dp converted to pixels; at density 2.0 that gives
                // 160 px.
                menu.addMenuItem("恢复", getResources().getColor(R.color.color_24911797), (int) (80 * getResources().getDisplayMetrics().density));
            }
        });
        ((SwipeMenuListView) lvBookHis).setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * The row's COLUMN15 identifies the order to revert. On a non-null response the row is removed
     * from the adapter without refetching, and the frames swap if that was the last row.
     */
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener=new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
            progressDialog= Utility.loadingDialog(Activity_AA02.this);
            progressDialog.show();

            RequestParams params = new RequestParams();
            params.add("orderSn",adapter_aa02.getItem(position).getCOLUMN15());
            BatonRestClient.get(Activity_AA02.this, "http://app.service.example/ass01/revert_orderapply", params, new TAsyncResponse<OrderApplyModel>() {
                @Override
                public void processData(OrderApplyModel o) {
                    if(o!=null)
                    {
                        progressDialog.dismiss();
                        adapter_aa02.removeItem(position);

                        if(adapter_aa02.getCount()>0) {
                            ptrRefresh.setVisibility(View.GONE);
                            ptrBooked.setVisibility(View.VISIBLE);
                        }else{
                            ptrBooked.setVisibility(View.GONE);
                            ptrRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                }
            },true);
        }
    };

    private PtrHandler m_PtrHandler=new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            getDataFromServer();
        }
    };

    private void getDataFromServer()
    {
        fakeProgressBar();
        RequestParams params=new RequestParams();
        params.add("orgId",getIntent().getStringExtra("TRANSFER_DATA_KEY"));
        // The first tab maps to "2" and the second tab to "3".
        String status=isFirstTabOnClick?"2":"3";
        params.add("status",status);

        BatonRestClient.get(Activity_AA02.this, "http://app.service.example/ass01/get_orderhistory_list", params, new TAsyncResponse<OrderApplyModel>() {
            @Override
            public void processData(OrderApplyModel o) {
                if(ptrBooked!=null)
                {
                    ptrBooked.refreshComplete();
                }
                if(ptrRefresh!=null)
                {
                    ptrRefresh.refreshComplete();
                }

                // A null response only ends refreshing and leaves the rows already shown.
                if(o!=null)
                {
                    adapter_aa02.setDataSource(o.getOrdHisLst());
                    if(o.getOrdHisLst().size()>0)
                    {
                        ptrRefresh.setVisibility(View.GONE);
                        ptrBooked.setVisibility(View.VISIBLE);
                        lvBookHis.setVisibility(View.VISIBLE);
                    }else{
                        ptrBooked.setVisibility(View.GONE);
                        ptrRefresh.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, true);
    }

    /**
     * Marks the tapped button and left marker as selected, shows the list, then reloads with
     * status 2.
     */
    public void btnBooked_onClick(View v)
    {
        isFirstTabOnClick=true;
        lvBookHis.setVisibility(View.VISIBLE);
        ptrBooked.setVisibility(View.VISIBLE);
        v.setBackgroundResource(R.drawable.drawable_leftbutton_right_angle);
        ((Button)v).setTextColor(getResources().getColor(R.color.white_color));

        findViewById(R.id.icon_select_left).setVisibility(View.VISIBLE);
        findViewById(R.id.icon_select_right).setVisibility(View.INVISIBLE);

        getDataFromServer();

    }

    public void btnReload_onClick(View v)
    {
        getDataFromServer();
    }

    /**
     * The list is hidden before reloading; the response shows ptrBooked and the list again only if
     * rows come back.
     */
    public void btnCanceledBook_onClick(View v)
    {
        lvBookHis.setVisibility(View.GONE);
        ptrBooked.setVisibility(View.GONE);
        isFirstTabOnClick=false;
        v.setBackgroundResource(R.drawable.drawable_leftbutton_right_angle);
        ((Button)v).setTextColor(getResources().getColor(R.color.white_color));

        findViewById(R.id.icon_select_right).setVisibility(View.VISIBLE);
        findViewById(R.id.icon_select_left).setVisibility(View.INVISIBLE);

        getDataFromServer();
    }

    /**
     * The broadcast goes out before leaving so that Activity_AA01's receiver reloads its current
     * tab.
     */
    @Override
    public void pageBack_onClick(View v) {
        sendBroadcast(new Intent("com.zalvoza.doctor.ACTION_REFRESH_ASSIST_BOOK_REFRESH"));
        super.pageBack_onClick(v);
    }
}
