/*
 * Fills a Spinner with workplace choices, each shown by COLUMN2 and valued by COLUMN1 of a
 * ResponseEntity. buildWorkplaceSpinner first parses a JSON list cached in shared preferences with
 * Gson. If that cache is missing, empty, has no items or throws, it starts GetWorkPlaceTask, which
 * fetches the list with the stored token off the UI thread and fills the spinner in onPostExecute.
 * Both paths preselect the entry whose value equals the default selection and may append one extra
 * item valued "-1", reading the shared fields m_DefaultSelection and m_AppendItem.
 */
package com.zalvoza.com.assistant.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zalvoza.com.assistant.Activity.BaseActivity;
import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.WebServiceHelper;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class WorkPlaceSpinnerBuilder {
    private  Context m_Context;
    private BaseActivity m_Activity;
    private Spinner m_WorkPlaceSpinner;
    private String m_DefaultSelection;
    private String m_AppendItem;

    public WorkPlaceSpinnerBuilder(Context m_Context, Spinner m_WorkPlaceSpinner) {
        this.m_WorkPlaceSpinner = m_WorkPlaceSpinner;
        this.m_Context = m_Context;
    }
    public WorkPlaceSpinnerBuilder(Context m_Context, Spinner m_WorkPlaceSpinner, int appendItem) {
        this.m_WorkPlaceSpinner = m_WorkPlaceSpinner;
        this.m_Context = m_Context;
        // appendItem is a string resource id, resolved once here; the two-argument constructor
        // leaves m_AppendItem null, so no extra item is added.
        m_AppendItem = m_Context.getString(appendItem);
    }

    public void buildWorkplaceSpinner()
    {
        buildWorkplaceSpinner(null);
    }

    public void buildWorkplaceSpinner(String defaultSelection)
    {
        boolean needGetDataFromServer = false;
        // Kept in a field because the background task reads it later, after this method has
        // returned.
        m_DefaultSelection = defaultSelection;
        try {
            SharedPreferenceManage preferneceManage = new SharedPreferenceManage(m_Context);
            m_Context.getSharedPreferences("SHARED_BOOKING_SEARCH_SETTING", Context.MODE_PRIVATE);
            // Reading from SharedPreferences
            String workPlaces = preferneceManage.getSharedContent("SHARED_PREFERENCE_WORK_PLACE");
            if (workPlaces != null && !workPlaces.equals("")) {
                Type listType = new TypeToken<ArrayList<ResponseEntity>>() {
                }.getType();
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw, and the catch below turns that into a server
                // fetch; the text "null" parses to null and also ends in a server fetch.
                ArrayList<ResponseEntity> workplaceItems = gson.fromJson(workPlaces, listType);
                List<SpinnerSourceEntity> adpterItems = new ArrayList<SpinnerSourceEntity>();
                // Stays 0, the first entry, when nothing matches; if several values match, the
                // last one wins. Example: default "B" over values A, B, C selects index 1.
                int selectedIndex = 0;
                if (workplaceItems != null && workplaceItems.size() > 0)
                {

                    for (int i = 0; i < workplaceItems.size(); i++) {
                        SpinnerSourceEntity item = new SpinnerSourceEntity();
                        item.setText(workplaceItems.get(i).getCOLUMN2());
                        item.setValue(workplaceItems.get(i).getCOLUMN1());
                        if (defaultSelection != null && !defaultSelection.equals("") &&
                                defaultSelection.equals(workplaceItems.get(i).getCOLUMN1()))
                            selectedIndex = i;

                        adpterItems.add(item);
                    }
                    if (m_AppendItem != null && !m_AppendItem.equals("")) {
                        SpinnerSourceEntity item = new SpinnerSourceEntity();
                        item.setText(m_AppendItem);
                        item.setValue("-1");
                        // Index size() is the current end of the list, so the extra item always
                        // comes last; matching only looks at workplace values, so it is never
                        // preselected.
                        adpterItems.add(workplaceItems.size(), item);
                    }
                    ArrayAdapter<SpinnerSourceEntity> workPlaceAdapter = new ArrayAdapter<SpinnerSourceEntity>(m_Context,
                            R.layout.itemlist_spinner_black_font, adpterItems);
                    workPlaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    m_WorkPlaceSpinner.setAdapter(workPlaceAdapter);
                    m_WorkPlaceSpinner.setSelection(selectedIndex);
                }
                else
                {
                    needGetDataFromServer = true;
                }
            } else
                needGetDataFromServer = true;

        } catch (Exception ex) {
            // Any failure, including one from SharedPreferenceManage, falls back to the server
            // fetch.
            needGetDataFromServer = true;
        }
        if (needGetDataFromServer) {
            GetWorkPlaceTask getWP = new GetWorkPlaceTask();
            SharedPreferenceManage preferneceManage = new SharedPreferenceManage(m_Context);

            // The task runs asynchronously, so this method returns before the spinner is filled;
            // the endpoint, a null and the token id go as one params array to
            // WebServiceHelper.doRequest.
            getWP.execute("http://app.example/get_my_org_list",null, preferneceManage.getTokenId());
        }
    }

    class GetWorkPlaceTask extends AsyncTask<Object,Object,Object>
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            WebServiceHelper getWorkplace = new WebServiceHelper();
            return getWorkplace.doRequest(params);
        }
        @Override
        protected void onPostExecute(Object object)
        {
            // A null result leaves the spinner as it was; onPostExecute runs on the UI thread,
            // where the adapter may be set.
            if(null!=object) {
                super.onPostExecute(object);

                // Expects a Hashtable whose "data" entry is an ArrayList of ResponseEntity; a
                // result that is not a Hashtable throws ClassCastException here.
                Hashtable hst = (Hashtable) object;
                ArrayList<ResponseEntity> workplaces = (ArrayList<ResponseEntity>) hst.get("data");
                List<SpinnerSourceEntity> adpterItems = new ArrayList<SpinnerSourceEntity>();
                int selectedIndex = 0;
                if (workplaces != null && workplaces.size() > 0) {
                    for (int i = 0; i < workplaces.size(); i++) {
                        SpinnerSourceEntity item = new SpinnerSourceEntity();
                        item.setText(workplaces.get(i).getCOLUMN2());
                        item.setValue(workplaces.get(i).getCOLUMN1());
                        adpterItems.add(item);
                        if(m_DefaultSelection != null && !m_DefaultSelection.equals("") &&
                                m_DefaultSelection.equals(workplaces.get(i).getCOLUMN1()))
                            selectedIndex = i;
                    }
                    if (m_AppendItem != null && !m_AppendItem.equals("")) {
                        SpinnerSourceEntity item = new SpinnerSourceEntity();
                        item.setText(m_AppendItem);
                        item.setValue("-1");
                        adpterItems.add(item);
                    }
                }
                // Reached even when the list is missing or empty, which installs an empty adapter
                // and clears the spinner; the extra item is added only for a non-empty list.
                ArrayAdapter<SpinnerSourceEntity> workPlaceAdapter = new ArrayAdapter<SpinnerSourceEntity>(m_Context, android.R.layout.simple_spinner_item, adpterItems);
                workPlaceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                m_WorkPlaceSpinner.setAdapter(workPlaceAdapter);

                m_WorkPlaceSpinner.setSelection(selectedIndex);

            }
        }
    }
}
