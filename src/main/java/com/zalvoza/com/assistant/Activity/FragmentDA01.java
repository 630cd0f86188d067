/*
 * Shows two linked spinners for picking a clinic item: a category spinner whose three positions
 * each pick one of three item lists, and a sub-item spinner filled from the chosen list, whose
 * selection copies the item's other text into the remark field. onCreateView wires the views and
 * listeners, then buildClinicItemSpinner fills the lists from cached JSON in shared preferences
 * or, when the cache reports FAILED or loading throws, starts GetVisitItemTask to fetch them from
 * the server. Both paths then read the host's clinic type and selected item id by reflection,
 * select the matching category and preselect the sub-item with that id. The three list fields,
 * firstEnter and subItemSelection are shared between the listeners and both loading paths.
 */
package com.zalvoza.com.assistant.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.Utils.WebServiceHelper;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class FragmentDA01 extends Fragment
{
    private Spinner spinnerClinicItem;
    private Spinner spinnerSubItem;
    /**
     * Items whose first column is "1"; shown for category position 0.
     */
    private ArrayList<SpinnerSourceEntity> treatmentList;
    /**
     * Items whose first column is "2"; shown for category position 1.
     */
    private ArrayList<SpinnerSourceEntity> visitList;
    /**
     * Items whose first column is "3"; shown for category position 2.
     */
    private ArrayList<SpinnerSourceEntity> initClinicList;
    /**
     * Host activity kept from onAttach; it is the context for every adapter and the target of
     * every reflective call.
     */
    private Activity parentActivity;
    private EditText txtOtherItem;
    private LinearLayout linearLayoutInput;
    /**
     * True until the category listener has run once, so only that first run restores
     * subItemSelection.
     */
    private boolean firstEnter = true;
    /**
     * Index of the sub-item whose value matched the host's selected item id; stays 0 if nothing
     * ever matched.
     */
    private int subItemSelection;

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity, but the field keeps only the Activity
        // type, so host-specific calls go through reflection.
        parentActivity = (BaseActivity)activity;

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_da01, container, false);
        spinnerClinicItem = (Spinner)view.findViewById(R.id.spinner_fragment_ClinicItem);
        spinnerSubItem = (Spinner)view.findViewById(R.id.spinner_fragment_ClinicSubItem);
        txtOtherItem = (EditText)view.findViewById(R.id.txtClinicRemark);
        linearLayoutInput = (LinearLayout)view.findViewById(R.id.lineCustomerInput);
        Boolean isShowCategory = true;
        try
        {
            // If the host has no public getIsShowCategory or the call fails, the exception is only
            // printed and the default true keeps the category visible.
            isShowCategory = (Boolean) parentActivity.getClass().getMethod("getIsShowCategory").invoke(parentActivity);
        } catch ( IllegalAccessException e )
        {
            e.printStackTrace();
        } catch ( InvocationTargetException e )
        {
            e.printStackTrace();
        } catch ( NoSuchMethodException e )
        {
            e.printStackTrace();
        }
        // With the category hidden, both spinners get width 0 and a height of 100 pixels, and the
        // weights 0 and 6 give the whole row width to the sub-item spinner.
        if (isShowCategory==false)
        {
            spinnerClinicItem.setVisibility(View.GONE );
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 100, 0.0f);
            spinnerClinicItem.setLayoutParams( layoutParams );
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, 100, 6.0f);
            spinnerSubItem.setLayoutParams(layoutParams1);
            view.findViewById( R.id.icon_left ).setVisibility( View.GONE );
        }
        // Replacing the adapter resets the sub-item spinner to its first entry, so changing the
        // category shows the new list from its start; a position outside 0 to 2 leaves the current
        // adapter in place.
        spinnerClinicItem.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long id )
            {
                ArrayAdapter<SpinnerSourceEntity> dataAdapter ;

                {
                    // Positions map 0 to treatmentList, 1 to visitList and 2 to initClinicList.
                    // The order of R.array.clinicItem_option_da01 must match this mapping.
                    if (position==0) {
                        dataAdapter = new ArrayAdapter<SpinnerSourceEntity>(
                                parentActivity, R.layout.itemlist_spinner_black_font, treatmentList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSubItem.setAdapter(dataAdapter);
                    }
                    else if (position==1) {
                        dataAdapter = new ArrayAdapter<SpinnerSourceEntity>(
                                parentActivity, R.layout.itemlist_spinner_black_font, visitList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSubItem.setAdapter(dataAdapter);
                    }
                    else if (position==2) {
                        dataAdapter = new ArrayAdapter<SpinnerSourceEntity>(
                                parentActivity, R.layout.itemlist_spinner_black_font, initClinicList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSubItem.setAdapter(dataAdapter);
                    }
                }

                // The first call comes after the loading code's setSelection and has just replaced
                // the adapter that held the preselected item, so the remembered index is put back;
                // later category changes keep the reset to the first entry.
                if ( firstEnter )
                {
                    firstEnter = false;
                    spinnerSubItem.setSelection( subItemSelection);
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView )
            {

            }
        } );

        // Overwrites the remark field with the chosen entry's other text; entries built by
        // GetVisitItemTask never have other text set.
        spinnerSubItem.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int position, long id )
            {
                SpinnerSourceEntity selectedItem = ( SpinnerSourceEntity ) adapterView.getSelectedItem();
                txtOtherItem.setText( selectedItem.getOtherText() );
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView )
            {

            }
        } );

		//get treatment
            buildClinicItemSpinner();
		return view;
    }

    /**
     * Each ResponseEntity maps COLUMN3 to the label, COLUMN5 to the other text, COLUMN2 to the
     * value and COLUMN1 to value2 and to the list choice; rows whose COLUMN1 is not 1, 2 or 3 are
     * dropped. For example a row with COLUMN1 "2" and COLUMN2 "17" goes into visitList with value
     * "17". A FAILED marker, or any exception during parsing or spinner setup, switches to a
     * server fetch.
     */
    private void buildClinicItemSpinner()
    {
        boolean getDataFromServer = false;
        try
        {
            // New lists on every call, so the entries are never appended to those of an earlier
            // load.
            treatmentList = new ArrayList<>();
            visitList = new ArrayList<>();
            initClinicList = new ArrayList<>();
            SharedPreferenceManage preferenceManage = new SharedPreferenceManage( parentActivity );
            String jsonValue = preferenceManage.getSharedContent( "SHARED_PREFERENCE_CLINIC_ITEM" );
            // A null from the cache throws here and is caught below, which also leads to the
            // server fetch.
            if ( !jsonValue.equals( "FAILED" ) )
            {
                Type listType = new TypeToken<ArrayList<ResponseEntity>>() {}.getType();
                Gson gson = new Gson();
                ArrayList<ResponseEntity> clinicItems = gson.fromJson( jsonValue, listType );

                for (ResponseEntity clinicItem:clinicItems)
                {
                    SpinnerSourceEntity item = new SpinnerSourceEntity();
                    item.setText( clinicItem.getCOLUMN3() );
                    item.setOtherText( clinicItem.getCOLUMN5() );
                    item.setValue( clinicItem.getCOLUMN2() );
                    item.setValue2( clinicItem.getCOLUMN1() );
                    if(clinicItem.getCOLUMN1().equals("1"))
                    {
                        treatmentList.add( item );
                    }
                    else if(clinicItem.getCOLUMN1().equals("2")) {
                        visitList.add(item);
                    }
                    else if(clinicItem.getCOLUMN1().equals("3"))
                    {
                        initClinicList.add( item );
                    }
                }

            // Defaults for when the host lacks the methods: type "1" shows treatments, and an
            // empty id matches only an item whose value is empty.
            String clinicType = "1";
            String clinicItemId ="";
                try
                {
                    // Both host values come from public no-argument methods found by name; a
                    // missing method or a failing call lands in the catch, keeping the defaults or
                    // whatever was read before the failure, and an empty type falls back to "1".
                    Method method = parentActivity.getClass().getMethod("getClinicType");
                    if(!(method==null))
                    {
                        clinicType= method.invoke(parentActivity).toString();
                        if(clinicType.equals( "" ))
                        {
                            clinicType = "1";
                        }
                    }
                    method = parentActivity.getClass().getMethod("getSelectedItemId");
                    if(!(method==null))
                    {
                        clinicItemId =method.invoke(parentActivity).toString();
                    }
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
                    // getResources needs an attached fragment; when detached, the lists are still
                    // filled but neither spinner gets an adapter.
                    if (isAdded())
                    {
                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(parentActivity, R.layout.itemlist_spinner_black_font, getResources().getStringArray( R.array.clinicItem_option_da01 ));
                        categoryAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                        spinnerClinicItem.setAdapter( categoryAdapter );

                        ArrayAdapter<SpinnerSourceEntity> treatmentAdapter;

                        // "2" selects the visit list and "3" the first-visit list. "1" and any other
                        // value show treatmentList with category 0.
                        if(clinicType.equals( "2" ))
                        {
                            treatmentAdapter = new ArrayAdapter<SpinnerSourceEntity>(parentActivity, R.layout.itemlist_spinner_black_font, visitList);
                            spinnerClinicItem.setSelection( 1 );
                        }
                        else if(clinicType.equals( "3" ))
                        {
                            treatmentAdapter = new ArrayAdapter<SpinnerSourceEntity>(parentActivity, R.layout.itemlist_spinner_black_font, initClinicList);
                            spinnerClinicItem.setSelection( 2 );
                        }
                        else
                        {
                            treatmentAdapter = new ArrayAdapter<SpinnerSourceEntity>(parentActivity, R.layout.itemlist_spinner_black_font, treatmentList);
                            spinnerClinicItem.setSelection( 0 );
                        }


                        treatmentAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                        // This adapter is set again when the category listener later runs for the
                        // selection made above; firstEnter then reapplies the index found below.
                        spinnerSubItem.setAdapter( treatmentAdapter );

                        // Linear search for the first entry whose value equals the host's id; with
                        // values "5", "9", "12" and id "9", subItemSelection becomes 1. With no
                        // match, the spinner stays on its first entry.
                        for ( int i = 0; i < spinnerSubItem.getAdapter().getCount(); i++ )
                        {
                            SpinnerSourceEntity subItem = ( SpinnerSourceEntity ) spinnerSubItem.getAdapter().getItem( i );

                            if (subItem.getValue().equals( clinicItemId ))
                            {
                                subItemSelection = i;
                                spinnerSubItem.setSelection(i);
                                break;
                            }
                        }
                    }
                }

            else
            {
                getDataFromServer = true;
            }
        }
        catch ( Exception ex )
        {
            // Malformed JSON or any other failure during cache loading also falls back to the
            // server.
            getDataFromServer = true;
        }
        if ( getDataFromServer )
        {
            // requestPage and sqlNode are the request's post fields, and the token comes from
            // getTokenId looked up on the host's superclass. A reflection failure is only printed,
            // and both spinners are then left without adapters.
            GetVisitItemTask getVI = new GetVisitItemTask();
            HashMap<String, String> postData = new HashMap<>();
            postData.put( "requestPage", "1");
            postData.put( "sqlNode", "doc_queryVisitItemList");

            try
            {
                getVI.execute("https://api.service.example/get_visit_item", postData, parentActivity.getClass().getSuperclass().getMethod( "getTokenId" ).invoke(parentActivity));
            } catch ( IllegalAccessException e )
            {
                e.printStackTrace();
            } catch ( InvocationTargetException e )
            {
                e.printStackTrace();
            } catch ( NoSuchMethodException e )
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * doInBackground passes the execute arguments (URL, post map, token) to
     * WebServiceHelper.doRequest off the main thread; onPostExecute then rebuilds the lists and
     * repeats the cache path's spinner setup on the main thread. The result must be a Hashtable
     * whose "data" entry is a list of ResponseEntity.
     */
    class GetVisitItemTask extends AsyncTask<Object, Void, Object>
	{

		@Override
		protected Object doInBackground( Object[] objects )
		{
			return new WebServiceHelper().doRequest(objects);
		}

		@Override
		protected void onPostExecute( Object result)
		{
			super.onPostExecute(result);

            ArrayList<ResponseEntity> clinicItems = (ArrayList<ResponseEntity>)((Hashtable)result).get("data");
            treatmentList = new ArrayList<>();
            visitList = new ArrayList<>();
            initClinicList = new ArrayList<>();

            String clinicType = "1";
            String clinicItemId ="";
            // The "3" test is a separate if, but a string equals at most one of "1", "2" and "3",
            // so each row still lands in at most one list.
            for (ResponseEntity clinicItem:clinicItems)
            {
                if(clinicItem.getCOLUMN1().equals("1"))
                {
                    SpinnerSourceEntity item = new SpinnerSourceEntity();
                    item.setText( clinicItem.getCOLUMN3() );
                    item.setValue( clinicItem.getCOLUMN2() );
                    item.setValue2( clinicItem.getCOLUMN1() );
                    treatmentList.add( item );
                }
                else if(clinicItem.getCOLUMN1().equals("2"))
                {
                    SpinnerSourceEntity item = new SpinnerSourceEntity();
                    item.setText( clinicItem.getCOLUMN3() );
                    item.setValue( clinicItem.getCOLUMN2() );
                    item.setValue2( clinicItem.getCOLUMN1() );
                    visitList.add(item);
                }
                if(clinicItem.getCOLUMN1().equals("3"))
                {
                    SpinnerSourceEntity item = new SpinnerSourceEntity();
                    item.setText( clinicItem.getCOLUMN3() );
                    item.setValue( clinicItem.getCOLUMN2() );
                    item.setValue2( clinicItem.getCOLUMN1() );
                    initClinicList.add(item);
                }
            }
            // If reading the type fails, "1" remains; if only the id read fails, the type already
            // read is kept and the id stays empty.
            try
            {
                clinicType = parentActivity.getClass().getMethod("getClinicType").invoke(parentActivity).toString();
                clinicItemId =parentActivity.getClass().getMethod("getSelectedItemId").invoke(parentActivity).toString();
            } catch ( IllegalAccessException e )
            {
                e.printStackTrace();
            } catch ( InvocationTargetException e )
            {
                e.printStackTrace();
            } catch ( NoSuchMethodException e )
            {
                e.printStackTrace();
            }catch ( Exception e )
            {
                e.printStackTrace();
            }

            if (isAdded())
            {

                // No drop-down layout is set here, so the category drop-down uses the item layout
                // itself.
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(parentActivity, R.layout.itemlist_spinner_black_font, getResources().getStringArray( R.array.clinicItem_option_da01 ));

                spinnerClinicItem.setAdapter( categoryAdapter );
                ArrayAdapter<SpinnerSourceEntity> treatmentAdapter;
                if(clinicType.equals( "2" ))
                {
                    spinnerClinicItem.setSelection( 1 );
                    treatmentAdapter = new ArrayAdapter<SpinnerSourceEntity>(parentActivity, R.layout.itemlist_spinner_black_font, visitList);
                    treatmentAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                    spinnerSubItem.setAdapter( treatmentAdapter );
                }
                // "1", and as on the cache path an empty or unknown type, show the treatment list.
                else if (!clinicType.equals( "3" ))
                {
                    treatmentAdapter = new ArrayAdapter<SpinnerSourceEntity>(parentActivity, R.layout.itemlist_spinner_black_font, treatmentList);
                    spinnerSubItem.setAdapter( treatmentAdapter );
                    treatmentAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                    spinnerClinicItem.setSelection( 0 );
                }
                else if(clinicType.equals( "3" ))
                {
                    treatmentAdapter = new ArrayAdapter<SpinnerSourceEntity>(parentActivity, R.layout.itemlist_spinner_black_font, initClinicList);
                    spinnerSubItem.setAdapter( treatmentAdapter );
                    treatmentAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                    spinnerClinicItem.setSelection( 2 );
                }



                // Same id search as the cache path; the index found is the one that the category
                // listener's first run restores.
                for ( int i = 0; i < spinnerSubItem.getAdapter().getCount(); i++ )
                {
                    SpinnerSourceEntity subItem = ( SpinnerSourceEntity ) spinnerSubItem.getAdapter().getItem( i );

                    if (subItem.getValue().equals( clinicItemId ))
                    {
                        subItemSelection = i;
                        spinnerSubItem.setSelection(i);
                        break;
                    }
                }

            }
		}
	}

    /**
     * Names the two host methods that are looked up by name through reflection; nothing here casts
     * the host to this interface, so public methods with these names are enough.
     */
    interface ClinicItemFragmentInterface
    {
        String getSelectedItemId();
        String getClinicType();
    }

    /**
     * Names the host method that decides whether the category spinner is shown; it too is called
     * only by reflection.
     */
    interface ClinicItemIsShowCategoryInterface
    {
        Boolean getIsShowCategory();
    }
}
