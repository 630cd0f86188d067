/*
 * Fills a Spinner from a JSON list of clinic items cached in shared preferences, keeping only
 * entries whose COLUMN1 equals the given subId and preselecting the one whose COLUMN2 equals an
 * optional default. Each kept entry becomes a SpinnerSourceEntity showing COLUMN3, with COLUMN2 as
 * its value. A separate static method turns a selected position into a code string.
 */
package com.zalvoza.com.assistant.tools;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zalvoza.com.assistant.BatonCore.SharedPreferenceManage;
import com.zalvoza.com.assistant.R;
import com.zalvoza.com.assistant.model.ResponseEntity;
import com.zalvoza.com.assistant.model.SpinnerSourceEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ClinicItemSpinnerHelper {

    /**
     * Passes an empty default, so no match is sought and the first entry, if any, is selected.
     */
    public static void getCategorySpinnerAdapter(Context context, String subId, Spinner spinner) {
        getCategorySpinnerAdapter(context, subId,spinner,"");
    }

    public static void getCategorySpinnerAdapter(Context context, String subId, Spinner spinner,String defaultSelect) {
        int selectedIndex = 0;
        ArrayList<SpinnerSourceEntity> spinnerSourceEntities = new ArrayList<>();
        // The preferences are read through MyApp's context, not the context argument; a stored
        // value of FAILED counts as no cache and leaves the spinner with an empty adapter.
        String value = new SharedPreferenceManage(MyApp.getContext()).getSharedContent("SHARED_PREFERENCE_CLINIC_ITEM");

        if (!value.equals("FAILED")) {
            Type listType = new TypeToken<ArrayList<ResponseEntity>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<ResponseEntity> clinicItems = gson.fromJson(value, listType);

            for (ResponseEntity clinicItem : clinicItems) {
                // A null subId matches nothing, since equals(null) is false, and yields an empty
                // list.
                if (clinicItem.getCOLUMN1().equals(subId)) {
                    SpinnerSourceEntity item = new SpinnerSourceEntity();
                    item.setText(clinicItem.getCOLUMN3());
                    item.setOtherText(clinicItem.getCOLUMN5());
                    item.setValue(clinicItem.getCOLUMN2());
                    item.setValue2(clinicItem.getCOLUMN1());
                    spinnerSourceEntities.add(item);
                    // Counts kept entries before the match: for COLUMN2 values A, B, C and default
                    // C, the index rises to 2 and then clearing defaultSelect stops further
                    // counting.
                    if(defaultSelect != null && !"".equals(defaultSelect)){
                        if(clinicItem.getCOLUMN2().equals(defaultSelect)){
                            defaultSelect = "";
                        }else {
                            selectedIndex = selectedIndex + 1;
                        }
                    }
                }
            }
        }
        ArrayAdapter<SpinnerSourceEntity> carrierAdapter = new ArrayAdapter<SpinnerSourceEntity>(context, R.layout.itemlist_spinner_black_font,spinnerSourceEntities);
        carrierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(carrierAdapter);
        // With no match the index ends equal to the list size, so this check skips setSelection
        // and the spinner keeps its own first position.
        if (selectedIndex < spinnerSourceEntities.size()) {
            spinner.setSelection(selectedIndex);
        }
    }

    /**
     * Maps position 0 to 3, 1 to 1 and 2 to 2; any other position, including negatives, falls back
     * to 1.
     */
    public static String getDisplayIndex(int selectIndex){

        String codeId = "1";
        if (selectIndex == 0) {
            codeId = "3";
        } else if (selectIndex == 1) {
            codeId = "1";
        } else if (selectIndex == 2) {
            codeId = "2";
        }
        return codeId;
    }

}
