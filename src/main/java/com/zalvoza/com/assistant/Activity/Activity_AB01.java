/*
 * Shows a list of bookings for the workplace chosen in a spinner, searched either by day or by
 * doctor, and swaps Fragment_AB01 or Fragment_AB02 into R.id.lineMain to match the mode held in
 * st. The search date, the selected workplace and the doctor list reach the fragments through
 * preferenceManage keys and through the interface methods they call back. In doctor mode,
 * getDoctorList first fetches and stores the doctor list, and its callback then calls
 * getDataFromServer. getDataFromServer loads the bookings and binds them to lvBook with
 * Adapter_AB00 in day mode or Adapter_AB01 in doctor mode. Pull-to-refresh, a workplace change, an
 * activity result of RESULT_OK and the fragments' refresh requests all lead back to these two
 * loads.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvoza.com.assistant.AsyncWeb.BatonRestClient;
import com.zalvoza.com.assistant.AsyncWeb.TAsyncResponse;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.adapter.Adapter_AB00;
import com.zalvoza.com.assistant.adapter.Adapter_AB01;
import com.zalvoza.com.assistant.model.AssistBookResponseEntity;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.zalvoza.com.assistant.temp.TempValue;
import com.zalvoza.com.assistant.tools.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Activity_AB01 extends FragmentBaseActivity implements Fragment_AB01.FragmentInterface,
        Fragment_AB02.FragmentAB02Interface, Adapter_AB01.Adapter_AB01_Interface {
    /**
     * Day string in yyyy-MM-dd form, set in onCreate to this week's Monday and changed by the
     * fragments through setCurrentSelectDay; the requests read their date from the EXT_START_DATE
     * preference, not from this field.
     */
    private String currentSelectDay;
    /**
     * Loading dialog from Utility.loadingDialog; getDataFromServer dismisses any earlier one
     * before it creates a new one.
     */
    private Dialog dialog;
    /**
     * Doctor spinner handed over by a fragment through setSpinner and returned by
     * getDoctorSelected; it is null until that call.
     */
    private Spinner m_Spinner;
    /**
     * Starts non-null, but setDoctorSelected can replace it; both request methods call getValue on
     * it in doctor mode, while bindDoctorSpinner checks it for null.
     */
    private SpinnerSourceEntity doctorSelected = new SpinnerSourceEntity();
    private searchType st;
    private Spinner spinner_workplace;
    private ResponseEntity doctorEntity = new ResponseEntity();
    private Boolean isFirstIn = true;
    /**
     * ptrRefresh wraps the list and ptrNoResult wraps the empty-day view; every booking response
     * ends the refresh on both.
     */
    private PtrClassicFrameLayout ptrRefresh;
    private PtrClassicFrameLayout ptrNoResult;
    private ListView lvBook;
    private String EXT_START_DATE = "EXT_START_DATE";
    /**
     * Each fragment is created once and reused, so switching modes swaps the same two instances in
     * and out of R.id.lineMain.
     */
    Fragment_AB01 fragment_ab01 = new Fragment_AB01();
    Fragment_AB02 fragment_ab02 = new Fragment_AB02();

    @Override
    public void setDoctorSelected(SpinnerSourceEntity selectedItem) {
        doctorSelected = selectedItem;
    }

    @Override
    public void getDataFrom() {
        getDataFromServer();
    }

    @Override
    public searchType getSelectMode() {
        return st;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "", R.layout.activity_ab01, false);
        SimpleDateFormat simpleDate = new SimpleDateFormat();
        Calendar mCurrentDate = Calendar.getInstance();
        // Moves the date to the Monday of the current calendar week before formatting it.
        mCurrentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        simpleDate.applyPattern("yyyy-MM-dd");
        currentSelectDay = simpleDate.format(mCurrentDate.getTime());
        // Stored because getDataFromServer and getDoctorList read the search date from
        // preferences, so the first load uses this week.
        preferenceManage.updateShared(EXT_START_DATE, currentSelectDay);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // initViews leaves the page in doctor mode and already starts the doctor-list request,
        // which is why fragment_ab01 is the fragment shown first.
        initViews();
        fragmentTransaction.replace(R.id.lineMain, fragment_ab01)
                .commit();
        ptrRefresh = (PtrClassicFrameLayout) findViewById(R.id.ptrRefresh);
        ptrNoResult = (PtrClassicFrameLayout) findViewById(R.id.ptrRefreshNoResult);

        // Both layouts only start a pull when the content is scrolled to the top, and both reload
        // in the current mode.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromServer();
            }
        });
        ptrNoResult.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromServer();
            }
        });
        // Keeps horizontal swipes inside the list from being taken as a pull.
        ptrRefresh.disableWhenHorizontalMove(true);
    }

    /**
     * The order matters: getPageControl finds spinner_workplace and lvBook before the spinner is
     * set up and before the first request reads them. st is set to day there, but initListView
     * then changes it to doc.
     */
    private void initViews() {
        getPageControl();
        initWorkplaceSpinner();
        initListView();
    }


    private void getPageControl() {
        spinner_workplace = (Spinner) findViewById(R.id.spinner_workplace);
        lvBook = (ListView) findViewById(R.id.lvBook);
        st = searchType.day;
    }

    /**
     * Toggles the mode. From day it moves to doctor mode, shows fragment_ab01 and refetches the
     * doctor list, which then loads the bookings. From doctor it moves to day mode, shows
     * fragment_ab02 and loads the bookings directly. Since the page starts in doctor mode, the
     * first tap goes to day mode.
     */
    public void btnSearch_onClick(View view) {
        isFirstIn = true;
        if (st == searchType.day) {
            st = searchType.doc;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lineMain, fragment_ab01)
                    .commit();
            view.setBackgroundResource(R.drawable.icon_search_by_doc);
            getDoctorList();
        } else {
            st = searchType.day;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.lineMain, fragment_ab02)
                    .commit();
            view.setBackgroundResource(R.drawable.icon_search_by_date);
            getDataFromServer();
        }
    }

    private void initListView() {
          st = searchType.doc;
         getDoctorList();
    }

    /**
     * With no workplace selected, for example when the stored workplace list is empty, it only
     * dismisses the old dialog. Otherwise it sends searchBookDate from EXT_START_DATE, searchOrgId
     * from the workplace, and also doctorId in doctor mode, to the endpoint for the current mode.
     */
    public void getDataFromServer() {
        if (dialog != null)
            dialog.dismiss();
        String urlTemp;
        SpinnerSourceEntity itemSelected = (SpinnerSourceEntity) spinner_workplace.getSelectedItem();
        if (itemSelected != null) {
            dialog = Utility.loadingDialog(this);
            dialog.show();
            RequestParams params = new RequestParams();
            if (st == searchType.day) {
                urlTemp = "https://app.service.example/ass01/get_orderapplybydate";
            } else {
                params.add("doctorId", doctorSelected.getValue());
                urlTemp = "https://app.service.example/ass01/get_orderapplybydoctor";
            }
            String searchDay = preferenceManage.getSharedContent(EXT_START_DATE);
            params.add("searchBookDate", searchDay);
            params.add("searchOrgId", itemSelected.getValue());

            // Made visible before the request, undoing any GONE left by an earlier empty result.
            ptrRefresh.setVisibility(View.VISIBLE);
            BatonRestClient.get(this, urlTemp, params, new TAsyncResponse<AssistBookResponseEntity>(true,
                    this) {
                @Override
                public void processData(AssistBookResponseEntity result) {
                    // Both layouts are completed whatever the mode, since either one may have
                    // started the refresh.
                    if (ptrRefresh != null)
                        ptrRefresh.refreshComplete();
                    if (ptrNoResult != null)
                        ptrNoResult.refreshComplete();
                    // The dialog is closed here only for a null result or one flagged
                    // isLoadDataFromServer.
                    if (result == null || result.isLoadDataFromServer()) {
                        dialog.dismiss();
                    }
                    if (result != null) {
                        lvBook.setVisibility(View.VISIBLE);
                        ptrRefresh.setVisibility(View.VISIBLE);
                        // Day mode: an empty doc list switches to the ptrNoResult layout and hides
                        // the list; the adapter is still bound with the day's doc list and data.
                        if (st == searchType.day) {
                            if (result.getDocList().size() == 0) {
                                ptrNoResult.setVisibility(View.VISIBLE);
                                ptrRefresh.setVisibility(View.GONE);
                                lvBook.setVisibility(View.GONE);
                            } else {
                                ptrNoResult.setVisibility(View.GONE);
                            }
                            Adapter_AB00 adapter = new Adapter_AB00(Activity_AB01.this);
                            lvBook.setAdapter(adapter);
                            adapter.setDataSource(result.getDocList(), result.getData());
                        } else {
                            // Doctor mode decides its own empty state in bindListView.
                            bindListView(result);
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * Calls the same booking endpoint as getDataFromServer but without a loading dialog, and uses
     * the response only for its doctor list. Nothing is sent when no workplace is selected.
     */
    private void getDoctorList() {
        String urlTemp = "";
        SpinnerSourceEntity itemSelected = (SpinnerSourceEntity) spinner_workplace.getSelectedItem();
        if (itemSelected != null) {
            RequestParams params = new RequestParams();
            if (st == searchType.day) {
                urlTemp = "https://app.service.example/ass01/get_orderapplybydate";
            } else {
                params.add("doctorId", doctorSelected.getValue());
                urlTemp = "https://app.service.example/ass01/get_orderapplybydoctor";
            }
            String searchDay = preferenceManage.getSharedContent(EXT_START_DATE);
            SimpleDateFormat simpleDate = new SimpleDateFormat();
            // no stored start date: fall back to Monday of the current week
            if (searchDay.equals("FAILED")) {

                Calendar mCurrentDate = Calendar.getInstance();
                mCurrentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                simpleDate.applyPattern("yyyy-MM-dd");
                searchDay = simpleDate.format(mCurrentDate.getTime());
            }
            params.add("searchBookDate", searchDay);
            params.add("searchOrgId", itemSelected.getValue());

            BatonRestClient.get(this, urlTemp, params, new TAsyncResponse<AssistBookResponseEntity>() {
                @Override
                public void processData(AssistBookResponseEntity result) {
                    // Runs after the doctor list is stored, so every doctor-list response is
                    // followed by a booking request.
                    bindDoctorSpinner(result);
                    getDataFromServer();
                }
            }, false);
        }
    }

    /**
     * A null or empty dispBookDate shows lblNoResult with blank_list_010 and hides the pull layout
     * and the list; the adapter is bound in both cases.
     */
    private void bindListView(AssistBookResponseEntity response) {
        if (response.getDispBookDate() == null ||
                response.getDispBookDate().size() == 0) {
            findViewById(R.id.lblNoResult).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.lblNoResult)).setText(R.string.blank_list_010);
            ptrRefresh.setVisibility(View.GONE);
            lvBook.setVisibility(View.GONE);
            findViewById(R.id.lblNoResult).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lblNoResult).setVisibility(View.GONE);
        }
        Adapter_AB01 adapter = new Adapter_AB01(this);
        lvBook.setAdapter(adapter);
        adapter.setDataSource(response.getDispBookDate(), response.getData());
    }

    /**
     * Saves the doctor list as JSON under SHARED_DOCTOR_LIST, then has fragment_ab01 rebuild its
     * doctor spinner, passing the current doctor's value, or an empty string when doctorSelected
     * is null.
     */
    private void bindDoctorSpinner(AssistBookResponseEntity response) {
        preferenceManage.updateShared("SHARED_DOCTOR_LIST",
                gson.toJson(response.getDocList()));
        if (doctorSelected == null) {
            fragment_ab01.initDocSpinner("");
        } else {
            fragment_ab01.initDocSpinner(doctorSelected.getValue());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getDataFromServer();
        }
    }

    /**
     * Fills spinner_workplace from the stored workplace list, then restores the last saved
     * workplace.
     */
    private void initWorkplaceSpinner() {
        ArrayList<SpinnerSourceEntity> workplaceList = buildWorkplaceSpinner();
        ArrayAdapter<SpinnerSourceEntity> workplaceAdapter = new ArrayAdapter<SpinnerSourceEntity>(this,
                R.layout.itemlist_spinner_white_font, workplaceList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row for each call and shows R.id.icon only on the currently
                // selected position, which marks it in the open list.
                View view = getLayoutInflater().inflate(R.layout.dropdown_layout, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.label);
                Log.i("dropdown", "ab01 " + workplaceList.get(position).getText());
                textView.setText(workplaceList.get(position).getText());
                if (spinner_workplace.getSelectedItemPosition() == position) {
                    view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }
                return view;
            }
        };
        workplaceAdapter.setDropDownViewResource(R.layout.dropdown_layout);
        // This tag holds the last handled position, starting at 0, so the first selection of item
        // 0 does not start a second doctor-list request alongside the one from initListView.
        spinner_workplace.setTag(R.id.spinner_workplace, 0);
        spinner_workplace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerSourceEntity selectedItem = (SpinnerSourceEntity) parent.getSelectedItem();
                // Every selection is saved, so the loop below can restore it on the next visit.
                preferenceManage.updateShared(TempValue.EXT_WORKPLACE_VALUE, selectedItem.getValue());
                // Example: restoring a saved workplace at index 2 gives position 2, which differs
                // from the tag 0, so the tag becomes 2 and the doctor list reloads for that
                // workplace. A position equal to the tag only saves the value.
                if (Integer.parseInt(spinner_workplace.getTag(R.id.spinner_workplace).toString()) != position) {
                    spinner_workplace.setTag(R.id.spinner_workplace, position);
                    getDoctorList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_workplace.setAdapter(workplaceAdapter);
        // A null or empty saved value stops the loop on its first pass and leaves the first item
        // selected; a value that matches no item also leaves the selection unchanged.
        String defaultSelectValue = preferenceManage.getSharedContent(TempValue.EXT_WORKPLACE_VALUE);
        for (int i = 0; i < workplaceList.size(); i++) {
            if (defaultSelectValue == null || defaultSelectValue.equals("")) {
                break;
            } else {
                if (defaultSelectValue.equals(workplaceList.get(i).getValue())) {
                    spinner_workplace.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public Spinner getDoctorSelected() {
        return m_Spinner;
    }

    @Override
    public SpinnerSourceEntity getWorkplaceSelected() {
        return (SpinnerSourceEntity) spinner_workplace.getSelectedItem();
    }

    @Override
    public void setSpinner(Spinner spinner) {
        this.m_Spinner = spinner;
    }

    @Override
    public ResponseEntity getPatient() {
        doctorEntity.setCOLUMN4(doctorSelected.getText());
        return null;
    }


    @Override
    public String getCurrentSelectDay() {
        return currentSelectDay;
    }

    @Override
    public void setCurrentSelectDay(String currentSelectDay) {
        this.currentSelectDay = currentSelectDay;
    }

    @Override
    public void refreshPage() {
        getDataFromServer();
    }


    public Spinner getSpinner_workplace() {
        return spinner_workplace;
    }

    public void setSpinner_workplace(Spinner spinner_workplace) {
        this.spinner_workplace = spinner_workplace;
    }


    /**
     * day selects the by-date endpoint and Fragment_AB02; doc selects the by-doctor endpoint,
     * sends doctorId and uses Fragment_AB01.
     */
    public enum searchType {day, doc}

    /**
     * Parses SHARED_PREFERENCE_WORK_PLACE as a JSON list of ResponseEntity, using COLUMN2 as the
     * label and COLUMN1 as the value. A missing or empty string, or an empty list, gives an empty
     * result, which leaves the spinner with no selection so both request methods send nothing.
     */
    private ArrayList<SpinnerSourceEntity> buildWorkplaceSpinner() {
        // Uses its own SharedPreferenceManage, which hides the inherited preferenceManage inside
        // this method.
        SharedPreferenceManage preferenceManage = new SharedPreferenceManage(this);
        String workPlaces = preferenceManage.getSharedContent("SHARED_PREFERENCE_WORK_PLACE");
        ArrayList<SpinnerSourceEntity> adpterItems = new ArrayList<>();
        if (workPlaces != null && !workPlaces.equals("")) {
            Type listType = new TypeToken<ArrayList<ResponseEntity>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<ResponseEntity> workplaceItems = gson.fromJson(workPlaces, listType);
            if (workplaceItems != null && workplaceItems.size() > 0) {
                for (int i = 0; i < workplaceItems.size(); i++) {
                    SpinnerSourceEntity item = new SpinnerSourceEntity();
                    item.setText(workplaceItems.get(i).getCOLUMN2());
                    item.setValue(workplaceItems.get(i).getCOLUMN1());
                    adpterItems.add(item);
                }
                return adpterItems;
            }
            return adpterItems;
        } else {
            return adpterItems;
        }
    }
}
